/*
 * Builds readable page titles for automatic event tracking. getPageTitle picks one title for an
 * Activity from a chain of sources. getTrackTitle joins that title with a custom title stored as a
 * tag on a View. Both catch every exception and return null instead of throwing.
 */
package com.velviria.lamandys.liba_datapick.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.liba_datapick.R;
import com.velviria.lamandys.liba_datapick.LogPickController;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class AutoTrackUtil {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Page title: a custom name registered for the activity, else the action bar title, else the activity title
     *
     * @param activity
     * @return
     */
    public static String getPageTitle(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            String activityTitle = null;
            // Custom names are keyed by LogPickUtils.describeObject (the simple class name
            // followed by toString), so a registered name matches only a key built the same way
            // for this instance.
            Map<String, String> pageNames = LogPickController.getInstance().getCustomParams();
            String key = LogPickUtils.describeObject(activity);
            if (pageNames.containsKey(key)) {
                activityTitle = pageNames.get(key);
            }
            if (TextUtils.isEmpty(activityTitle)) {
                if (activity instanceof AppCompatActivity) {
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null && !TextUtils.isEmpty(actionBar.getTitle())) {
                        activityTitle = actionBar.getTitle().toString();
                    }
                }
            }
            if (TextUtils.isEmpty(activityTitle)) {
                // An activity whose title is null throws here, and the catch turns that into a
                // null result.
                activityTitle = activity.getTitle().toString();
            }
            return activityTitle;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取页面title与view上自定义title的组合
     *
     * @param activity
     * @param view
     * @return
     */
    public static String getTrackTitle(Activity activity, View view) {
        try {
            String activityTitle = null;
            String trackTitle = null;

            if (activity != null) {
                activityTitle = getPageTitle(activity);
            }
            if (view != null) {
                // A tag that is not a String raises ClassCastException, which is caught and
                // printed, and the method then returns null.
                trackTitle = (String) view.getTag(R.id.auto_track_tag_view_fragment_custom_title);
            }
            // For example, page title "Home" with view tag "Banner" gives "Home|Banner". When only
            // one of them is present, that one is returned alone; with neither, the method falls
            // through to null.
            if (!TextUtils.isEmpty(trackTitle) && !TextUtils.isEmpty(activityTitle)) {
                return String.format(Locale.CHINA, "%s|%s", activityTitle, trackTitle);
            } else if (!TextUtils.isEmpty(trackTitle)) {
                return trackTitle;
            } else if (!TextUtils.isEmpty(activityTitle)) {
                return activityTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
