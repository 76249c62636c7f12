/*
 * Loader that builds, on a background thread, a styled text of one person's scores for the current
 * day. It asks DayForturneDataInfo for the day's data from the person's gender and Lunar value,
 * then joins the highlighted name, a minggong line built from a branch name and four percentage
 * scores, each colored through createColoredText. When no data is available it returns just an
 * error message.
 */
package oms.mmc.fortunetelling.independent.ziwei.callback;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.loader.content.AsyncTaskLoader;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.util.DayForturneDataInfo;

public class YunChengLoader extends AsyncTaskLoader<SpannableStringBuilder> {

    private Person person;

    public YunChengLoader(Context context, Person person) {
        super(context);
        this.person = person;
    }

    @Override
    protected void onStartLoading() {
        // Starts a fresh load every time the loader is started, so the text is recomputed on each
        // start.
        forceLoad();
    }

    @Override
    public SpannableStringBuilder loadInBackground() {
        Resources resources = getContext().getResources();
        Person person = this.person;

        Calendar date = Calendar.getInstance();
        // Uses today's date with the hour forced to 1; the other time fields keep their current
        // values.
        date.set(Calendar.HOUR_OF_DAY, 1);
        DayForturneDataInfo info = DayForturneDataInfo.create(getContext(), person.getGender(), person.getLunar(), date);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null result still yields a non-null builder, holding only the error text.
        if (info == null) {
            String tips = resources.getString(R.string.ziwei_plug_day_yuncheng_error);
            return builder.append(tips);
        }

        // getLiuRiIndex must fall within the bounds of the oms_mmc_di_zhi array; the minggong text
        // is built from that branch name.
        String mingGongText = resources.getString(R.string.ziwei_plug_main_minggong_info, resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[info.getDayComponent().getLiuRiIndex()]);

        // The career, friend, wealth and health scores are shown in this order, each followed by a
        // percent sign; for example, a career score of 72 becomes "72%".
        int cayunScore = info.getCareerScore();
        int panyouScore = info.getFriendScore();
        int caiyunScore = info.getWealthScore();
        int jiankeScore = info.getHealthScore();


        String notifyno2 = resources.getString(R.string.ziwei_plug_yuncheng_notify_content2);
        String notifyno3 = resources.getString(R.string.ziwei_plug_yuncheng_notify_content3);
        String notifyno4 = resources.getString(R.string.ziwei_plug_yuncheng_notify_content4);
        String notifyno5 = resources.getString(R.string.ziwei_plug_yuncheng_notify_content5);

        String name = person.getName();

        SpannableString qiBiao = new SpannableString(name);
        int nameColor = resources.getColor(R.color.ziwei_main_name_color);
        // The name must be non-null. Both spans cover the whole name, and the size span is 14 in
        // density-independent units because its second argument is true.
        qiBiao.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qiBiao.setSpan(new AbsoluteSizeSpan(14, true), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(qiBiao).append("，");

        builder.append(mingGongText).append("\n");
        // The four scores are laid out two per line: a space separates the pair on each line, and
        // a newline follows the second score of the first pair.
        builder.append(notifyno2).append(createColoredText(cayunScore + "%", resources.getColor(R.color.ziwei_main_fuqi_color))).append(" ");
        builder.append(notifyno3).append(createColoredText(panyouScore + "%", resources.getColor(R.color.ziwei_main_shiyue_color))).append("\n");
        builder.append(notifyno4).append(createColoredText(caiyunScore + "%", resources.getColor(R.color.ziwei_main_caiyun_color))).append(" ");
        builder.append(notifyno5).append(createColoredText(jiankeScore + "%", resources.getColor(R.color.ziwei_main_jiankan_color)));
        return builder;
    }


    private SpannableString createColoredText(String content, int color) {

        SpannableString text = new SpannableString(content);
        text.setSpan(new ForegroundColorSpan(color),
                0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
