package com.evtaza.guide.callBack;

import com.evtaza.guide.bean.GuideBean;

import java.util.List;

/**
 * Listener for taps on the guide overlay and for the end of the whole guide sequence.
 */
public interface GuideViewClickCallBack {
    /**
     * 点击引导图的回调
     * @param guideBeans 引导图对象集
     */
    void onGuideBeansClick(List<GuideBean> guideBeans);

    /**
     * 点击引导图的回调
     * @param bean 引导图对象
     */
    void onGuideBeanClick(GuideBean bean, int index);

    /**
     * 引导图完成所有引导
     */
    void onGuideFinished();
}
