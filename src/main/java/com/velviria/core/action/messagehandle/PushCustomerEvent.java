package com.velviria.core.action.messagehandle;

/** The message handler shared with code that has no push agent at hand. */
public class PushCustomerEvent {

    public static IMessageHandlerBiz messageHandler;
}
