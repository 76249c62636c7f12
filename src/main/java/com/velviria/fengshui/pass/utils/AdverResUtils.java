/*
 * Shows or hides a remotely configured ad banner and routes its taps. Each show method reads a
 * JSON ad config from OnlineData under its own key, checks that the current time falls inside the
 * config's startTime/endTime window, then loads the "img" URL into the view and installs a click
 * handler. A tap passes the same JSON to dispatchClick, which reads "url" and "data" to open
 * either a web page or a push-style in-app action.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.weight.CanDragLayout;

import mmc.image.MMCImageLoader;

import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

public class AdverResUtils {
    /**
     * 广告点击事件处理
     */
    static void dispatchClick(Activity activity, JSONObject jsonObject) {
        openTarget(activity, jsonObject);

    }

    /**
     * 判断当前时间是否在广告投放时间内
     */
    private static boolean isFullResult(String startTime, String endTime) {
        long currentTimeMillis = System.currentTimeMillis();
        long start = FslpDateUtil.parseToMillis(startTime);
        long end = FslpDateUtil.parseToMillis(endTime);
        // Both bounds are inclusive: with start 1000 and end 2000, the ad shows at exactly 1000
        // and at exactly 2000, and hides at 2001.
        return start <= currentTimeMillis && currentTimeMillis <= end;
    }

    private static boolean isFullResult(JSONObject jsonObject) {
        String startTime = jsonObject.optString("startTime");
        String endTime = jsonObject.optString("endTime");
        return isFullResult(startTime, endTime);
    }

    private static void openTarget(Activity activity, JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        String data = jsonObject.optString("data");
        // Any URL containing "http" anywhere, including https links, goes to the web page; every
        // other value, along with the "data" field, is handed to PushHandle.
        if (url.contains("http")) {
            IntentHelper.openWeb(activity, url);
            return;
        }
        PushHandle.dispatchPushAction(activity, url, data);
    }

    /**
     * Shows the ad in a plain ImageView that is both the image target and the tap target.
     */
    public static void showBazhaiBottomAd(Activity activity, ImageView view) {
        try {
            String ad = OnlineData.getInstance().getStringCompat(activity, "open_bazhai_bottom_ad", "");
            // An empty or missing config leaves the view's current visibility untouched; the view
            // is neither shown nor hidden.
            if (!TextUtils.isEmpty(ad)) {
                JSONObject jsonObject = new JSONObject(ad);

                if (isFullResult(jsonObject)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Returning here means no image is loaded and no click listener is set for an
                    // ad outside its window.
                    view.setVisibility(View.GONE);
                    return;
                }
                String img = jsonObject.optString("img");
                // 加载广告图片
                MMCImageLoader.getInstance().displayImage(activity, img, view, 0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchClick(activity, jsonObject);
                    }
                });
            }

        } catch (Exception e) {
            // Malformed JSON or any failure from the loader ends here, leaving the view in
            // whatever visibility it already had.
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad inside a draggable container: visibility is toggled on the CanDragLayout, the
     * image goes into the separate imageView, and taps come through the layout's own drag-click
     * listener.
     */
    public static void showBazhaiAd(Activity activity, CanDragLayout view, ImageView imageView) {
        try {
            String ad = OnlineData.getInstance().getStringCompat(activity, "open_bazhai_ad", "");
            if (!TextUtils.isEmpty(ad)) {
                JSONObject jsonObject = new JSONObject(ad);

                if (isFullResult(jsonObject)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    return;
                }
                String img = jsonObject.optString("img");
                // 加载广告图片
                MMCImageLoader.getInstance().displayImage(activity, img, imageView, 0);
                view.setOnDragLayoutClickListener(new CanDragLayout.OnDragLayoutClickListener() {
                    @Override
                    public void onDragLayoutClick() {
                        dispatchClick(activity, jsonObject);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
