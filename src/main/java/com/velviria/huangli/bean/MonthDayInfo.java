package com.velviria.huangli.bean;

/**
 * 月历中每一天显示的信息
 */

public class MonthDayInfo {
}
