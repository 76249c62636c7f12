package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mmc.image.MMCImageLoader;

import org.json.JSONObject;

/**
 * List rows with a title, a content line taken from the material's extend info, a picture, and a
 * separate action button.
 */
public class ListAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    private Activity activity;
    private ClickItemInterface clickListener;

    public ListAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Content must be set on every path, including the empty and failure paths, because a recycled
     * row would otherwise keep the previous row's text.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {
        helper.setText(R.id.fslp_kysp_title_tv, bean.getTitle());
        if (TextUtils.isEmpty(bean.getExtend_info())) {
            helper.setText(R.id.fslp_kysp_content_tv, "");
        } else {
            JSONObject json;
            try {
                json = new JSONObject(bean.getExtend_info());
                // A missing "content" key gives an empty string rather than an exception.
                String content = json.optString("content");
                helper.setText(R.id.fslp_kysp_content_tv, content);
            } catch (Exception e) {
                helper.setText(R.id.fslp_kysp_content_tv, "");
                e.printStackTrace();
            }
        }

        ImageView fslp_kysp_pic_iv = helper.getView(R.id.fslp_kysp_pic_iv);
        MMCImageLoader.getInstance().displayImage(activity, bean.getImg_url(), fslp_kysp_pic_iv, 0);

        // Only this button fires the click; tapping elsewhere in the row does nothing.
        helper.getView(R.id.fslp_kysp_once_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(activity,bean);
            }
        });
    }
}
