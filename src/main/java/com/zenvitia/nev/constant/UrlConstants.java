/*
 * Keeps process-wide mutable state in one static field that any code can read and write.
 */
package com.zenvitia.nev.constant;

public class UrlConstants {
    /**
     * 当前用户的物流公司id："0"表示不是物流公司，null表示尚未获取用户信息
     */
    public static String LOGISTICSID = null;
}
