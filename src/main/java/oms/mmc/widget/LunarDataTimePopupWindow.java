/*
 * Wraps a LunarDateTimeView in a focusable PopupWindow whose content is a full-size transparent
 * layer with the picker pinned to the bottom. The constructor builds everything at once: the
 * picker is set to today on the solar tab, the caller's listener is wrapped so that a confirmed
 * date can close the popup before being forwarded, and the popup is configured. showAtLocation
 * dims the host Activity window to half alpha, and the popup's dismiss listener sets it back to 1.
 * Tapping the transparent layer first closes an open ganZhi select panel, and closes the popup
 * only when no panel is open.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;

public class LunarDataTimePopupWindow {
    PopupWindow popupWindow;
    Context context;
    LunarDateTimeView dateTimeView;
    LunarDateTimeView.onBaseDateSetListener listener;
    /**
     * Read by the wrapped listeners each time a date is confirmed. While false, the popup closes
     * before the caller's listener runs; while true, it stays open.
     */
    boolean keepOpen = false;

    /**
     * The listener must implement one of the three LunarDateTimeView callback interfaces to
     * receive dates. The picker starts in the current year.
     */
    public LunarDataTimePopupWindow(Context context, LunarDateTimeView.onBaseDateSetListener listener) {
        this.listener = listener;
        init(context, Calendar.getInstance().get(Calendar.YEAR));
    }

    private void init(Context context, int year) {
        this.context = context;
        dateTimeView = new LunarDateTimeView(context);

        // 初始化时间
        Calendar calendar = Calendar.getInstance();
        int solarMonth = calendar.get(Calendar.MONTH) + 1;
        int solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        int solarHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Type 0 selects the solar tab. Calendar months are 0-based, so March reads 2 and becomes
        // 3 here.
        dateTimeView.setDate(0, year, solarMonth,
                solarDay, solarHour);

        // 绑定回调函数
        bindDateSetListener();

        View contentView = createContentView(context);

        // The true argument makes the popup focusable. Its width fills the parent and its height
        // wraps the content.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
        // Runs on every dismissal, whether it comes from dismiss(), a confirmed date or the tap
        // layer, so the dim set by showAtLocation is undone each time.
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Shows the popup and then dims the window. When the context is not an Activity, no dimming
     * happens.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        dimWindow();
    }

    /**
     * Lowers the alpha of the whole Activity window to 0.5. Non-Activity contexts are skipped
     * because they give no window to change.
     */
    private void dimWindow() {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.5f;
            window.setAttributes(params);
        }
    }

    /**
     * Sets alpha to 1 rather than to any earlier value, so a window that was already translucent
     * ends up fully opaque.
     */
    private void restoreWindowAlpha() {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    // 绑定信息
    public void bindDateSetListener() {
        // The interfaces are tested in order 1, 2, 3 and only the first match is wrapped. A null
        // listener, or one matching none of them, leaves the view without a listener, so its
        // confirm button does nothing.
        if(listener != null){
            if (listener instanceof  LunarDateTimeView.OnDateSetListener){
                LunarDateTimeView.OnDateSetListener dateSetListener = (LunarDateTimeView.OnDateSetListener) listener;
                dateTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener() {
                    @Override
                    public void onDateSet(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, String timeDescription) {
                        // Dismissal comes before forwarding, so the caller's code runs with the
                        // popup already closing and the window alpha restored.
                        if (!keepOpen) dismiss();
                        dateSetListener.onDateSet(view,type,year,monthOfYear,dayOfMonth,timeOfDay,timeDescription);
                    }
                });
            }else if(listener instanceof LunarDateTimeView.OnDateSetListener2){
                LunarDateTimeView.OnDateSetListener2 dateSetListener = (LunarDateTimeView.OnDateSetListener2) listener;
                dateTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener2() {
                    @Override
                    public void onDateSetWithFlag(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, String timeDescription, boolean withTime) {
                        if (!keepOpen) dismiss();
                        dateSetListener.onDateSetWithFlag(view,type,year,monthOfYear,dayOfMonth,timeOfDay,timeDescription,withTime);
                    }
                });
            } else if(listener instanceof LunarDateTimeView.OnDateSetListener3){
                LunarDateTimeView.OnDateSetListener3 dateSetListener = (LunarDateTimeView.OnDateSetListener3) listener;
                dateTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener3() {
                    @Override
                    public void onDateSetWithMinute(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, int minute, String timeDescription, boolean withTime) {
                        if (!keepOpen) dismiss();
                        dateSetListener.onDateSetWithMinute(view,type,year,monthOfYear,dayOfMonth,timeOfDay,minute,timeDescription,withTime);
                    }
                });
            }
        }
    }

    /** Whether the lunar tab is offered. */
    public void setShowLunar(boolean show) {
        // Only the button's visibility changes; the currently checked tab stays as it is.
        dateTimeView.findViewById(R.id.lunar_date_lunar_radiobtn).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the picker to today on the solar tab and discards any earlier selection. With
     * isAccurate false the hour becomes 24, which notifyDateSet reports as unknown: it substitutes
     * defaultHour and passes withTime as false.
     */
    public void setAccurateHour(boolean isAccurate) {
        dateTimeView.setAccurateHour(isAccurate);

        Calendar calendar = Calendar.getInstance();
        int solarYear = calendar.get(Calendar.YEAR);
        int solarMonth = calendar.get(Calendar.MONTH) + 1;
        int solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        int solarHour = calendar.get(Calendar.HOUR_OF_DAY);

        if(!isAccurate){
            // 不精确时，时辰设为 24（时辰未知）
            dateTimeView.setDate(0, solarYear, solarMonth,
                    solarDay, 24);
        }else{
            dateTimeView.setDate(0, solarYear, solarMonth,
                    solarDay, solarHour);
        }
    }

    /**
     * Builds a FrameLayout with a full-size transparent click target beneath the picker, so taps
     * outside the picker land on that target.
     */
    private View createContentView(Context context) {
        ViewGroup root = new FrameLayout(context);

        // 点击外部关闭
        View dismissView = new View(context);
        dismissView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        dismissView.setBackgroundColor(Color.TRANSPARENT);
        dismissView.setOnClickListener(v -> dismissIfNotBusy());

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the picker to the bottom of the full-size root.
        contentParams.gravity = Gravity.BOTTOM;

        // The order matters: the tap layer is added first, so the picker is drawn above it and
        // receives touches on its own area first.
        root.addView(dismissView);
        root.addView(dateTimeView, contentParams);

        return root;
    }

    /**
     * hideGanZhiSelect returns true when it closed an open panel, and that tap is then consumed.
     * Only a tap made while no panel is open closes the popup.
     */
    private void dismissIfNotBusy() {
        if (dateTimeView != null && dateTimeView.hideGanZhiSelect()) {
            return;
        }
        dismiss();
    }

    private class OnDateChange implements LunarDateTimeView.OnDateSetListener2 {
        @Override
        public void onDateSetWithFlag(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, String timeDescription, boolean withTime) {
        }
    }
}
