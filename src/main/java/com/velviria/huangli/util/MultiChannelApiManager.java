/*
 * Holds a fixed task-completion URL and an enabled flag behind a private constructor. The single
 * instance lives in a nested holder class and is created when that class is first used.
 */
package com.velviria.huangli.util;

/**
 * 多渠道任务接口
 */
public class MultiChannelApiManager {
    private static final String taskDoneUrl = getTaskDoneUrl();

    private boolean enabled = false;

    private static String getTaskDoneUrl() {
        return "https://gy-calendar.example/api/v1/task/done";
    }

    private MultiChannelApiManager() {

    }

    private static class MultiChannelApiManagerHolder {
        private static final MultiChannelApiManager INSTANCE = new MultiChannelApiManager();
    }

}
