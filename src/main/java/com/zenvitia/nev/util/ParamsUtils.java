/*
 * Builds a query-string fragment from a map of names to values.
 */
package com.zenvitia.nev.util;

import java.util.Map;

public class ParamsUtils {
    /**
     * 将map的key与value拼接成一个字符串
     * @param params
     * @return
     */
    public static String jointParams(Map<String, String> params) {
        String params_token = "&";// 参数拼接符
        String params_tag = "=";// 名称值拼接符
        StringBuffer paramsbuffer = new StringBuffer();
        // Each pair gets a leading "&", so {a=1, b=2} gives "&a=1&b=2" in the map's iteration
        // order. Nothing is URL-encoded, null values print as "null", and an empty map gives "".
        for (String key : params.keySet()) {
            paramsbuffer.append(params_token).append(key).append(params_tag)
                    .append(params.get(key));
        }
        return paramsbuffer.toString();
    }
}
