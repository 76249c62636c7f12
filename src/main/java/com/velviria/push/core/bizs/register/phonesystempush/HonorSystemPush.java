package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * 荣耀推送
 */
public class HonorSystemPush implements IPhoneSystemPush {

}
