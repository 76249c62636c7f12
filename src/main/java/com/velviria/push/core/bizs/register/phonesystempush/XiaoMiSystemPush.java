package com.velviria.push.core.bizs.register.phonesystempush;

/**
 * 小米推送
 */
public class XiaoMiSystemPush implements IPhoneSystemPush {


}
