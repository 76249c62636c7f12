/*
 * A list delegate that draws the bottom row and claims any position whose item value is 2. When
 * bound, its start button sends a logged-in user to a course page in WebBrowserActivity and
 * records a tracking event; a user who is not logged in is shown the login screen instead. The
 * room selector passes both selections and clicks to the RoomSelectListen given at construction.
 * The parent's context and the last bound holder are kept in fields so click handlers and
 * setGateTag can use them after binding.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.Constants;
import com.velviria.fengshui.pass.adapter.adamanager.AbsAdapterDelegate;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.fengshui.pass.view.FslpSelectView;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.List;

import oms.mmc.util.L;
import oms.mmc.web.WebIntentParams;

public class FslpBaZhaiBottomAdapter extends AbsAdapterDelegate<List<Integer>> {
    private Context context;
    private BaZhaiBottomViewHolder viewHolder;
    private RoomSelectListen listener;//选择内部房间监听
    private WebIntentParams webIntentParams;//跳转至教学界面
    private Bundle bundle;

    /**
     * The activity goes only to the superclass; the context field is filled in createViewHolder
     * from the parent view.
     */
    public FslpBaZhaiBottomAdapter(Activity context, int viewType, RoomSelectListen listener) {
        super(context, viewType);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<Integer> items, int position) {
        // The Integer is unboxed to compare with 2, so a null entry in the list throws here.
        return items.get(position) == 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Stored because the start button's click handler needs a Context for login and the
        // browser, and RecyclerView creates a holder before binding it.
        context = parent.getContext();
        return new BaZhaiBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bazhai_bottom_view, parent, false));
    }

    /**
     * 点击跳转教学班
     * 联动房间
     *
     */
    @Override
    public void bindViewHolder(@NonNull List<Integer> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        BaZhaiBottomViewHolder viewHolder = (BaZhaiBottomViewHolder) holder;
        // Kept so setGateTag can reach the selector after binding; only the most recently bound
        // holder is kept.
        this.viewHolder = viewHolder;
        viewHolder.startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMsgHandler handler = LoginMsgHandler.getInstance();
                // A user who is not logged in is sent to login and the course page does not open,
                // so they must tap again after logging in.
                if (!handler.isLoggedIn()) {
                    handler.getMsgClick().openLogin(context);
                    return;
                }
                bundle = new Bundle();
                webIntentParams = Constants.createWebIntentParams("https://h5.course.example/courseDetail?id=4&channel=1536057073", "教学班", true);
                bundle.putParcelable("com_velviria_web_intent_params", webIntentParams);
                webIntentParams.setCallbackUrl("教学班");
                WebBrowserActivity.goBrowser(context, webIntentParams);
                BaseViewUtils.trackEvent(context, "V381kanfengshui_kaishixuexi");
                L.log("统计", "看风水开始学习");

            }
        });

        // Every bind resets the selector to the gate room before the listener is attached.
        viewHolder.selectView.scrollToRoom("gate");
        viewHolder.selectView.setListener(new FslpSelectView.OnSelectRoomListener() {

            // Selection and click both report through the same onRoomSelected callback, so the
            // listener cannot tell them apart.
            @Override
            public void onRoomSelected(String gate, String room) {
                System.out.println("日志" + gate + "," + room + "=====后");
                listener.onRoomSelected(gate, room);
            }

            @Override
            public void onRoomClicked(String gate, String room) {
                listener.onRoomSelected(gate, room);
            }


        });

    }

    public void setGateTag(String gateTag) {
        // Before the first bind there is no selector to scroll, so the call is ignored.
        if (viewHolder == null) return;
        viewHolder.selectView.scrollToRoom(gateTag);
    }

    private class BaZhaiBottomViewHolder extends RecyclerView.ViewHolder {
        private TextView startView;//开始
        private FslpSelectView selectView;

        public BaZhaiBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            startView = itemView.findViewById(R.id.fslp_qym_start);
            selectView = itemView.findViewById(R.id.fslp_bazhai_adapter_top_sv);

        }
    }

    public interface RoomSelectListen {//选择内部房间监听
        void onRoomSelected(String gate, String room);
    }


}
