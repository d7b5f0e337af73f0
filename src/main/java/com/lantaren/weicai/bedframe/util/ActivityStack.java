/*
 * Process-wide list of open activities, held by one shared instance. push, remove and
 * finishActivitiesOf all lock that instance.
 */
package com.lantaren.weicai.bedframe.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面栈
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭某一类的所有界面
     */
    public synchronized void finishActivitiesOf(Class<?> cls) {
        // Loops over a copy, so a remove during finishing cannot disturb the loop. Only the exact
        // class matches, not subclasses, and every duplicate entry gets finish called.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
