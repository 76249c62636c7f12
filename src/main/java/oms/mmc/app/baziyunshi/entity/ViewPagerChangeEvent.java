/*
 * Carries a public, mutable int position; the no-arg constructor leaves it 0.
 */
package oms.mmc.app.baziyunshi.entity;

/**
 * ViewPager改变position的时候会发送的事件
 *
 */
public class ViewPagerChangeEvent {

    public int position;

    public ViewPagerChangeEvent() {

    }


    public ViewPagerChangeEvent(int position) {
        this.position = position;
    }

}
