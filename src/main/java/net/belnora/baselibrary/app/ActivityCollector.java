/*
 * Keeps a single, lazily created list of live activities, in the order they were added, so the
 * most recently added one that is still present counts as the top. Every method locks on the one
 * instance. That lets add, remove and the top lookup run from any thread without seeing the list
 * half changed.
 */
package net.belnora.baselibrary.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：BaseActivity 在创建时加入、销毁时移除，
 * 栈顶即最后加入且仍存活的 Activity。
 */
public class ActivityCollector {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ActivityCollector instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        // A null activity or one already in the list is ignored, so calling this twice for the
        // same activity does not create a second entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 从栈中移除Activity
     */
    public synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not in the list leaves it unchanged.
        activities.remove(activity);
    }

    /**
     * 获取当前Activity（栈顶），栈为空时返回null
     */
    public synchronized Activity currentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        // The top is the last element because additions go to the end; if the current top is
        // removed, the one added before it becomes the top.
        return activities.get(activities.size() - 1);
    }

    /**
     * 获取栈顶Activity，与currentActivity相同
     */
    public Activity getTopActivity() {
        return currentActivity();
    }
}
