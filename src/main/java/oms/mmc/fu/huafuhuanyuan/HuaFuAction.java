/*
 * Callbacks the host activity gets for the start of a burn, the merit dialog and the end of the
 * fire.
 */
package oms.mmc.fu.huafuhuanyuan;

public interface HuaFuAction {

    void onHuaFuStart();

    /**
     *   公得弹窗出现
     */
    void onGongDeReady();

    void onFireFinished();

}
