/*
 * Reminds the user about orders once a day at 20:00. onReceive cancels the pending alarm and
 * checks two things: the "order_tixing" switch (default on) and whether hasUnpaidOrder finds a
 * qualifying order. When both hold, it schedules the next daily alarm back to this receiver. It
 * then posts right away on the first reminder, and otherwise only when none was recorded today and
 * it is 20:00 or later. markNotified stores the time, sets the local order-push flag and posts a
 * notification that opens the order screen with go_order set.
 */
package com.velviria.fengshui.pass.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;

import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.util.Android12Helper;

/**
 * 通知信息
 */
public class OrderNotifyReceiver extends BroadcastReceiver {

	private static SharedPreferences prefs;
    private static final int notifyLayout = R.layout.notify_layout;
    /**
     * Alarm time used by scheduleAlarm; being private and set only here, it keeps every alarm at
     * 20:00.
     */
    private static int hour = 20;
    private static int minute = 0;
    /**
     * Check time compared with the current clock in onReceive; reset to 20:00 on every broadcast.
     */
    private static int checkHour;
    private static int checkMinute;
    public int state = 0;
    /**
     * Holds the list loaded by the latest hasUnpaidOrder call.
     */
    private List<OrderMap> orders = null;

    // 取消事件
    public static void cancelAlarm(Context context) {
        // 定义一个PendingIntent，PendingIntent，是在将来某一时刻，执行你指定的操作
        PendingIntent sender = Android12Helper.getBroadcastPendingIntent(context, 100, new Intent(context, OrderNotifyReceiver.class));
        // 创建一个AlarmManager对象,常去执行定时任务
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 取消警报
        alarm.cancel(sender);
    }

    /**
     * Registers a channel under the given id; callers must run on Android O or later, because
     * NotificationChannel does not exist before it.
     */
    @RequiresApi
    private static void createChannel(String id, String channelName, int importance, Context context, NotificationManager notificationManager){
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    // 设置事件
    public static void scheduleAlarm(Context context) {
        //获得当前系统时间
        Calendar calendar = Calendar.getInstance();
        // Tomorrow at 20:00:00 whatever the current hour, then every 24 hours; a broadcast at
        // 20:05 schedules the next one for the following day at 20:00.
        calendar.add(Calendar.DATE, 1);
        // 设置引发警报的时间
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        long time = calendar.getTimeInMillis();

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(time);

        Lunar lunar = LunarCalendarConvert.solarToLunar(tempCalendar);
        int newYear = lunar.getSolarYear();
        int newMonth = lunar.getSolarMonth();
        int newDay = lunar.getSolarDay();
        int newHour = lunar.getSolarHour();
        int newMinute = lunar.getSolarMinute();
        //获得AlarmManager 对象：
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //创建PendingIntent 一个Intent的描述，允许其他程序来使用这个Intent的功能
        PendingIntent mAlarmSender = Android12Helper.getBroadcastPendingIntent(context, 0, new Intent(context, OrderNotifyReceiver.class));

        // 时间警报
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, 24 * 60 * 60 * 1000, mAlarmSender);//设置重复警报时,广播是由AlarmManager每24小时触发一次
    }

    /**
     * Builds the notification by setting public Notification fields directly. On Android O and
     * later a builder supplies a Notification tied to the channel id, which is the layout resource
     * id as text, and the channel is registered before notify. Older versions start from a bare
     * Notification. Tapping it opens the order activity with go_order=true and clears it.
     */
    private static void showNotification(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.velviria.fengshui.pass.order.myorder.FslpOrderActivity");
        intent.putExtra("go_order", true);
        PendingIntent pIntent = Android12Helper.getActivityPendingIntent(context, 0, intent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyLayout);//取消通知
        notificationManager.cancel(notifyLayout);//取消通知
        // 根据需要创建Notification
        Notification noti;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = notifyLayout + "";
            noti = new NotificationCompat.Builder(context, id)
                    .build();
            createChannel(id, "info", NotificationManager.IMPORTANCE_HIGH, context, notificationManager);
        } else {
            noti = new Notification();
        }
        noti.when = System.currentTimeMillis();// 当前的系统时间
        noti.flags = Notification.FLAG_AUTO_CANCEL;// 在通知栏上点击此通知后自动清除此通知
        noti.icon = R.drawable.ic_launcher_lp;// 通知的小图标

