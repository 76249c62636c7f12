/*
 * Holds the selection state shared by the Ba Zhai header delegates and turns user choices into
 * OnBaZhaiCallBack calls. Setters supply the directions, purchase flags, mode, angle and
 * orientation, which subclasses read while building their views. On user input, subclasses call
 * onItemSelected, notifyRoomSelected or notifyRoomChanged. Choosing a direction sets the room back
 * to "gate" and reports a result. Room changes report progress or completion together with the pay
 * service that is currently selected.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;

import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.pass.adapter.adamanager.AbsAdapterDelegate;
import com.velviria.fengshui.pass.iml.OnBaZhaiCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 八宅风水顶部布局adapter基类
 */
public abstract class FslpBaZhaiTopBaseAdapter<T> extends AbsAdapterDelegate<T> {

    //选取的宅门的服务信息
    public String selectedPayService;
    //选取的场景
    public String selectedRoom;
    //选取的方位
    protected int selectedIndex;
    //角度
    protected float angle;
    //点击选取的回调
    protected OnBaZhaiCallBack callback;
    //罗盘方位
    protected String orientation = "north";
    //各方位是否已购买，已购买的为true
    protected boolean[] selectedFlags;
    //是否为付费宅门模式
    protected boolean isPayMode;
    //方位列表
    protected List<BaZhaiDetailData.FangWeiBean> fangWeiList = new ArrayList<>();
    //是否按已选服务匹配方位
    public boolean matchPayService = false;

    public FslpBaZhaiTopBaseAdapter(Activity activity, int viewType) {
        super(activity, viewType);
    }

    /**
     * 设置方位数据
     */
    public void setFangWeiList(List<BaZhaiDetailData.FangWeiBean> list) {
        // Replaces the contents but keeps the same list instance, so adapters already holding
        // fangWeiList see the new data. Views change only when they are next built.
        if (!fangWeiList.isEmpty()) {
            fangWeiList.clear();
        }
        fangWeiList.addAll(list);
    }

    public void setCallback(OnBaZhaiCallBack callback) {
        this.callback = callback;
    }

    /**
     * 刷新八宅布局的选择状态
     */
    public void refreshSelection() {
    }

    /**
     * 选取的场景
     */
    protected void notifyRoomSelected(String position) {
        // Records the room and reports it as in progress, together with the current pay service.
        selectedRoom = position;
        if (callback != null) {
            callback.onBaZhaiProgress(selectedPayService, selectedRoom);
        }
    }

    /**
     * 选择场景
     */
    public void selectRoom(String position) {
    }

    /**
     * Records the room and reports a finished choice, including the room title.
     */
    protected void notifyRoomChanged(String position, String title) {
        selectedRoom = position;
        if (callback != null) {
            callback.onBaZhaiComplete(selectedPayService, selectedRoom, title);
        }
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Stores the array reference, so later changes by the caller show up in items built
     * afterwards.
     */
    public void setSelectedFlags(boolean[] flags) {
        this.selectedFlags = flags;
    }

    /**
     * 设置方向及是否是选择付费宅门模式
     *
     * @param flags     各方位是否已购买
     * @param isPayMode 是否是付费宅门模式
     */
    public void setFlagsWithMode(boolean[] flags, boolean isPayMode) {
        this.selectedFlags = flags;
        this.isPayMode = isPayMode;
    }

    /**
     * 方位选择
     */
    protected void onItemSelected(BaZhaiDetailData.FangWeiBean bean) {
        // Takes on the direction's pay service and resets the room to "gate" before reporting, so
        // the callback always receives the pair that matches the new direction.
        selectedPayService = bean.getPayservice();
        selectedRoom = "gate";
        if (callback != null) {
            callback.onBaZhaiResult(selectedPayService, selectedRoom, bean.getFangWei());
        }
    }

}
