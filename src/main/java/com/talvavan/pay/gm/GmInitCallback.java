/*
 * Callback with two methods that signal success or failure of an initialisation, passing no data.
 */
package com.talvavan.pay.gm;

public interface GmInitCallback {
    void onInitSuccess();
    void onInitFailed();
}
