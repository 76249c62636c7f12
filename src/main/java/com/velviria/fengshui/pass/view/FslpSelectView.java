/*
 * Builds a vertical widget with a down-arrow image above a horizontal carousel of eight rooms that
 * snaps to the center and loops without end. When the layout manager reports a new centered page,
 * the selected index is recorded, the listener gets that room's desc and name, and only that item
 * is marked visible before all rows are rebound. scrollToRoom turns a room key into its fixed
 * adapter index. A tap on a row scrolls to it and reports onRoomClicked.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.BaZhaiSelData;

import java.util.ArrayList;
import java.util.List;

import mlxy.utils.L;

public class FslpSelectView extends LinearLayout {
    private RecyclerView recyclerView;
    private ScaleLayoutManager layoutManager;
    private BaZhaItemTopAdapter topAdapter;

    private Context context;
    /**
     * -1 stands for no selection, so the next page report is never treated as a repeat.
     */
    private int selectedIndex = -1;

    private OnSelectRoomListener roomListener;
    public FslpSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);  // 设置为垂直布局

        ImageView downArrowImage = new ImageView(context);
        downArrowImage.setImageResource(R.drawable.fslp_bazhai_down_mark);
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative bottom margin pulls the carousel 20 pixels up under the arrow.
        arrowParams.setMargins(0, 0, 0, -20);
        addView(downArrowImage, arrowParams);

        recyclerView = new RecyclerView(context);
        arrowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        arrowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(recyclerView, arrowParams);

        initRecyclerView();
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        layoutManager = new ScaleLayoutManager(context, RecyclerView.HORIZONTAL, 0, false);
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        // Looping lets the user scroll past either end. At most five items are visible, and side
        // items are scaled down to 75% and faded to 65% alpha.
        layoutManager.setInfinite(true);
        layoutManager.setMaxVisibleItemCount(5);
        layoutManager.setMinScale(0.75f);
        layoutManager.setMinAlpha(0.65f);
        layoutManager.setSmoothScrollbarEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        // 创建Adapter并设置到recyclerView中
        topAdapter = new BaZhaItemTopAdapter();
        recyclerView.setAdapter(topAdapter);
        recyclerView.setFocusableInTouchMode(false);

        // Snapping leaves one item centered after each fling, and that item is what onPageSelected
        // reports.
        centerSnapHelper.attachToRecyclerView(recyclerView);

        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips repeated reports of the same page, so the listener and the rebind run once
                // per change.
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;  // 更新选中的索引

                L.log("循环的位置："+position);

                List<BaZhaiSelData> roomData = topAdapter.getData();
                if (roomListener != null) {
                    System.out.println("日志："+roomData.get(position).desc+","+roomData.get(position).name);
                    // The listener receives the item's desc first and its name second.
                    roomListener.onRoomSelected(roomData.get(position).desc,roomData.get(position).name);
                }
                // Afterwards exactly one item has visible set, and onBindViewHolder turns that
                // into the selected state.
                for (int i = 0; i < roomData.size(); i++) {
                    if (position == i) {
                        roomData.get(i).visible = true; // 设置为选中状态
                    } else {
                        roomData.get(i).visible = false; // 设置为未选中状态
                    }
                }

                // A full rebind is needed because two rows change: the old selection and the new
                // one.
                topAdapter.notifyDataSetChanged();
            }
        });
        // Index 4 is the gate entry, both in the adapter's insertion order and in the scrollToRoom
        // mapping.
        layoutManager.scrollToPosition(4);

    }

    public void resetToGate() {
        selectedIndex = -1;
        scrollToRoom("gate");
    }
    // 获取RecyclerView实例
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 滚动到特定房间
    public void scrollToRoom(String roomName) {
        // A null or unknown key leaves position 0, the restaurant. These indices must follow the
        // order in which the adapter adds rooms.
        int position = 0;
        if (roomName != null) {
            switch (roomName) {
                case "restaurant": position = 0; break;
                case "kitchen": position = 1; break;
                case "saloon": position = 2; break;
                case "washroom": position = 3; break;
                case "gate": position =4 ; break;
                case "balcony": position = 5; break;
                case "study": position = 6; break;
                case "bedroom": position = 7; break;
            }
        }
        layoutManager.scrollToPosition(position);
        // Clearing the index after scrolling means the next page report is delivered even if it
        // names the same position.
        selectedIndex = -1;
        topAdapter.notifyDataSetChanged();
    }

    // 定义一个接口，用于在选中或点击房间后回调
    public interface OnSelectRoomListener {
        void onRoomSelected(String Innername, String name);

        void onRoomClicked(String Innername, String name);
    }

    // 设置监听器
    public void setListener(OnSelectRoomListener listener) {
        this.roomListener = listener;
    }

    public class BaZhaItemTopAdapter extends RecyclerView.Adapter<BaZhaItemTopAdapter.TopViewHolder> {

        private List<BaZhaiSelData> roomData;

        public BaZhaItemTopAdapter() {
            // The field has no initializer, so it is always null here and a new list is created.
            if (roomData == null) {
                roomData = new ArrayList<>();
            }
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_canting_top,
                    context.getResources().getString(R.string.fslp_data_bj_canting), "restaurant"));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_chufang_top,
                    context.getResources().getString(R.string.fslp_data_bj_chufang), "kitchen"));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_keting_top,
                    context.getResources().getString(R.string.fslp_data_bj_keting), "saloon"));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_weishengjian_top,
                    context.getResources().getString(R.string.fslp_data_bj_weishengjiang), "washroom",true));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_damen_top,
                    context.getResources().getString(R.string.fslp_data_bj_damen), "gate" ,true,true));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_yangtai_top,
                    context.getResources().getString(R.string.fslp_data_bj_yangtai), "balcony" ,true));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_shufang_top,
                    context.getResources().getString(R.string.fslp_data_bj_shufang), "study" ));
            roomData.add(new BaZhaiSelData(R.drawable.fslp_select_woshi_top,
                    context.getResources().getString(R.string.fslp_data_bj_woshi), "bedroom"));
        }

        @Override
        public int getItemCount() {
            return roomData.size();
        }

        public List<BaZhaiSelData> getData() {
            return roomData;
        }

        @Override
        public void onBindViewHolder(TopViewHolder holder, int position) {
            // The item's id is used as the background resource, and the visible flag becomes the
            // view's selected state.
            holder.selectIcon.setBackgroundResource(roomData.get(position).id);

            BaZhaiSelData item = roomData.get(position);
            if (item.visible) {
                holder.selectIcon.setSelected(true);
            } else {
                holder.selectIcon.setSelected(false);
            }

            holder.titleText.setText( roomData.get(position).name);

            // INVISIBLE rather than GONE keeps the icon's space, so rows without the flag keep the
            // same layout.
            if (roomData.get(position).checked) {
                holder.freeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.freeIcon.setVisibility(View.INVISIBLE);
            }
            // The listener captures the position from this bind and is replaced on each rebind. It
            // calls roomListener directly, so setListener must come before any tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getRecyclerView().scrollToPosition(position);
                    roomListener.onRoomClicked( topAdapter.getData().get(position).desc, topAdapter.getData().get(position).name);
                }
            });
        }

        @Override
        public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 使用LayoutInflater来inflate item layout
            return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bazhai_top_rv, parent, false));
        }


        class TopViewHolder extends RecyclerView.ViewHolder {
            // item布局的各个view
            ImageView selectIcon, freeIcon;
            TextView titleText;
            public TopViewHolder(View itemView) {
                super(itemView);
                // 初始化各个view
                selectIcon = itemView.findViewById(R.id.fslp_bazhai_top_sel_item_iv);
                freeIcon   = itemView.findViewById(R.id.fslp_bazhai_top_free_item_iv);
                titleText  = itemView.findViewById(R.id.fslp_bazhai_top_sel_item_tv);
            }
        }
    }
}
