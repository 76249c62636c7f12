package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.view.View;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;
import calravio.talvavan.com.lib.weight.AdLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of ad cells; the whole AdLayout is clickable and reports its material.
 */
public class GridAdAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    private Activity activity;
    private ClickItemInterface clickListener;

    public GridAdAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Binding and listener are both replaced on each bind, so recycled cells never keep an earlier
     * material's click target.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {
        AdLayout adLayout =  helper.getView(R.id.adLayout);
        adLayout.setData(activity, bean);

        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(activity,bean);
            }
        });
    }
}
