/*
 * Shows a list of products built from ad data. onBindViewHolder parses each item's extend_info
 * JSON with Gson into an AdInfoBean, shows its name and description, and makes the buy button open
 * the in-app web browser at the product's URL. onCreateViewHolder stores the parent's context,
 * which click handlers use later to start the browser.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.pass.Constants;
import com.velviria.fengshui.pass.module.bean.AdInfoBean;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.web.WebIntentParams;

public class FslpBaZhaiProductAdapter extends RecyclerView.Adapter<FslpBaZhaiProductAdapter.ProductViewHolder> {

    private Context context;
    private Bundle bundle;
    private WebIntentParams webIntentParams;
    /**
     * Starts empty, so getItemCount returns 0 until entries are added to this list.
     */
    private List<BaZaiAdBean.DataBean> dataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder viewHolder, final int position) {
        // Any failure while binding, such as malformed JSON or a null extend_info (Gson returns
        // null for null input, and the following getName call then fails), is caught. The row then
        // keeps its previous text and button listener.
        try {
            String jsonString = dataList.get(position).getExtend_info();
            Gson gson = new Gson();
            final AdInfoBean adInfo = gson.fromJson(jsonString, AdInfoBean.class);
            viewHolder.infoText.setText(adInfo.getName());
            viewHolder.infoDetailText.setText(adInfo.getDesc());

            viewHolder.buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Params are built when the button is clicked, from the adInfo captured at
                    // bind time, so each row opens the URL of the item it was last bound to.
                    bundle = new Bundle();
                    webIntentParams = Constants.createWebIntentParams(adInfo.getUrl(), adInfo.getName(), true);
                    bundle.putParcelable("com_velviria_web_intent_params", webIntentParams);
                    webIntentParams.setCallbackUrl("测试");
                    WebBrowserActivity.goBrowser(context, webIntentParams);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored so that click handlers, which have no parent view, have a context to start the
        // browser. Every holder is created before it can be clicked, so this is set by then.
        context = parent.getContext();
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fslp_bz_product, parent, false));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private Button buyNowButton;
        private TextView infoText;
        private TextView infoDetailText;

        public ProductViewHolder(@NonNull View view) {
            super(view);
            buyNowButton = view.findViewById(R.id.fslp_product_buynow);
            infoText = view.findViewById(R.id.fslp_product_info);
            infoDetailText = view.findViewById(R.id.fslp_product_info_detail);
        }
    }

}
