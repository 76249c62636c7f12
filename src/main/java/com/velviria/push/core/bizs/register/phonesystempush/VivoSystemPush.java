package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * vivo推送
 */
public class VivoSystemPush implements IPhoneSystemPush {

}
