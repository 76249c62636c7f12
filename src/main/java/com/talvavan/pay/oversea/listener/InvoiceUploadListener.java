/*
 * Outcome of PayRequest.applyInvoice in InvoiceDialog; both outcomes carry a message string.
 */
package com.talvavan.pay.oversea.listener;

public interface InvoiceUploadListener {

    void onSuccess(String message);

    void onError(String message);
}
