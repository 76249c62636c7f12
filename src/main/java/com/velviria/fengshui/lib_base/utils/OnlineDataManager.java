/*
 * Declares the OnlineDataManager class, which has no members.
 */
package com.velviria.fengshui.lib_base.utils;

public class OnlineDataManager {

}
