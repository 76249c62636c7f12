/*
 * Keeps one shared push agent that holds the message handler and the list of registers.
 * getInstance creates it lazily. The constructor sets up a MessageHandlerImpl and a UmengRegister,
 * and that register is the only entry it puts in the list. initRegisters then registers every
 * entry with the given context and app name. setMessageHandler replaces the handler and copies it
 * into PushCustomerEvent.
 */
package com.velviria.push.core;

import android.content.Context;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.action.messagehandle.MessageHandlerImpl;
import com.velviria.core.action.messagehandle.PushCustomerEvent;
import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.bizs.register.UmengRegister;

import java.util.ArrayList;
import java.util.List;

public class MMCPushAgent {
    /**
     * Empty array whose only use is as the monitor guarding singleton creation.
     */
    private static final int[] lock = new int[0];

    private static volatile MMCPushAgent instance;

    private IMessageHandlerBiz messageHandler;


    public static String pushTag = "";

    private IRegister defaultRegister;

    private List<IRegister> registers;

    private MMCPushAgent() {
        messageHandler = new MessageHandlerImpl();
        defaultRegister = new UmengRegister();
        registers = new ArrayList();
        registers.add(defaultRegister);
    }

    public static MMCPushAgent getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an agent.
            synchronized (lock) {
                if (instance == null) {
                    instance = new MMCPushAgent();
                }
            }
        }
        return instance;
    }

    public IMessageHandlerBiz getMessageHandler() {
        return messageHandler;
    }

    public IRegister getDefaultRegister() {
        return defaultRegister;
    }

    public void initRegisters(Context context, String appName) {
        for (IRegister register : registers) {
            register.register(context, appName);
        }
    }

    /**
     * 设置MessageHandler
     */
    public void setMessageHandler(IMessageHandlerBiz handlerBiz) {
        // A null handler is ignored, so the current handler and PushCustomerEvent's copy stay as
        // they were.
        if (handlerBiz != null) {
            messageHandler = handlerBiz;
            PushCustomerEvent.messageHandler = messageHandler;
        }
    }

}
