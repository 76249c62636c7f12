package oms.mmc.web;

/**
 * The JS object "MMCWKEventClient": the page posts one JSON message naming the method to run.
 */
public interface IJsCallJavaCallBackV2 {
    void postMessage(String json);
}
