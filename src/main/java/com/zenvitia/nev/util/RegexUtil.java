/*
 * Validates mobile numbers against one precompiled pattern.
 */
package com.zenvitia.nev.util;

import java.util.regex.Pattern;

public class RegexUtil {
    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 验证手机号
     * @param phone
     * @return 是11位大陆手机号时为true
     */
    public static boolean matchPhone(String phone) {
        // A null input returns false rather than throwing; "13000000000" matches, while
        // "12000000000" fails on its second digit.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
