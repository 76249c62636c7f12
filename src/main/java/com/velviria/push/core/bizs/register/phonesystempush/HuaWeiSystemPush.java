package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * 华为推送
 */
public class HuaWeiSystemPush implements IPhoneSystemPush {

}
