package com.velviria.huangli.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.util.ZeriResultItemBuilder;

/** The dates a date selection found, each row bound by the item builder. */
public class ZeriResultAdapter extends BaseQuickAdapter<ResultData.Item, BaseViewHolder> {
    private final ZeriResultItemBuilder builder;

    public ZeriResultAdapter(int layoutResId, ZeriResultItemBuilder builder) {
        super(layoutResId);
        this.builder = builder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultData.Item item) {
        // A saved row is bound again, so it shows that it is saved and is not saved twice.
        builder.bindResultItem(helper.itemView, helper.getAdapterPosition() - getHeaderLayoutCount(), item,
                new ZeriResultItemBuilder.ZeriResultCallBack() {
                    @Override
                    public void onCollectionChanged(int position) {
                        notifyItemChanged(position + getHeaderLayoutCount());
                    }
                }, true);
    }
}
