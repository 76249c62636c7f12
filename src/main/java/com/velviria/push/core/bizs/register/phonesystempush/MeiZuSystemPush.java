package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * 魅族推送
 */
public class MeiZuSystemPush implements IPhoneSystemPush {

}
