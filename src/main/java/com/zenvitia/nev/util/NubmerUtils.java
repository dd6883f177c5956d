/*
 * Pads numbers to two digits and trims date-time strings to the date.
 */
package com.zenvitia.nev.util;

import java.text.DecimalFormat;

public class NubmerUtils {
    public static String  formatNum(int num){
        // 7 gives "07", 123 stays "123", -5 gives "-05".
        DecimalFormat df=new DecimalFormat("00");//补足两位数字
        return df.format(num);
    }
    /**
     * 截取日期部分，如2016-01-22 06:56取前10位
     * @return
     */
    public static String formatDate(String date){
       // Ten or more characters are cut to ten; shorter strings come back unchanged, and a null
       // date throws NullPointerException.
       if (date.length()>9)
       return date.substring(0, 10);
        else return date;
    }

}
