/*
 * Builds the header row of the Ba Zhai screen. When a row is bound, it creates a new
 * BaGuaFramLayout around a compass dish, puts it in the holder's container, and wires up the room
 * selector and the look button. Each direction item is drawn from state held in the base class:
 * fangWeiList, selectedFlags, isPayMode, selectedPayService and matchPayService. That state must
 * be set before binding, because the items are built then. Taps on directions go to
 * onItemSelected. Room choices go to notifyRoomSelected or notifyRoomChanged, which forward them
 * to the callback. refreshSelection and selectRoom use the holder saved by the last bind, so they
 * depend on bindViewHolder having run first.
 */
package com.velviria.fengshui.pass.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.view.BaGuaFramLayout;
import com.velviria.fengshui.pass.view.FslpSelectView;
import com.velviria.fengshui.pass.view.RotationButton;

import java.util.List;

import oms.mmc.util.ViewUtils;

/**
 * 八宅风水顶部布局adapter
 */
public class FslpBaZhaiTopAdapter extends FslpBaZhaiTopBaseAdapter<List<Integer>> {

    /**
     * Replaced on every bind. refreshSelection walks its itemViews by position.
     */
    private BaGuaFramLayout baGuaLayout;
    /**
     * Holder from the most recent bind. refreshSelection and selectRoom act on its select view.
     */
    private FslpBaZhaiTopAdapter.BaZhaiTopViewHolder viewHolder;

    public FslpBaZhaiTopAdapter(Activity activity, int viewType) {
        super(activity, viewType);
    }

    /**
     * Creates a new item adapter over the shared fangWeiList and a BaGuaFramLayout that uses it.
     * getView reads the base-class fields when it runs, so state changed after this point only
     * shows in items built later.
     */
    private void initBaGuaLayout() {
        BaGuaFramLayout.BaGuaAdapter adapter = new BaGuaFramLayout.BaGuaAdapter() {

            @Override
            public View getView(int itemIndex, View convertView, ViewGroup parent) {
                // With a null parent, the root's XML layout attributes are not applied here, which
                // leaves placement to BaGuaFramLayout.
                View view = activity.getLayoutInflater().inflate(R.layout.layout_jianzhu_items2, null);
                Button button = ViewUtils.findView(view, R.id.fslp_jianzhu_item_button);
                ImageView imageView = ViewUtils.findView(view, R.id.fslp_jianzhu_item_iv);
                BaZhaiDetailData.FangWeiBean fangWeiBean = getItem(itemIndex);
                // The button only displays state. Taps are handled through onItemClick.
                button.setClickable(false);
                String fangWeiStr = fangWeiBean.getMingCheng();
                String payservice = fangWeiBean.getPayservice();

                // The paid or unpaid background is set only when the direction has a pay service.
                // BaZhaiFengShui.isMatchedDirection with selectedFlags decides which one.
                if (!TextUtils.isEmpty(payservice)) {
                    if (BaZhaiFengShui.isMatchedDirection(selectedFlags, payservice)) {
                        button.setBackgroundResource(R.drawable.fslp_bagua_haspay_bg);
                    } else {
                        button.setBackgroundResource(R.drawable.fslp_bagua_nopay_bg);
                    }
                }
                if (!TextUtils.isEmpty(fangWeiStr)) {
                    button.setText(fangWeiStr);
                }
                // A gate value of 1 reveals the extra icon in this item. In normal mode it also
                // decides the default selection below.
                if (fangWeiBean.getGate() == 1) {
                    View centerIcon = ViewUtils.findView(view, R.id.fslp_jianzhu_item_image);
                    centerIcon.setVisibility(View.VISIBLE);
                }

                // In pay mode, an item is selected when its pay service equals selectedPayService.
                // Otherwise, matchPayService applies the same match, and without it the gate item
                // is selected. Example: with selectedPayService "a" and matchPayService true, an
                // item with service "a" is selected and one with service "b" is not.
                if (isPayMode) {
                    if (selectedPayService.equals(payservice)) {
                        button.setSelected(true);
                    }
                } else {
                    //如果有已选服务，则按照服务匹配方位
                    if (matchPayService) {
                        // A direction without a pay service is never selected by service match.
                        if (payservice != null && payservice.equals(selectedPayService)) {
                            button.setSelected(true);
                        }
                    } else if (fangWeiBean.getGate() == 1) {
                        button.setSelected(true);
                    }
                }
                // Only a jiXiong of exactly "1" selects the image. Null and every other value
                // leave it unselected.
                imageView.setSelected("1".equals(fangWeiBean.getJiXiong()));
                return view;
            }

            @SuppressLint("NewApi")
            @Override
            public void onItemLayout(View itemView, int itemIndex, float centerAngleOfItem) {
            }

            @Override
            public BaZhaiDetailData.FangWeiBean getItem(int index) {
                // The index goes straight into the list, so it must be a valid position in
                // fangWeiList.
                return fangWeiList.get(index);
            }

            @Override
            public int getCount() {
                // A null or empty list yields zero items.
                if (fangWeiList == null) {
                    return 0;
                }
                return fangWeiList.size();
            }

            @Override
            public View createCenterView(LayoutInflater inflater) {
                return activity.getLayoutInflater().inflate(R.layout.layout_jianzhu_items, null);
            }

            @Override
            public ImageView createCenterImage(LayoutInflater inflater) {
                // A plain ImageView showing the dish drawable acts as the center image.
                ImageView iv_luopan = new ImageView(activity.getApplicationContext());
                iv_luopan.setImageResource(R.drawable.fslp_jianzhu_dish);
                return iv_luopan;
            }

            @Override
            public void onItemClick(View view, int index) {
                // Index 293 is handled apart from the direction positions: it opens the owner list
                // instead of selecting a direction. Any other index is stored in selectedIndex,
                // which refreshSelection later uses to mark that item.
                if (293 != index) {
                    selectedIndex = index;
                    BaZhaiDetailData.FangWeiBean fangWeiBean = fangWeiList.get(index);
                    onItemSelected(fangWeiBean);
                    BaseViewUtils.trackEvent(FslpBaseApplication.appContext, "V373_luopan_fangwei_click", fangWeiBean.getMingCheng());
                } else {
                    // 跳转至宅主列表页
                    Intent intent = new Intent();
                    intent.setClassName(activity, ZhaizhuListActivity.class.getName());
                    // Passes the current orientation, "north" unless setOrientation changed it.
                    intent.putExtra("extra_oriente", orientation);
                    activity.startActivity(intent);
                    BaseViewUtils.trackEvent(FslpBaseApplication.appContext, "V373_luopan_zhaizhu_click");
                    BaseViewUtils.trackEvent(activity, "V381kanfengshui_zhaizhufenxi");
                }
            }
        };
        baGuaLayout = new BaGuaFramLayout(activity, adapter);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The view is not attached here, because RecyclerView attaches the holder's view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_bazhai_top_view, parent, false);
        return new BaZhaiTopViewHolder(view);
    }

