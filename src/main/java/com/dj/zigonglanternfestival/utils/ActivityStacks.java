/*
 * Keeps a process-wide registry of open activities under names the callers choose, so code
 * anywhere can finish screens it did not start. getInstance lazily creates the single instance.
 * Screens register with addActivity and unregister with removeActivity, and the finish methods
 * close entries and drop them from the map.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityStacks {
    private static final String TAG = ActivityStacks.class.getSimpleName();
    private static ActivityStacks activityStacks;
    /**
     * Public, so entries can also change without going through these methods.
     */
    public Map<String, Activity> sStringActivityMap = new HashMap<>();

    public static ActivityStacks getInstance() {
        if(null == activityStacks) {
            activityStacks = new ActivityStacks();
        }

        return activityStacks;
    }

    public void addActivity(String activityName, Activity activity) {
        L.i(TAG, "--->>>addActivity activityName:" + activityName);
        // The first activity registered under a name stays; a later one with the same name is
        // ignored until that name is removed.
        if (!sStringActivityMap.containsKey(activityName)) {
            sStringActivityMap.put(activityName, activity);
        }
    }

    public void removeActivity(String activityName) {
        L.i(TAG, "--->>>removeActivity activityName:" + activityName);
        sStringActivityMap.remove(activityName);
    }

    public void removeAndFinishActivitys(ArrayList<String> activityNames){
        if(null != activityNames){
            // Finishes and removes each named entry in list order. A name not in the map is simply
            // skipped, and an exception stops the loop, leaving later names registered.
            try {
                for (String activityName :
                        activityNames) {
                    if (null != sStringActivityMap.get(activityName)) {
                        sStringActivityMap.get(activityName).finish();
                    }
                    sStringActivityMap.remove(activityName);
                    L.i(TAG, "--->>>removeActivity activityName:" + activityName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void finishAllActivity() {
        try {
            // Every entry is finished first and the map is then cleared in one step, so the map
            // never changes during iteration.
            if (null != sStringActivityMap && sStringActivityMap.size() > 0) {
                Iterator iter = sStringActivityMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Activity activity = (Activity) entry.getValue();
                    L.i(TAG, "--->>>finishAllActivity activity name:" + activity.getClass().getSimpleName());
                    activity.finish();
                }
                sStringActivityMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void finishAllActivityExceptSpecificActivity(String exceptActivityName) {
        try {
            if (null != sStringActivityMap && sStringActivityMap.size() > 0) {
                Map<String, Activity> keptActivities = new HashMap<>();
                Iterator iter = sStringActivityMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Activity activity = (Activity) entry.getValue();
                    // Matches on the activity's fully qualified class name, not on the map key, so
                    // every registered instance of that class survives.
                    if(!activity.getClass().getCanonicalName().equals(exceptActivityName))
                    {
                        L.i(TAG, "--->>>finishAllActivity activity name:" + activity.getClass().getSimpleName());
                        activity.finish();
                    }else {
                        L.i(TAG, "--->>>finishAllActivity exceptActivityName name:" + exceptActivityName);
                        keptActivities.put((String) entry.getKey(), activity);
                    }
                }
                // Kept entries are put back under their original keys after the loop, because
                // removing them during the entry iteration would break the iterator.
                sStringActivityMap.clear();
                sStringActivityMap.putAll(keptActivities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
