package com.talvavan.pay.http;

/**
 * Runs the next poll with the attempt number raised by one, reusing every other argument.
 */
class PayRequest$25$1 implements Runnable {
    final PayRequest$25 parent;

    PayRequest$25$1(PayRequest$25 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PayRequest.pollOrder(this.parent.context, this.parent.orderId, this.parent.handler, this.parent.appId, this.parent.userId, this.parent.attempt + 1, this.parent.callback);
    }
}
