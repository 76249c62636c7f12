package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;
import calravio.talvavan.com.lib.weight.AdLayout;
import calravio.talvavan.com.lib.weight.BannerImageLoader;
import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;
import calravio.talvavan.com.lib.weight.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import mmc.image.MMCImageLoader;

/**
 * Multi-type feed adapter: each CalraVioEntity's type picks a layout, and convert() binds that
 * entity's material list into the layout's widgets. Types not registered below have no layout.
 */
public class CalraVioAdapter extends BaseQuickAdapter<CalraVioEntity, BaseViewHolder> {

    private Activity activity;

    private ClickItemInterface clickListener;

    public CalraVioAdapter(Activity activity, List<CalraVioEntity> data, final ClickItemInterface clickListener) {
        super(data);
        this.activity = activity;
        this.clickListener = clickListener;

        // The view type is the entity's own type value, so it must be one of the keys registered
        // next or the row cannot be inflated.
        setMultiTypeDelegate(new MultiTypeDelegate<CalraVioEntity>() {

            @Override
            protected int getItemType(CalraVioEntity calraVioEntity) {
                //根据你的实体类来判断布局类型
                return calraVioEntity.getType();
            }
        });

        // Several types share a layout (4, 5, 8 and 10; 2 and 11), so the switch in convert()
        // decides the column count and adapter, not the layout.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.lingji_ce_suan_item_1)//轮播
                .registerItemType(2, R.layout.lingji_ce_suan_item_2_11)//四个icon
                .registerItemType(3, R.layout.lingji_ce_suan_item_3)//资讯展示
                .registerItemType(4, R.layout.lingji_ce_suan_item_4_5_8_10)//两列
                .registerItemType(5, R.layout.lingji_ce_suan_item_4_5_8_10)//三列
                .registerItemType(6, R.layout.lingji_ce_suan_item_6)//三个
                .registerItemType(7, R.layout.lingji_ce_suan_item_7)
                .registerItemType(8, R.layout.lingji_ce_suan_item_4_5_8_10)
                .registerItemType(10, R.layout.lingji_ce_suan_item_4_5_8_10)//两列
                .registerItemType(11, R.layout.lingji_ce_suan_item_2_11)//一列
                .registerItemType(15, R.layout.lingji_ce_suan_item_15)
                .registerItemType(16, R.layout.lingji_ce_suan_item_custom_view)
                .registerItemType(17, R.layout.lingji_ce_suan_item_17)//竖列
        ;
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CalraVioEntity item) {
        // Every registered layout is expected to contain iv_title; an empty image URL hides it
        // instead of leaving a stale image.
        ImageView iv_title = helper.getView(R.id.iv_title);
        if (TextUtils.isEmpty(item.getImg_url())) {
            iv_title.setVisibility(View.GONE);
        } else {
            iv_title.setVisibility(View.VISIBLE);
            MMCImageLoader.getInstance().displayImage(activity, item.getImg_url(), iv_title, 0);
        }
        switch (helper.getItemViewType()) {

            case 1:
                // Each material contributes one banner image, in list order, so banner position i
                // maps to material i.
                List<String> images = new ArrayList<>();
                for (int i = 0; i < item.getMaterial().size(); i++) {
                    images.add(item.getMaterial().get(i).getImg_url());
                }

                Banner banner = helper.getView(R.id.banner);
                // With no material the banner is hidden and never started.
                if(images.size() > 0){
                    banner.setVisibility(View.VISIBLE);
                    banner.setAdapter(new BannerImageLoader(images));
                    // Each slide is shown for 3000 ms.
                    banner.setLoopTime(3000);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {

                        }
                    });
                    banner.start();
                }else {
                    banner.setVisibility(View.GONE);
                }
                break;
            case 2:
                RecyclerView recycleView = helper.getView(R.id.recycleView);
                recycleView.setLayoutManager(new GridLayoutManager(activity, 4));
                GridIconAdapter adapter = new GridIconAdapter(activity, R.layout.lingji_ce_suan_icon_item, item.getMaterial(),
                        clickListener);
                recycleView.setAdapter(adapter);
                break;
            case 3:
                // Views are rebuilt on every bind; children added by earlier binds of a recycled
                // holder are removed first.
                final ViewFlipper flipper = helper.getView(R.id.flipper);
                flipper.removeAllViews();

