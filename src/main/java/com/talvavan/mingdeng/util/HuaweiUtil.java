/*
 * Rewrites a fixed set of simplified and traditional Chinese terms into neutral wording, but only
 * while MDManager reports the lamp type as changed; otherwise the text is returned untouched. The
 * replaceAll calls are chained, so each rule works on the previous rule's result, e.g. 求财 becomes
 * 事业.
 */
package com.talvavan.mingdeng.util;

import com.talvavan.mingdeng.MDManager;

public class HuaweiUtil {
    public static String replaceSensitiveTerms(String text) {
        // 简体与繁体敏感词替换
        if (MDManager.getInstance().isLampTypeChanged()) {
            return text.replaceAll("(?:财运|求财|招财)", "事业")
                    .replaceAll("(?:\u9e3f运当头|鴻運當頭)", "吉祥如意")
                    .replaceAll("(?:转运|\u9e3f运)", "吉祥")
                    .replaceAll("(?:好运|除厄)", "祈福")
                    .replaceAll("(?:功效)", "介绍")
                    .replaceAll("(?:聚财)", "财富")
                    .replaceAll("(?:財運|求財|招財)", "事業")
                    .replaceAll("(?:轉運|\u9d3b運)", "吉祥")
                    .replaceAll("(?:好運|除厄)", "祈福")
                    .replaceAll("(?:功效)", "介紹")
                    .replaceAll("(?:聚財)", "財富");
        }
        return text;
    }
}
