/*
 * Tracks activities in one shared static list: callers add and remove themselves, and finishAll
 * closes every tracked activity and empties the list.
 */
package com.zenvitia.nev.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity，退出登录时一次关闭
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // ArrayList.remove drops only the first matching entry, so an activity added twice stays
        // listed once.
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        // 遍历副本：finish()之后onDestroy会调用removeActivity
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
