/*
 * A static list, shared by every caller for the life of the process, holds activity references
 * until one of the two clearing calls runs.
 */
package com.belvoro.aibanke.util;

import android.app.Activity;

import com.belvoro.aibanke.base.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付流程的Activity记录. The recharge screens are added before paying; PayResultActivity closes
 * them on success (finish) or only forgets them on failure (clearActivityStack).
 */
public class ActivityManager {
    private static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry, so finish hands it to ScreenManager only
        // once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的Activity并清空记录
     */
    public static void finish() {
        for (Activity activity : activityList) {
            ScreenManager.getInstance().removeActivity(activity);
        }
        activityList.clear();
    }

    /**
     * 只清空记录,不关闭Activity
     */
    public static void clearActivityStack() {
        activityList.clear();
    }
}
