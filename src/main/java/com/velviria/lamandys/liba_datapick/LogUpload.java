/*
 * Logs are buffered and posted in batches. addLog appends each record to an in-memory list and to
 * a persisted text cache, and it flushes once 10 records are pending; a single-thread scheduler
 * also flushes every 60 seconds. flush joins the pending records as newline-separated JSON and
 * prefixes any previously failed content from LogCachePreManager. The result is posted
 * AES-encrypted. A successful post clears both the stored failed log and the cache. A failed post
 * stores the whole batch for the next attempt, unless it is too large. retryFailedLogs resends the
 * stored failed content together with the cache.
 */
package com.velviria.lamandys.liba_datapick;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lamandys.liba_datapick.setting.LogPickSetting;
import com.velviria.lamandys.liba_datapick.sp.LogCachePreManager;
import com.velviria.lamandys.liba_datapick.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import oms.mmc.util.MMCAES;

import org.json.JSONObject;

/**
 * 日志上传
 */
class LogUpload {
    /**
     * Copy-on-write, so flush can iterate while addLog appends. Flush removes only the logs it
     * has read, so a log added during flush stays for the next one.
     */
    private List<JSONObject> pendingLogs;
    private Context context;
    /**
     * Selects the sandbox or production endpoint in getUploadUrl.
     */
    private boolean sandbox;// 是否使用沙盒地址
    private ScheduledExecutorService scheduler;
    /**
     * Set only by retryFailedLogs. Once true, every later flush clears the persisted log cache.
     */
    private boolean cacheCleared = false;
    /**
     * Serializes addLog, so reading the cache and writing it back are not interleaved between
     * threads. flush does not take this lock.
     */
    private Lock lock = new ReentrantLock(); // 创建可重入锁
    LogUpload(Context context) {
        this.context = context;
        pendingLogs = new CopyOnWriteArrayList<>();
        startScheduler();
    }
    private void startScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The first run comes 60 seconds after start, then one every 60 seconds. Scheduled runs
        // pass true, so they never restart the scheduler themselves.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("日志收集", "定时上传");
                flush(true);
            }
        }, 60, 60, TimeUnit.SECONDS);
    }
    //达到日志量
    private boolean isBatchFull() {
        // Ten pending records trigger an immediate flush from addLog.
        return pendingLogs.size() >= 10;
    }

    private void uploadLogs(final String logContain) {

        // When uploading is disabled, stored failed content is discarded and no request is made.
        if (!LogPickSetting.getInstance().isEnabled()) {
            LogCachePreManager.getInstance().clearLog();
            return;
        }
        LogUtil.info("日志收集", "数据采集: 请求上传接口:" + getUploadUrl());
        MMCHttp.<String>post(getUploadUrl())
                .upString(MMCAES.encryptDefault(logContain))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //成功则清理缓存文件
                        LogUtil.info("日志收集", "上传成功:\n" + logContain);
                        // Both stores are cleared because the posted body already included the
                        // stored failed content.
                        LogCachePreManager.getInstance().clearLog();
                        LogCachePreManager.getInstance().clearLogCache();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtil.info("日志收集", "数据采集: 上传失败！原因：" + response.getException().getMessage());
                        int size = logContain.length(); // 获取字符串的长度

                        // Integer division: 1,049,599 characters gives 1024 and is kept, while
                        // 1,049,600 gives 1025 and is dropped. Dropping also discards the earlier
                        // failed content, since logContain included it.
                        if (size / 1024 > 1024) { // 判断是否超过1024K字符
                            LogUtil.info("日志收集", "数据采集: 上传失败：--->清除");
                            LogCachePreManager.getInstance().setLog(""); // 设置空字符串
                        } else {
                            LogUtil.info("日志收集", "数据采集: 上传失败：--->" + size);
                            LogCachePreManager.getInstance().setLog(logContain);//失败存日志
                        }
                    }
                });
    }

    private String getUploadUrl() {
        return sandbox ? "https://sandbox-log.example/" : "https://log.example/";

    }

    //重置定时任务
    private void restartScheduler() {
        // Called on non-scheduled flushes, so the next timed upload comes a full 60 seconds after
        // a size-triggered one. This can block the caller for up to 2 seconds.
        stopScheduler();
        LogUtil.info("日志收集", "收到消息，定时任务取消");
        if (scheduler != null && scheduler.isShutdown()) {
            LogUtil.info("日志收集", "定时任务已经停止");
        }
        // A new executor is started only once the old one has terminated. The field is nulled
        // first so startScheduler creates a fresh one.
        if (scheduler != null && scheduler.isTerminated()) {
            scheduler = null; // 重新赋值为null，以便重新启动定时任务
            startScheduler(); // 重新启动定时任务
            LogUtil.info("日志收集", "定时任务重新启动");
        }
    }

    //消息批量上传
    private void uploadBatch(String logMsg, boolean isScheduled) {
        if (!isScheduled) {
            restartScheduler();
        }
        // Earlier failed content goes in front of the new records, so retries keep their original
        // order.
        String logs = LogCachePreManager.getInstance().getLog() + logMsg;
        // With nothing pending and nothing failed, no request is made. If failed content exists,
        // each scheduled flush resends it even when no new logs arrived.
        if (TextUtils.isEmpty(logs)) {
            return;
        }
        uploadLogs(logs);//上传
    }
    //添加日志
    void addLog(JSONObject log) {
        try {
            lock.lock(); // 加锁
            pendingLogs.add(log);
            String finalStr = LogCachePreManager.getInstance().getLogCache();
            // Length is measured before the append. Example: a 50,001-character cache is cleared,
            // and the cache becomes just a newline plus the new record.
            int len = finalStr.length();
            // The cache is cleared once it passes 50,000 characters, and only the new log is
            // written back.
            if (len > 50000) {
                LogCachePreManager.getInstance().clearLogCache();
                finalStr = "";
            }
            LogCachePreManager.getInstance().setLogCache(finalStr + "\n" + log.toString());
            LogUtil.debugCaller("测试:线程" + Thread.currentThread().getName() + "----length:" + len + "---listSize:" + pendingLogs.size());


            // 是否达到条数上传
            if (isBatchFull()) {
                // Runs while holding the lock, so other addLog calls wait until this flush and its
                // scheduler restart finish.
                flush(false);
            }


        } catch (Exception e) {
            // If the append failed, the persisted cache is cleared; a record already added to
            // pendingLogs stays there.
            LogCachePreManager.getInstance().clearLogCache();//异常情况清理缓存
        } finally {
            lock.unlock(); // 释放锁
        }
    }

    public void flush(boolean isScheduled) {
        StringBuilder logMsg = new StringBuilder();
        for (JSONObject data : pendingLogs) {
            logMsg.append(data.toString()).append("\n");
            pendingLogs.remove(data);
        }
        if (cacheCleared) {
            LogCachePreManager.getInstance().clearLogCache();
            LogUtil.debugCaller("测试:清除缓存");
        }
        // Records are already removed from the list at this point. If the upload fails, they
        // survive only in the stored failed log.
        uploadBatch(logMsg.toString(), isScheduled);
    }
    void stopScheduler() {
        try {
            if (scheduler != null) {
                // Waits up to 2 seconds for a running upload, then forces shutdown. The field is
                // left set, and restartScheduler uses isTerminated to decide whether to replace
                // it.
                scheduler.shutdown();
                try {
                    if (!scheduler.awaitTermination(2, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                } catch (Exception e) {
                    scheduler.shutdownNow();
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * addLog wrote each pending record to the cache as well, so clearing the list keeps those
     * records from being sent twice. The cache is cleared before the post. If the post fails, the
     * combined content is kept as the failed log, subject to the size limit.
     */
    public void retryFailedLogs() {
        try {
            String fileContent1 = LogCachePreManager.getInstance().getLog();
            String fileContent2 =LogCachePreManager.getInstance().getLogCache();
            cacheCleared = true;
            pendingLogs.clear();
            LogCachePreManager.getInstance().clearLogCache();
            LogUtil.info("日志收集", "上传失败日志:\n" + fileContent1);
            LogUtil.info("日志收集", "缓存日志:\n" + fileContent2);
            String logContain = fileContent1 + fileContent2;
            if (!TextUtils.isEmpty(logContain)) {
                uploadLogs(logContain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
