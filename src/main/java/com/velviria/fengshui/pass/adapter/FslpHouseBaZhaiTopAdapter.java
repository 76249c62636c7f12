/*
 * Renders the top card of a house ba zhai screen: a floor-plan picture, a room selector and a row
 * of direction labels, one label per fangWei entry. bindViewHolder fills the card from state the
 * class inherits, namely fangWeiList, selectedRoom, selectedIndex and the pay-mode fields. It also
 * keeps the last bound holder, which refreshSelection and selectRoom later act on. Room choices in
 * the selector go back out through notifyRoomSelected, and direction clicks go out through
 * onItemSelected; each also sends a tracking event. roomIndexMap turns a room's displayed name
 * into the selector list position used for scrolling.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.module.TouchData;
import com.velviria.fengshui.pass.utils.ViewUtils;
import com.velviria.fengshui.pass.view.FslpSelectView;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.HashMap;
import java.util.List;

import mmc.image.MMCImageLoader;

public class FslpHouseBaZhaiTopAdapter extends FslpBaZhaiTopBaseAdapter<List<Integer>> {

    /**
     * Static, so all instances share one map. Each constructor puts the eight resource strings
     * again, and equal keys are overwritten, so while the strings stay the same the map keeps
     * eight entries.
     */
    private static final HashMap<String, Integer> roomIndexMap = new HashMap<>();
    /**
     * Parsed from touchData's label and used only when picPath is empty; a missing or empty label
     * leaves it null.
     */
    private Uri picUri;
    private String picPath;
    /**
     * Supplies the transform for a decoded picture: type is the rotation in degrees, scale applies
     * to both axes, and x and y are the translation.
     */
    private TouchData touchData;

    /**
     * Each holder's constructor sets this to that holder's picture frame, so it always refers to
     * the most recently created holder.
     */
    public FrameLayout picFrame;

    public FslpHouseBaZhaiTopAdapter(Activity activity, int layoutId, TouchData touchData, String picPath) {
        super(activity, layoutId);
        this.touchData = touchData;
        if (touchData != null && !TextUtils.isEmpty(touchData.getLabel())) {
            picUri = Uri.parse(touchData.getLabel());
        }
        this.picPath = picPath;
        // Values are selector list positions. For example, the gate string maps to 4, so clicking
        // the gate room scrolls the selector to position 4.
        roomIndexMap.put(activity.getResources().getString(R.string.balcony), 5);
        roomIndexMap.put(activity.getResources().getString(R.string.gate), 4);

        roomIndexMap.put(activity.getResources().getString(R.string.washroom), 3);
        roomIndexMap.put(activity.getResources().getString(R.string.saloon), 2);

        roomIndexMap.put(activity.getResources().getString(R.string.kitchen), 1);
        roomIndexMap.put(activity.getResources().getString(R.string.restaurant), 0);

        roomIndexMap.put(activity.getResources().getString(R.string.badroom), 7);
        roomIndexMap.put(activity.getResources().getString(R.string.library), 6);

    }

    /**
     * Holds the last holder that was bound. refreshSelection and selectRoom dereference
     * it, so they must not run before the first bindItem.
     */
    private FslpHouseBaZhaiTopViewHolder viewHolder;

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FslpHouseBaZhaiTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_house_bazhai_top_view, parent, false));
    }

    @Override
    public void refreshSelection() {

        // Resets the selector to the gate, then marks labels. The loop skips the last child of
        // weiLayout; every other child's first TextView is selected only when its index equals
        // selectedIndex, so at most one label lights up.
        viewHolder.getSelectView().resetToGate();
        for (int i = 0; i < viewHolder.getWeiLayout().getChildCount() - 1; i++) {
            LinearLayout layout = (LinearLayout) viewHolder.getWeiLayout().getChildAt(i);
            TextView textWei = (TextView) layout.getChildAt(0);
            if (selectedIndex == i) {
                textWei.setSelected(true);
            } else {
                textWei.setSelected(false);
            }
        }
    }

    @Override
    public void selectRoom(String room) {
        viewHolder.getSelectView().scrollToRoom(room);
    }

    @Override
    public boolean isForViewType(@NonNull List<Integer> items, int position) {
        // An item value of 0 claims the row for this view type; any other value leaves the row to
        // other types.
        return items.get(position) == 0;
    }

    @Override
    public void bindViewHolder(@NonNull List<Integer> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        // Stored first so that the listeners below, refreshSelection and selectRoom all act on the
        // holder bound most recently.
        viewHolder = (FslpHouseBaZhaiTopViewHolder) holder;

        // A non-empty path loads the picture through the image loader with no transform. Otherwise
        // the picture is decoded from picUri, and touchData must be non-null because its values
        // place the image.
        if (!TextUtils.isEmpty(picPath)) {
            MMCImageLoader.getInstance().displayImage(activity, picPath, viewHolder.getPicView(), 0);
        } else {
            Bitmap bitmap = ViewUtils.decodeSampledBitmap(activity.getApplicationContext(), picUri);
            viewHolder.getPicView().setImageBitmap(bitmap);
            viewHolder.getPicView().setRotation(touchData.getType());
            viewHolder.getPicView().setScaleY(touchData.getScale());
            viewHolder.getPicView().setScaleX(touchData.getScale());
            viewHolder.getPicView().setTranslationX(touchData.getX());
            viewHolder.getPicView().setTranslationY(touchData.getY());
        }

        // Selecting by scroll and clicking both report the pinyin name. A click also scrolls the
        // list to the position from roomIndexMap, so roomCh must be one of that map's keys.
        viewHolder.getSelectView().setListener(new FslpSelectView.OnSelectRoomListener() {
            @Override
            public void onRoomSelected(String roomPinYin, String roomCh) {
                notifyRoomSelected(roomPinYin);
                BaseViewUtils.trackEvent(FslpBaseApplication.appContext, "V373_huxing_changjing_click", roomCh);
            }

            @Override
            public void onRoomClicked(String roomPinYin, String roomCh) {
                notifyRoomSelected(roomPinYin);
                viewHolder.getSelectView().getRecyclerView().scrollToPosition(roomIndexMap.get(roomCh));
            }
        });

        // Puts the selector back on the room chosen before this bind.
        viewHolder.getSelectView().scrollToRoom(selectedRoom);

        // Entry i of fangWeiList drives child i of weiLayout. That child must be a LinearLayout
        // with a TextView at 0 and an ImageView at 1, and weiLayout needs at least as many
        // children as the list has entries.
        for (int i = 0; i < fangWeiList.size(); i++) {
            BaZhaiDetailData.FangWeiBean fangWeiBean = fangWeiList.get(i);
            LinearLayout layout = (LinearLayout) viewHolder.getWeiLayout().getChildAt(i);
            final TextView textWei = (TextView) layout.getChildAt(0);
            // An empty pay service leaves the label's background unchanged. Otherwise the
            // background shows whether that service matches selectedFlags.
            if (!TextUtils.isEmpty(fangWeiBean.getPayservice())) {
                if (BaZhaiFengShui.isMatchedDirection(selectedFlags, fangWeiBean.getPayservice())) {
                    textWei.setBackgroundResource(R.drawable.fslp_house_bb_haspay_bg);
                } else {
                    textWei.setBackgroundResource(R.drawable.fslp_house_bb_nopay_bg);
                }
            }
            ImageView imgDoor = (ImageView) layout.getChildAt(1);

            textWei.setText(fangWeiBean.getMingCheng());
            if (fangWeiBean.getGate() == 1) {
                imgDoor.setVisibility(View.VISIBLE);
            } else {
                imgDoor.setVisibility(View.GONE);
            }

            // In pay mode the label whose pay service equals selectedPayService is highlighted.
            // Outside pay mode the gate entry is highlighted, so the default highlight follows the
            // gate.
            if (isPayMode) {
                if (selectedPayService.equals(fangWeiBean.getPayservice())) {
                    textWei.setSelected(true);
                } else {
                    textWei.setSelected(false);
                }
            } else {
                if (fangWeiBean.getGate() == 1) {
                    textWei.setSelected(true);
                } else {
                    textWei.setSelected(false);
                }
            }
            // A final copy, so each click listener records the index of its own label rather than
            // the loop variable.
            final int index = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    onItemSelected(fangWeiBean);
                    BaseViewUtils.trackEvent(activity.getBaseContext(), "V373_huxing_fanwei_click", fangWeiBean.getMingCheng());
                }
            });
        }
    }

    private class FslpHouseBaZhaiTopViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private FslpSelectView selectView;
        private PercentFrameLayout weiLayout;

        public FslpHouseBaZhaiTopViewHolder(View itemView) {
            super(itemView);

            picView = itemView.findViewById(R.id.fslp_house_bazhai_pic_iv);
            picFrame = itemView.findViewById(R.id.fslp_house_bazhai_pic_ft);
            selectView = itemView.findViewById(R.id.fslp_bazhai_adapter_top_sv);
            weiLayout = itemView.findViewById(R.id.fslp_house_bazhai_wei_plt);
        }

        public FslpSelectView getSelectView() {
            return selectView;
        }

        public PercentFrameLayout getWeiLayout() {
            return weiLayout;
        }

        public ImageView getPicView() {
            return picView;
        }
    }
}
