/*
 * Carries an int state and a paid flag in public fields; the int constructor leaves paid false.
 */
package oms.mmc.app.baziyunshi.entity;

/**
 * 支付状态改变的事件
 *
 */
public class PayStateChangeEvent {


    public int state;

    public boolean paid;

    public PayStateChangeEvent() {

    }

    public PayStateChangeEvent(int state) {
        this.state = state;
    }

}
