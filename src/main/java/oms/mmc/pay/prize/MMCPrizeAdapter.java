/*
 * Binds one prize to a list row. The big type parsed from the rule id picks the icon and the
 * default background, and the prize status picks the label and can switch the background to the
 * used one. The title shows either an amount or a discount, by the same rule the activity uses for
 * prize_name, and the expiry line formats overtime as a date.
 */
package oms.mmc.pay.prize;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.app.adapter.CommonAdapter2;
import oms.mmc.app.adapter.ViewHolder;

public class MMCPrizeAdapter extends CommonAdapter2<MMCPrizeEntity> {
    private Context context;

    public MMCPrizeAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, MMCPrizeEntity entity) {
        int imgSrc = R.drawable.oms_mmc_prize_gift_app;
        int itemBg = R.drawable.oms_mmc_prize_item_no_use_nor;
        // Rule ids that fail parsing fall back to the default type, whose big type 6 gives the app
        // icon. A rule id such as 0201001 has big type 2 and gets the shop icon. Big types outside
        // 1 to 7 keep the app values set above.
        MMCPrizeType prizeRuleType = MMCPrizeType.parseRuleId(entity.getPrizeRuleId());

        switch (prizeRuleType.getBigType()) {
            case 4:
            case 5:
            case 6:
            case 7:
                imgSrc = R.drawable.oms_mmc_prize_gift_app;
                itemBg = R.drawable.oms_mmc_prize_item_no_use_nor;
                break;
            case 2:
            case 3:
                imgSrc = R.drawable.oms_mmc_prize_gift_shop;
                itemBg = R.drawable.oms_mmc_prize_item_no_use_act;
                break;
            case 1:
                imgSrc = R.drawable.oms_mmc_prize_gift_wap;
                itemBg = R.drawable.oms_mmc_prize_item_no_use_act;
                break;
            default:
                break;
        }
        holder.setImageResourceAt(R.id.lingji_prize_listview_item_icon, imgSrc);
        LinearLayout itemLayout = holder.findView(R.id.lingji_prize_listview_item_container);
        TextView itemUseTestView = holder.findView(R.id.lingji_prize_listview_item_use);

        // Statuses 1 and 3 replace the type background with the used one. Statuses 0, 2 and 4 keep
        // it, and any other status sets no label text.
        if (entity.getPrizeStatus() == 0) {
            itemUseTestView.setText(R.string.oms_mmc_prize_text_use);
        } else if (entity.getPrizeStatus() == 1) {
            itemBg = R.drawable.oms_mmc_prize_item_used;
            itemUseTestView.setText(R.string.oms_mmc_prize_text_used);
        } else if (entity.getPrizeStatus() == 2) {
            itemUseTestView.setText(R.string.oms_mmc_prize_text_using);
        } else if (entity.getPrizeStatus() == 3) {
            itemBg = R.drawable.oms_mmc_prize_item_used;
            itemUseTestView.setText(R.string.oms_mmc_prize_text_over_time);
        } else if (entity.getPrizeStatus() == 4) {
            itemUseTestView.setText(R.string.oms_mmc_prize_text_wait_active);
        }
        itemLayout.setBackgroundResource(itemBg);
        int time = (int) entity.getNum();
        // 金额券显示金额，其余按折扣显示
        if ("1".equals(entity.getPriceType()) && time != 0) {
            holder.<TextView>findView(R.id.lingji_prize_listview_item_title).setText(entity.getPrizeName() + time + context.getString(R.string.com_velviria_pay_act_time_coupon));
        } else {
            String discount = MMCPrizeEntity.formatDiscount(entity.getNum());
            if (TextUtils.isEmpty(discount)) {
                holder.<TextView>findView(R.id.lingji_prize_listview_item_title).setText(entity.getPrizeName());
            } else {
                holder.<TextView>findView(R.id.lingji_prize_listview_item_title).setText(entity.getPrizeName() + discount + "\u6298");
            }
        }

        // overtime must be a numeric string of seconds since the epoch; it is scaled to
        // milliseconds and printed as yyyy-MM-dd after the limit-time prefix. Long.parseLong
        // throws on anything else.
        long cTime = Long.parseLong(entity.getOverTime()) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = context.getString(R.string.oms_mmc_prize_text_limit_time) + sdf.format(new Date(cTime));
        holder.<TextView>findView(R.id.lingji_prize_listview_item_date).setText(date);
    }
}
