/*
 * Shows a pull-to-refresh list of entities for one tab and, on the default tab, a draggable
 * floating entry. onCreateView inflates the layout, wires the views in initViews, then calls
 * loadList, which asks CalraVioController for this tab's list; pulling to refresh calls loadList
 * again. On success the adapter's data is replaced and the floating entry is rebuilt from the
 * controller's float entity, while on error the refresh ends and a toast shows the message. The
 * tab string is set from the arguments before any request and decides the request location, the
 * divider and whether the floating entry may appear.
 */
package calravio.talvavan.com.lib.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.CalraVioController;
import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.adapter.CalraVioAdapter;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.GetListInterface;
import calravio.talvavan.com.lib.utils.DragViewUtil;
import calravio.talvavan.com.lib.weight.CanDragLayout;
import calravio.talvavan.com.lib.weight.DividerItemDecoration;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.MMCUtil;

/**
 * @Description 测算fragment，可将其嵌入到项目中是tab下面
 */
public class CalraVioFragment extends BaseFragment {
    private View rootView;
    //主列表
    private RecyclerView recyclerView;
    private CalraVioAdapter adapter;
    private List<CalraVioEntity> dataList = new ArrayList<>();
    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    /**
     * Request location and tab key, read by loadList, the divider check and updateDragLayout, so
     * it must be final before loadList runs.
     */
    private String tab = "calravio-tab";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.lingji_ce_suan_fragment, container, false);
        try {
            // initViews must run first: it sets tab from the arguments and creates refreshLayout
            // and adapter, which the callbacks in loadList use.
            initViews();
            loadList();
        } catch (Exception e) {

        }
        return rootView;
    }

    private void loadList() {
        CalraVioController.getInstance().getCalraVioList(getActivity(), tab, new GetListInterface() {
            @Override
            public void onSuccess(List<CalraVioEntity> list) {
                // The callback can arrive after the host activity is gone; returning here keeps
                // the views and toast from being touched then.
                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }
                refreshLayout.finishRefresh(true);
                // Replaces the whole list rather than appending, so each refresh shows just the
                // latest result.
                adapter.setNewData(list);
                //刷新浮动信息
                updateDragLayout(CalraVioController.getInstance().getFloatEntity());
            }

            @Override
            public void onError(String msg) {
                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }
                refreshLayout.finishRefresh(false);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // A "location" argument overrides the default "calravio-tab" and also selects the request
        // cache key.
        if (bundle != null && bundle.getString("location") != null) {
            tab = bundle.getString("location");
        }
        // Static setter, so the classic header becomes the default for refresh layouts across the
        // process, not only this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        recyclerView = rootView.findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (tab.equals("more-tab")) {
            //如果是更多，才在列表中间添加分割线
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, 40, R.color.lineView));
        }
        refreshLayout =  rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadList();
            }
        });
        // Starts with the empty dataList; rows arrive through setNewData, and taps go to the click
        // handler the controller holds at this moment.
        adapter = new CalraVioAdapter(getActivity(), dataList, CalraVioController.getInstance().getClickItemInterface());
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新碎飘浮层信息
     */
    private void updateDragLayout(CalraVioEntity entity) {
        // Looked up on each call, since this runs after every successful load and may switch the
        // entry between shown and hidden.
        CanDragLayout dragLayout = rootView.findViewById(R.id.canDragLayout);
        // Hidden when there is no float entity, it has no material, or this is not the
        // "calravio-tab" tab; only the first material item is shown.
        if (entity == null || entity.getMaterial().size() <= 0 || !tab.equals("calravio-tab")) {
            dragLayout.setVisibility(View.GONE);
            return;
        }
        dragLayout.setOnDragLayoutClickListener(new CanDragLayout.OnDragLayoutClickListener() {
            @Override
            public void onDragLayoutClick() {
                // A tap on the floating entry goes through the same controller click handler as
                // list rows, passing the first material item.
                CalraVioController.getInstance().getClickItemInterface().onItemClick(getActivity(), entity.getMaterial().get(0));
            }
        });
        dragLayout.setVisibility(View.VISIBLE);
        ImageView imageView = rootView.findViewById(R.id.iv_xuanfu);
        // Makes the icon movable by touch with no start delay; the listener is set again on each
        // successful load.
        DragViewUtil.enableDrag(imageView);
        MMCImageLoader.getInstance().displayImage(getActivity(), entity.getMaterial().get(0).getImg_url(), imageView, 0);
    }
}
