/*
 * Keeps one process-wide list of open activities so pages can be closed in groups. getInstance
 * creates the single manager lazily. addActivity first drops entries that are finishing or
 * destroyed, then appends. removeActivity takes a page out of the list and finishes it, and the
 * bulk methods all go through it while iterating over a copy.
 */
package com.belvoro.aibanke.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理. Every BaseActivity joins it in onCreate and leaves it through removeActivity,
 * which also finishes the page. Pages that are already finishing are dropped from the stack.
 */
public class ScreenManager {
    private static ScreenManager instance;
    /**
     * Insertion order, oldest first; a page that finished after being added stays here until the
     * next addActivity prunes it.
     */
    private List<Activity> activityStack = new ArrayList<>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        // Walks backwards so removing by index does not shift entries not yet checked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i);
            if (a.isFinishing() || a.isDestroyed()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    /**
     * 移除并关闭Activity. Safe to call twice for the same page.
     */
    public void removeActivity(Activity activity) {
        // Removing a page not in the list does nothing, so a second call only re-checks
        // isFinishing.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 只保留指定类的Activity,其余全部关闭
     */
    public void seaveOnlyActivity(Class<?> cls) {
        // Iterates a copy because removeActivity edits activityStack, which would throw
        // ConcurrentModificationException on the live list; the class test is exact, so subclasses
        // of cls are closed too.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() != cls) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 退出程序: closes every page, the calling one included.
     */
    public void finishAllActivityExceptOne() {
        clearActivityStack();
    }

    /**
     * 关闭并清空栈内所有Activity
     */
    public void clearActivityStack() {
        // Copied for the same reason; afterwards the list is empty.
        for (Activity activity : new ArrayList<>(activityStack)) {
            removeActivity(activity);
        }
    }
}
