/*
 * Shows saved date-selection results as a one-page list, loaded off the main thread by ReqDatas
 * from ZeriCollectDataManager in reverse of stored order. Edit mode adds a checkbox to each row,
 * and leaving it deletes every checked item from storage and reloads. ZeriResultItemBuilder fills
 * each row and its collect toggle, and switching the toggle deletes that item at once.
 */
package com.velviria.huangli.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velviria.huangli.R;
import com.velviria.huangli.base.fragment.AlcBasePTRListFragment;
import com.velviria.huangli.bean.CollectItemBean;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.database.ZeriCollectDataManager;
import com.velviria.huangli.util.ZeriResultItemBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZeriCollectFragment extends AlcBasePTRListFragment<CollectItemBean> {
    /**
     * When true, rows show checkboxes. The checked state lives in each bean's selected field, so
     * it survives row recycling.
     */
    private boolean selectionMode = false;

    /**
     * Empty because everything loads at once; ReqDatas reports page 1 of 1.
     */
    @Override
    protected void loadNextPage(AbsListView view, int id) {
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position, CollectItemBean item) {
        // Wraps the inflated row in a new LinearLayout so it can have 17 dp margins on both sides.
        // applyDimension converts dp to pixels and the cast truncates, so density 1.5 gives 25 px.
        LinearLayout.LayoutParams params;
        int leftMargin;
        View convertView = inflater.inflate(R.layout.alc_zeri_collect_item_layout, null);
        ViewGroup viewGroup = new LinearLayout(getActivity());
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                17,
                getResources().getDisplayMetrics());
        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;
        viewGroup.addView(convertView, params);
        return viewGroup;
    }

    @Override
    public void onItemExtraBind(View convertView, CollectItemBean item) {
    }

    @Override
    public void bindItemView(View view, int index, final CollectItemBean item) {
        CheckBox cbSelect = view.findViewById(R.id.alc_zeri_collect_item_select_cb);
        // Visibility is set on every bind because row views are reused across modes.
        if (selectionMode) {
            cbSelect.setVisibility(View.VISIBLE);
            cbSelect.setChecked(item.selected);
        } else {
            cbSelect.setVisibility(View.GONE);
        }
        showItemMenu(view, index, item, item.item.zeriType);
        // Toggles the bean's flag rather than reading the checkbox, then redraws so the box shows
        // the bean's state.
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.selected = !item.selected;
                notifyDataChanged();
            }
        });
    }

    public void setEditMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving edit mode deletes every checked item. If any were deleted, the reload refreshes
        // the adapter itself, hence the early return. Otherwise notifyDataSetChanged just shows or
        // hides the checkboxes.
        if (!selectionMode) {
            boolean hasDeleted = false;
            List<CollectItemBean> datas = mAdapter.getList();
            for (CollectItemBean data : datas) {
                if (data.selected) {
                    ZeriCollectDataManager.getInstance(getActivity())
                            .deleteItem(data.item);
                    hasDeleted = true;
                }
            }
            if (hasDeleted) {
                new ReqDatas().execute();
                return;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showItemMenu(final View convertView,
                              final int index,
                              final CollectItemBean data,
                              final ZeriType type) {
        ZeriResultItemBuilder builder = new ZeriResultItemBuilder(getActivity(),
                type,
                true);
        builder.bindResultItem(convertView,
                index,
                data.item,
                new ZeriResultItemBuilder.ZeriResultCallBack() {
                    @Override
                    public void onCollectionChanged(int index) {
                        // The index is an adapter position. The item is deleted from storage
                        // before removeItem, since the lookup needs the bean still in the list.
                        ZeriCollectDataManager.getInstance(getActivity())
                                .deleteItem(mAdapter.getItem(index).item);
                        mAdapter.removeItem(index);
                        mAdapter.notifyDataSetChanged();
                    }
                },
                false);
    }

    @Override
    public void refreshData() {
        new ReqDatas().execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, because ReqDatas gets the data manager
        // through getActivity().
        new ReqDatas().execute();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the adapter
     * is touched only in onPostExecute.
     */
    class ReqDatas extends AsyncTask<Void, Integer, List<CollectItemBean>> {
        @Override
        protected List<CollectItemBean> doInBackground(Void... params) {
            ZeriCollectDataManager dataManager = ZeriCollectDataManager.getInstance(getActivity());
            List<CollectItemBean> datas = new ArrayList<>();
            List<ResultData.Item> items = dataManager.getAllItems();
            for (ResultData.Item item : items) {
                CollectItemBean data = new CollectItemBean();
                data.item = item;
                datas.add(data);
            }
            // Reverses the order getAllItems returns before the list is shown.
            Collections.reverse(datas);
            return datas;
        }

        @Override
        protected void onPostExecute(List<CollectItemBean> list) {
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            // Marks the only page as loaded. A list with no items switches to the empty state.
            onPageLoaded(1, 1);
            if (mAdapter.getCount() == 0) {
                setEmptyState(true);
            }
        }
    }
}
