package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mmc.image.MMCImageLoader;

/**
 * Icon-only list used for the horizontal strip; unlike GridIconAdapter there is no title text.
 */
public class GridIconMoreAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    private Activity activity;
    private ClickItemInterface clickListener;

    public GridIconMoreAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Only the icon is clickable, and its listener is replaced on each bind so a recycled cell
     * reports the current material.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        MMCImageLoader.getInstance().displayImage(activity, bean.getImg_url(), iv_icon, 0);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(activity,bean);
            }
        });
    }
}
