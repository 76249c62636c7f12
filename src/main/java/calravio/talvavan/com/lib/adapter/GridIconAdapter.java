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
 * Icon grid: a title under each icon, with only the icon itself clickable.
 */
public class GridIconAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    private Activity activity;
    private ClickItemInterface clickListener;

    public GridIconAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * The listener is reset on each bind so a recycled cell reports its current material; taps on
     * the text do nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {
        helper.setText(R.id.tv_text, bean.getTitle());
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