        noti.contentIntent = pIntent;
        noti.contentView = new RemoteViews(context.getPackageName(), notifyLayout);// 设置自定义通知内容
        noti.contentView.setTextViewText(R.id.push_message_title_noti_layout, context.getResources().getString(R.string.fslp_notification_text3));
        noti.contentView.setTextViewText(R.id.push_message_textView_noti_layout, context.getResources().getString(R.string.fslp_notification_text4));

        notificationManager.notify(1, noti);// 通知id 和 通知自身
    }

    /**
     * 标记已经通知
     */
	public static void markNotified(Context context) {
		//设置当前时间为最后一次通知时间，（判断通知是否已经显示，需要根据此时间来统一判断）
		SharedPreferencesUtils.setLastOrderNotifyTime(context, Calendar.getInstance().getTimeInMillis());
		// Storing the time first makes any later broadcast on the same day return at the same-day
		// check.
		SharedPreferencesUtils.setLocalOrderPushEnable(context, true);
		//显示通知
		showNotification(context);
	}

    /**
     * Loads every order and returns true at the first one whose OrderMap_key_order_payable flag is
     * false or absent. An empty list, or one where every order has the flag set to true, gives
     * false. The loaded list is also kept in orders.
     */
    public boolean hasUnpaidOrder(Context context) {
        List<OrderMap> orderMapList = OrderProvider.loadAllOrders(context);
        orders = orderMapList;
        if (orders.size() == 0) {//没有订单直接返回
            return false;
        } else if (orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                if (!orders.get(i).getBoolean("OrderMap_key_order_payable", false)) {//执行通知，结束循环
                    return true;
                }
            }
        }
        return false;
    }

    @Override//接收Intent
    public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);//获得默认的 SharedPreferences 对象
        // The check time is fixed at 20:00, which is 1200 minutes, for the comparison below.
        checkHour = 20;
        checkMinute = 0;
		// 取消以前的通知
		cancelAlarm(context);
		// With the switch off or no qualifying order, the method only cancels, so no alarm is
		// rescheduled and nothing is posted.
		if (prefs.getBoolean("order_tixing", true)) {//勾选设置运势提醒
            if (hasUnpaidOrder(context)) {
                // 再下一天继续通知
                scheduleAlarm(context);
                // 创建当前系统的日期
                Calendar cal = Calendar.getInstance();
                if (context != null) {
                    // 最后一次通知时间，判断时候与当前时间是同一天
                    long lastTime = SharedPreferencesUtils.getLastOrderNotifyTime(context);
                    Calendar tempCalendar = Calendar.getInstance();
                    tempCalendar.setTimeInMillis(lastTime);//初始化tempCalendar
                    Lunar lunar = LunarCalendarConvert.solarToLunar(tempCalendar);
                    int newYear = lunar.getSolarYear();
                    int newMonth = lunar.getSolarMonth();
                    int newDay = lunar.getSolarDay();
                    int newHour = lunar.getSolarHour();
                    int newMinute = lunar.getSolarMinute();
                    // A stored time of -1 counts as never reminded: the notification posts at once
                    // whatever the hour, and the 20:00 check is skipped.
                    if (lastTime == -1) {//首次提醒
                        markNotified(context);//设置通知
                        return;
                    }
                    int currentYear = cal.get(Calendar.YEAR);//获得目前的年月日
                    int currentMonth = cal.get(Calendar.MONTH);
                    int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                    cal.setTimeInMillis(lastTime);
                    int year = cal.get(Calendar.YEAR);//获得上次的年月日
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // Only calendar fields are compared, so a reminder at 20:10 yesterday does not
                    // block one today.
                    if (currentYear == year && month == currentMonth && currentDay == day) {//判断是否同一天，是则直接返回
                        return;
                    }
                    // A broadcast at 19:40 (1180 minutes) posts nothing, while one at 20:00 (1200)
                    // or later posts.
                    Calendar cal1 = Calendar.getInstance();
                    int checkHour1 = cal1.get(Calendar.HOUR_OF_DAY);//获得当前的时间
                    int checkMinute1 = cal1.get(Calendar.MINUTE);
                    // After the first reminder, later ones show when the broadcast lands at or
                    // after 20:00.
                    if (checkHour1 * 60 + checkMinute1 >= checkHour * 60 + checkMinute) {
                        OrderNotifyReceiver.markNotified(context);
                    }

                }
            }
        }
	}
}
