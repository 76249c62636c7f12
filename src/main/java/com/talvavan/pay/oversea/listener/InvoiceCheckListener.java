/*
 * Reports an invoice check as a plain success or an error message.
 */
package com.talvavan.pay.oversea.listener;

public interface InvoiceCheckListener {

    void onSuccess();

    void onError(String message);
}
