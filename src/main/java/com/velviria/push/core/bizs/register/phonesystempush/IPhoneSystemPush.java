package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * 手机系统推送
 */
public interface IPhoneSystemPush {
}
