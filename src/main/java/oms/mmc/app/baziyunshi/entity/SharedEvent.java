/*
 * Carries one int shareType that is fixed at construction, since there is no setter; the no-arg
 * constructor leaves it 0.
 */
package oms.mmc.app.baziyunshi.entity;

/**
 * 分享的事件
 *
 */
public class SharedEvent {


    private int shareType;//代表分享的时候的类型

    public SharedEvent() {

    }

    public SharedEvent(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }
}
