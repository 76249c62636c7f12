package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * oppo推送
 */
public class OppoSystemPush implements IPhoneSystemPush {

}
