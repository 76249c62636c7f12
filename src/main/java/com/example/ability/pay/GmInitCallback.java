/*
 * Reports whether an initialization attempt ended in success or failure.
 */
package com.example.ability.pay;

public interface GmInitCallback {

    void onSuccess();

    void onFailure();

}
