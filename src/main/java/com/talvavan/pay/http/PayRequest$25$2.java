package com.talvavan.pay.http;

/**
 * Runs the next poll after an error, with the attempt number raised by one.
 */
class PayRequest$25$2 implements Runnable {
    final PayRequest$25 parent;

    PayRequest$25$2(PayRequest$25 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PayRequest.pollOrder(this.parent.context, this.parent.orderId, this.parent.handler, this.parent.appId, this.parent.userId, this.parent.attempt + 1, this.parent.callback);
    }
}