                for (int i = 0; i < item.getMaterial().size(); i++) {
                    final View view = View.inflate(activity, R.layout.lingji_ce_suan_news_layout, null);
                    final CalraVioEntity.MaterialBean bean = item.getMaterial().get(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each page captures its own material, so a click reports the item
                            // shown, not the last one looped over.
                            clickListener.onItemClick(activity, bean);
                        }
                    });
                    TextView tv_content = view.findViewById(R.id.tv_content);
                    ImageView iv_news = view.findViewById(R.id.iv_news);

                    tv_content.setText(item.getMaterial().get(i).getTitle());
                    MMCImageLoader.getInstance().displayImage(activity, item.getMaterial().get(i).getImg_url(), iv_news, R.drawable.lingji_loading_icon);

                    flipper.addView(view);
                }

                break;
            case 4:
                RecyclerView recycleView4 = helper.getView(R.id.recycleView4);
                recycleView4.setLayoutManager(new GridLayoutManager(activity, 2));
                // A divider is added only on the first bind, so a reused holder keeps a single
                // decoration.
                if (recycleView4.getItemDecorationCount() == 0)
                recycleView4.addItemDecoration(new DividerGridItemDecoration(activity, dpToPx(activity, 1), R.color.lineView));
                GridAdAdapter adapter4 = new GridAdAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item, item.getMaterial(),
                        clickListener);
                recycleView4.setAdapter(adapter4);
                break;
            case 5:
                // Types 4, 5, 8 and 10 share one layout and therefore one RecyclerView id; only
                // the span count and adapter differ.
                RecyclerView recycleView5 = helper.getView(R.id.recycleView4);
                recycleView5.setLayoutManager(new GridLayoutManager(activity, 3));
                if (recycleView5.getItemDecorationCount() == 0)
                recycleView5.addItemDecoration(new DividerGridItemDecoration(activity, dpToPx(activity, 1), R.color.lineView));
                GridAdAdapter adapter5 = new GridAdAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item, item.getMaterial(),
                        clickListener);
                recycleView5.setAdapter(adapter5);
                break;
            case 6:
                //三个广告
                final AdLayout adLayout6_1 = helper.getView(R.id.adLayout6_1);
                final AdLayout adLayout6_2 = helper.getView(R.id.adLayout6_2);
                final AdLayout adLayout6_3 = helper.getView(R.id.adLayout6_3);

                // Slots are chosen by the material's sort value, not list position; sorts outside
                // 1..3 are ignored, and a slot with no match keeps whatever it showed before.
                for (int i = 0; i < item.getMaterial().size(); i++) {
                    final CalraVioEntity.MaterialBean bean = item.getMaterial().get(i);
                    if (item.getMaterial().get(i).getSort() == 1) {
                        bindAdLayout(adLayout6_1, bean);
                    } else if (item.getMaterial().get(i).getSort() == 2) {
                        bindAdLayout(adLayout6_2, bean);
                    } else if (item.getMaterial().get(i).getSort() == 3) {
                        bindAdLayout(adLayout6_3, bean);
                    }
                }
                break;
            case 7:
                final AdLayout adLayout7_1 = helper.getView(R.id.adLayout7_1);
                final AdLayout adLayout7_2 = helper.getView(R.id.adLayout7_2);
                final AdLayout adLayout7_3 = helper.getView(R.id.adLayout7_3);
                final AdLayout adLayout7_4 = helper.getView(R.id.adLayout7_4);
                final AdLayout adLayout7_5 = helper.getView(R.id.adLayout7_5);

                // Same as type 6 but with five slots; a duplicate sort value overwrites its slot
                // with the later material.
                for (int i = 0; i < item.getMaterial().size(); i++) {
                    final CalraVioEntity.MaterialBean bean = item.getMaterial().get(i);
                    if (item.getMaterial().get(i).getSort() == 1) {
                        bindAdLayout(adLayout7_1, bean);  
                    } else if (item.getMaterial().get(i).getSort() == 2) {
                        bindAdLayout(adLayout7_2, bean); 
                    } else if (item.getMaterial().get(i).getSort() == 3) {
                        bindAdLayout(adLayout7_3, bean); 
                    } else if (item.getMaterial().get(i).getSort() == 4) {
                        bindAdLayout(adLayout7_4, bean); 
                    } else if (item.getMaterial().get(i).getSort() == 5) {
                        bindAdLayout(adLayout7_5, bean); 
                    }
                }
                break;
            case 8:
                RecyclerView recycleView8 = helper.getView(R.id.recycleView4);
                recycleView8.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                GridIconMoreAdapter adapter8 = new GridIconMoreAdapter(activity, R.layout.lingji_ce_suan_icon_more_item, item.getMaterial(),
                        clickListener);
                recycleView8.setAdapter(adapter8);
                break;

            case 10:
                RecyclerView recycleView10 = helper.getView(R.id.recycleView4);
                recycleView10.setLayoutManager(new GridLayoutManager(activity, 2));
                // 8 dp padding on every side, for the layout with built-in item margins.
                int padding = dpToPx(activity,8);
                recycleView10.setPadding(padding,padding,padding,padding);
                GridAdAdapter adapter10 = new GridAdAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item_margin, item.getMaterial(),
                        clickListener);
                recycleView10.setAdapter(adapter10);
                break;

            case 11:
                RecyclerView recycleView11 = helper.getView(R.id.recycleView);
                recycleView11.setLayoutManager(new LinearLayoutManager(activity));
                if (recycleView11.getItemDecorationCount() == 0)
                recycleView11.addItemDecoration(new DividerItemDecoration(activity, 1, dpToPx(activity, 1), R.color.lineView));
                ListAdapter adapter11 = new ListAdapter(activity, R.layout.item_list_kaiyun_shengpin_view, item.getMaterial(),
                        clickListener);
                recycleView11.setAdapter(adapter11);
                break;

            case 15:
                String img_url15 = item.getImg_url();
                // The title image field holds two URLs joined by ';'; any other count leaves both
                // title images unloaded.
                String[] split = TextUtils.isEmpty(img_url15) ? new String[0] : img_url15.split(";");
                if (split.length == 2) {
                    MMCImageLoader.getInstance().displayImage(activity, split[0], ((ImageView) helper.getView(R.id.iv_title1)), 0);
                    MMCImageLoader.getInstance().displayImage(activity, split[1], ((ImageView) helper.getView(R.id.iv_title2)), 0);
                }

                // Eight fixed icon slots; material i goes into slot i, so more than eight
                // materials would index past the list.
                List<ImageView> iconList = new ArrayList<>();
                iconList.add((ImageView) helper.getView(R.id.iv_icon1));
                iconList.add((ImageView) helper.getView(R.id.iv_icon2));
                iconList.add((ImageView) helper.getView(R.id.iv_icon3));
                iconList.add((ImageView) helper.getView(R.id.iv_icon4));
                iconList.add((ImageView) helper.getView(R.id.iv_icon5));
                iconList.add((ImageView) helper.getView(R.id.iv_icon6));
                iconList.add((ImageView) helper.getView(R.id.iv_icon7));
                iconList.add((ImageView) helper.getView(R.id.iv_icon8));
                for (int i = 0; i < item.getMaterial().size(); i++) {
                    MMCImageLoader.getInstance().displayImage(activity, item.getMaterial().get(i).getImg_url(), iconList.get(i), 0);
                    final CalraVioEntity.MaterialBean bean = item.getMaterial().get(i);
                    iconList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickListener.onItemClick(activity, bean);
                        }
                    });
                }
                break;
            // Custom view type: nothing is bound here beyond the shared title image.
            case 16:
                break;
            case 17:
                RecyclerView recycleView17 = helper.getView(R.id.recycleView);
                recycleView17.setLayoutManager(new LinearLayoutManager(activity));
                ListImageAdapter listImageAdapter17 = new ListImageAdapter(activity, R.layout.lingji_ce_suan_item_list, item.getMaterial(),
                        clickListener);
                recycleView17.setAdapter(listImageAdapter17);
                break;
        }
    }

   /**
    * Fills one ad slot and makes a click report that slot's material.
    */
   private void bindAdLayout(AdLayout adLayout, CalraVioEntity.MaterialBean bean) {
       final CalraVioEntity.MaterialBean finalBean = bean;

       adLayout.setData(activity,finalBean);
       adLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               clickListener.onItemClick(activity, finalBean);
           }
       }); 
   }
}
