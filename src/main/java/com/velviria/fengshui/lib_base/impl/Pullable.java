package com.velviria.fengshui.lib_base.impl;

/**
 * 下拉刷新接口
 *
 */
public interface Pullable {

}
