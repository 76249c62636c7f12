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
 * One full-width image per material; tapping the image reports that material.
 */
public class ListImageAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    private Activity activity;
    private ClickItemInterface clickListener;

    public ListImageAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * The listener is replaced on every bind so a recycled row reports the material it is
     * currently showing.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {
        ImageView imageView =  helper.getView(R.id.imageView);
        MMCImageLoader.getInstance().displayImage(activity, bean.getImg_url(), imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(activity,bean);
            }
        });
    }
}
