/*
 * Runs the app's one-time data migration and sync steps, each gated by a flag in SharedPreferences
 * so that completed steps are skipped on later calls. runDataUpgrade starts the contacts upload
 * and the record update in the background, then handles account binding. Binding needs both upload
 * flags to be set. If they are not yet set, it polls every five seconds until a bind succeeds or
 * the context becomes invalid. Order sync, local record sync and house-type binding follow.
 * syncContacts filters the stored persons, uploads them as JSON, and sets its flag either on
 * success or when there is nothing to upload.
 */
package com.velviria.fengshui.pass.order.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginCoreUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oms.mmc.pay.OrderAsync;
import oms.mmc.user.PersonMap;
import oms.mmc.user.UsersProvider;
import oms.mmc.util.MMCUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dataupgrade {

    /**
     * Used from inside the polling task and its callback to stop the scheduler created in
     * runDataUpgrade.
     */
    static void shutdownScheduler(ScheduledExecutorService scheduledExecutorService) {
        shutdownAndAwait(scheduledExecutorService);
    }

    /**
     * A null executor is ignored. Otherwise no new tasks are accepted, and running tasks get up to
     * two seconds before being interrupted.
     */
    private static void shutdownAndAwait(ScheduledExecutorService scheduledExecutorService) {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            try {
                // awaitTermination blocks the calling thread for at most two seconds; a false
                // result means tasks are still running, so shutdownNow interrupts them.
                if (!scheduledExecutorService.awaitTermination(2L, TimeUnit.SECONDS)) {
                    scheduledExecutorService.shutdownNow();
                }
            } catch (Exception e) {
                // An interrupt or any other failure while waiting also forces shutdownNow, so the
                // executor never stays half shut down.
                scheduledExecutorService.shutdownNow();
            }
        }
    }

    /**
     * Parses a 14-digit year-month-day-hour-minute-second string in the default time zone. A
     * string that does not parse yields the current time, so callers cannot tell a bad value from
     * "now". A null string throws NullPointerException, which is not caught here.
     */
    public static long parseDateTime(String dateTime) {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe, and these helpers run on background threads.
        DateFormat dateFormatTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            return dateFormatTime.parse(dateTime).getTime();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Inverse of parseDateTime with the same pattern and time zone; milliseconds are dropped, so a
     * round trip is exact only to the second.
     */
    public static String formatDateTime(long date) {
        DateFormat dateFormatTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return dateFormatTime.format(new Date(date));
    }

    public static void runDataUpgrade(final Context context) {
        // The flags read here are reused further down, so binding decisions use their values from
        // the start of this call.
        boolean isResultZhaiZhu = SharedPreferencesUtils.isLuopanUploadZhaiZhu(context);
        if (!isResultZhaiZhu) {
            try {
                // The contacts upload runs on AsyncTask's shared pool rather than the caller's
                // thread; an exception from execute is swallowed so the later steps still run.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        syncContacts(context, null);
                    }
                });
            } catch (Exception e) {
            }
        }
        boolean isResultRecord = SharedPreferencesUtils.isLuopanUploadRecord(context);
        if (!isResultRecord) {
            // Started without waiting; it completes later, which is why the bind step below may
            // need to poll.
            FengShuiRecordUpdateHelper.startRecordUpdate(context);
        }
        boolean isResultFengshuiBind = SharedPreferencesUtils.isLuopanFengshuiBind(context);

        // Created on every call, but tasks are scheduled only on the logged-in polling branch.
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        if (!isResultFengshuiBind) {
            LoginMsgHandler instance = LoginMsgHandler.getInstance();
            // Binds at once only if both uploads had already finished before this call and the
            // user is logged in; the bind flag is set only on a true result while the context is
            // still valid.
            if (isResultZhaiZhu && isResultRecord && instance.isLogin()) {
                LuopanRequest.bindAccount(context, new OrderAsync.OnDataCallBack<Boolean>() {
                    @Override
                    public void onDataLoaded(Boolean result) {
                        if (result && !MMCUtil.isContextInvalid(context)) {
                            SharedPreferencesUtils.setLuopanFengshuiBind(context, true);
                        }
                    }
                });
            } else {
                if (instance.isLogin()) {
                    // First run after 5 s, then every 5 s. Each tick re-reads both flags, because
                    // the uploads started above finish asynchronously. A logged-out user gets no
                    // polling at all.
                    scheduler.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // Stops polling once the context is gone, so the task does not keep
                            // running with a dead context.
                            if (MMCUtil.isContextInvalid(context)) {
                                shutdownScheduler(scheduler);
                                return;
                            }
                            boolean isResultZhaiZhu = SharedPreferencesUtils.isLuopanUploadZhaiZhu(context);
                            boolean isResultRecord = SharedPreferencesUtils.isLuopanUploadRecord(context);
                            // Every tick with both flags set issues a bind request, and ticks
                            // continue until a successful callback shuts the scheduler down. More
                            // than one request can therefore be sent.
                            if (isResultRecord && isResultZhaiZhu) {
                                LuopanRequest.bindAccount(context, new OrderAsync.OnDataCallBack<Boolean>() {
                                    @Override
                                    public void onDataLoaded(Boolean result) {
                                        if (result && !MMCUtil.isContextInvalid(context)) {
                                            SharedPreferencesUtils.setLuopanFengshuiBind(context, true);
                                            shutdownScheduler(scheduler);
                                        }
                                    }
                                });
                            }
                        }
                    }, 5, 5, TimeUnit.SECONDS);
                }
            }
        }
        boolean isOrderSync = SharedPreferencesUtils.isLuopanOrderSync(context);
        if (!isOrderSync) {
            LoginMsgHandler instance = LoginMsgHandler.getInstance();
            if (instance.isLogin()) {
                // Only for a logged-in user, using the login token; this method itself never sets
                // the order-sync flag.
                LuopanRequest.syncOrder(context, null, instance.getToken());
            }
        }
        // Not gated by any flag; runs on every call.
        FengShuiRecordUpdateHelper.syncLocalRecords(context, null);
        boolean isBindhousetype = SharedPreferencesUtils.isBindHousetype(context);
        // Keyed on a non-empty user id rather than on isLogin.
        if (!isBindhousetype && !TextUtils.isEmpty(LoginMsgHandler.getInstance().getUserId())) {
            LuopanRequest.bindHouseTypeRecords(context);
        }
    }

    /**
     * Null or empty results, or a list with no candidates after filtering, mark the upload done
     * and report true without a network call. A JSONException is logged only: the flag stays unset
     * and the callback is not invoked.
     */
    public static void syncContacts(final Context context, final OrderAsync.OnDataCallBack<Boolean> callback) {
        // The application context is used for the provider query and the upload callback, so no
        // Activity context is captured by the callback.
        final Context appContext = context.getApplicationContext();
        List<PersonMap> personMaps = UsersProvider.getAllPersons(appContext);
        //查询出是否是老数据
        if (personMaps != null && 0 < personMaps.size()) {
            // Removal goes through the iterator; calling personMaps.remove inside this loop would
            // throw ConcurrentModificationException.
            ListIterator<PersonMap> it = personMaps.listIterator();
            while (it.hasNext()) {
                PersonMap personMap = it.next();
                // Keeps only persons marked with new_person_is_luopan, and drops any person marked
                // with person_example.
                if (!personMap.getBoolean("new_person_is_luopan", false)) {
                    it.remove();
                    continue;
                }
                if (personMap.getBoolean("person_example", false)) {
                    it.remove();
                    continue;
                }
            }
            if (0 < personMaps.size()) {
                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < personMaps.size(); i++) {
                        PersonMap personMap = personMaps.get(i);
                        JSONObject object = new JSONObject();
                        object.put("name", personMap.getName());
                        // Persons flagged new_person keep their gender as stored. All others have
                        // it flipped: stored 0 is sent as 1, and any other value is sent as 0.
                        boolean isNew = personMap.getBoolean("new_person", false);
                        int gender;
                        if (isNew) {
                            gender = personMap.getGender();
                        } else {
                            if (personMap.getGender() == 0) {
                                gender = 1;
                            } else {
                                gender = 0;
                            }
                        }
                        object.put("gender", gender);
                        object.put("birthday", formatDateTime(personMap.getDateTime()));
                        //0公历；1农历
                        object.put("calendar_type", (personMap.getType() == 0 ? "solar" : "lunar"));
                        // Every contact is sent with default_hour set to "no", the device's
                        // time-zone offset from the login helper, and an empty services array.
                        object.put("default_hour", "no");
                        object.put("time_zone_diff", LoginCoreUtil.getTimeZoneHours());
                        JSONArray serviceArray = new JSONArray();
                        object.put("services", serviceArray);
                        array.put(object);
                    }
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("contacts", array);
                    // The flag is set only when the server reports true, but the caller's callback
                    // receives the result in both cases.
                    LuopanRequest.uploadOldContact(appContext, jsonObj, new OrderAsync.OnDataCallBack<Boolean>() {
                        @Override
                        public void onDataLoaded(Boolean result) {
                            if (result) {
                                SharedPreferencesUtils.setLuopanUploadZhaiZhu(appContext, true);
                            }
                            if (callback != null) {
                                callback.onDataLoaded(result);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferencesUtils.setLuopanUploadZhaiZhu(appContext, true);
                if (callback != null) {
                    callback.onDataLoaded(true);
                }
            }
        } else {
            SharedPreferencesUtils.setLuopanUploadZhaiZhu(appContext, true);
            if (callback != null) {
                callback.onDataLoaded(true);
            }
        }
    }
}
