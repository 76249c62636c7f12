package com.velviria.fengshui.lib_base.utils;

/**
 * 广播工具类
 */
public class BaseBroadcastUtils {
}
