/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zenvitia.nev;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenvitia.nev.permission.JPUSH_MESSAGE";
    }
}