    /**
     * 刷新八宅布局的选择状态
     * 选择状态
     */
    @Override
    public void refreshSelection() {
        // Marks only the item at selectedIndex as selected and clears the rest. For example, with
        // selectedIndex 2, only the third item view stays selected. The room selector is then
        // reset to the gate.
        List<View> viewList = baGuaLayout.itemViews;
        int size = viewList.size();
        for (int i = 0; i < size; i++) {
            View child = viewList.get(i);
            RotationButton button = child.findViewById(R.id.fslp_jianzhu_item_button);
            if (selectedIndex == i) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
        viewHolder.selectView.resetToGate();
    }

    @Override
    public void selectRoom(String room) {
        // Moves the selector in the currently bound holder to the given room.
        viewHolder.selectView.scrollToRoom(room);
    }

    @Override
    public boolean isForViewType(@NonNull List<Integer> myData, int position) {
        // This delegate handles a row only when the value at that position is 0.
        return myData.get(position) == 0;
    }

    @Override
    public void bindViewHolder(@NonNull List<Integer> myData, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The layout is rebuilt on each bind, so item views reflect the state set before this
        // call.
        this.viewHolder = (BaZhaiTopViewHolder) viewHolder;
        initBaGuaLayout();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Any BaGua layout from an earlier bind of this holder is removed before adding the new one.
        for (int c = this.viewHolder.baGuaContainer.getChildCount() - 1; c >= 0; c--) {
            if (this.viewHolder.baGuaContainer.getChildAt(c) instanceof BaGuaFramLayout) {
                this.viewHolder.baGuaContainer.removeViewAt(c);
            }
        }
        this.viewHolder.baGuaContainer.addView(baGuaLayout, params);
        // Restores the room remembered in selectedRoom after rebinding.
        this.viewHolder.selectView.scrollToRoom(selectedRoom);
        this.viewHolder.selectView.setListener(new FslpSelectView.OnSelectRoomListener() {
            @Override
            public void onRoomSelected(String position, String title) {
                // Choosing a room reports progress through the callback, while clicking a room
                // reports completion along with its title.
                notifyRoomSelected(position);
                BaseViewUtils.trackEvent(FslpBaseApplication.appContext, "V373_luopan_changjing_click", title);
            }

            @Override
            public void onRoomClicked(String position, String title) {
                notifyRoomChanged(position, title);
            }
        });
        this.viewHolder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live-view screen with the last angle passed to setAngle.
                IntentHelper.startShiJing(activity, 10, angle, null, Boolean.FALSE, "看风水");
                BaseViewUtils.trackEvent(activity.getBaseContext(), "V373_luopan_shijing_click");
            }
        });
    }

    /**
     * Caches the views of the header row so that bind and refresh do not look them up again.
     */
    private class BaZhaiTopViewHolder extends RecyclerView.ViewHolder {
        Button lookButton;
        FrameLayout baGuaContainer;
        FslpSelectView selectView;
        TextView titleView;

        public BaZhaiTopViewHolder(@NonNull View itemView) {
            super(itemView);
            lookButton = ViewUtils.findView(itemView, R.id.fslp_bazhai_look);
            baGuaContainer = ViewUtils.findView(itemView, R.id.fslp_jianzhu_bagua);
            selectView = ViewUtils.findView(itemView, R.id.fslp_bazhai_adapter_top_sv);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
