package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiWeiFragment;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.util.PingJiaConfig;
import oms.mmc.util.MMCUtil;

/**
 * One page of the chart analysis: the palace counted gongIndex palaces back from the 命宫, its stem and stars. The
 * palaces of the paid topics (夫妻 marriage, 财帛 fortune, 疾厄 health, 官禄 cause) show their pay tips and an unlock
 * button until the person's orders hold that service.
 */
public class MingPanAnalysisFragment extends BaseZiWeiFragment implements View.OnClickListener {

    /** Palace offsets of the paid topics, their service names and their pay-tip index. */
    static final int[] PAID_GONG = {2, 8, 4, 5};
    static final String[] PAID_SERVICE = {"marriage", "cause", "fortune", "health"};

    private String personId;
    private int gongIndex;
    private int page = -1;

    public static Bundle newArguments(String personId, int gongIndex, String title) {
        Bundle b = new Bundle();
        b.putString("person_id", personId);
        b.putInt("gong_index", gongIndex);
        b.putString("menu_title", title);
        return b;
    }

    /** The palace offset from the 命宫 (counted backwards, as the palace names run) of the palace at pos. */
    public static int getGongOffset(int mingGongIndex, int pos) {
        return ((mingGongIndex - pos) % 12 + 12) % 12;
    }

    public static MingPanAnalysisDetailActivity getDetailActivity(MingPanAnalysisFragment fragment) {
        return (MingPanAnalysisDetailActivity) fragment.getActivity();
    }

    public static CharSequence createTitleMark(Resources res) {
        SpannableString s = new SpannableString("◆ ");
        s.setSpan(new ForegroundColorSpan(res.getColor(R.color.ziwei_mingpan_analyse_tip)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static CharSequence createTitleText(String title, int color, int sizeSp) {
        SpannableString s = new SpannableString((title == null ? "" : title) + "\n");
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The service that unlocks the palace at this offset, or null when it is free. */
    public static String getServiceOf(int gongIndex) {
        for (int i = 0; i < PAID_GONG.length; i++) {
            if (PAID_GONG[i] == gongIndex) return PAID_SERVICE[i];
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getArguments().getString("person_id");
        gongIndex = getArguments().getInt("gong_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ziwei_plug_activity_mingpan_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MingPanAnalysisDetailActivity act = getDetailActivity(this);
        Person person = act.getPerson();
        MingPan mingPan = act.getMingPan();
        int position = indexOfGong(gongIndex);
        String[] titles = act.getResultTitleParts(position);
        ((TextView) view.findViewById(R.id.analysis_title)).setText(titles[titles.length - 1]);
        GongData gong = mingPan.getGong(((mingPan.getMingGongIndex() - gongIndex) % 12 + 12) % 12);
        List<String> names = getStarNames(gong.getStars());
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(createTitleMark(getResources()));
        content.append(createTitleText(getResources().getStringArray(R.array.ziwei_plug_xiantian_gong_name)[gongIndex],
                getResources().getColor(R.color.ziwei_mingpan_analyse_tip), 16));
        content.append(getString(R.string.ziwei_plug_analysis_gong_stars, TextUtils.join(" ", names)));
        ((TextView) view.findViewById(R.id.analysis_content)).setText(content);

        String service = getServiceOf(gongIndex);
        boolean locked = service != null && !UnlockManager.get().canAccessService(person, service);
        view.findViewById(R.id.analysis_lock_layout).setVisibility(locked ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.analysis_content).setVisibility(locked ? View.GONE : View.VISIBLE);
        if (locked) {
            int tip = 0;
            while (!PAID_SERVICE[tip].equals(service)) tip++;
            ((TextView) view.findViewById(R.id.analysis_tip_title)).setText(TextUtils.join("\n", act.getTipTitle(tip)));
            ((TextView) view.findViewById(R.id.analysis_tip_content)).setText(TextUtils.join("\n", act.getTipContent(tip)));
            Button unlock = view.findViewById(R.id.analysis_unlock_btn);
            unlock.setOnClickListener(this);
        }
    }

    private int indexOfGong(int gong) {
        int[] positions = getResources().getIntArray(R.array.ziwei_plug_mingpan_menu_gong_position);
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] == gong) return i;
        }
        return 0;
    }

    public static List<String> getStarNames(List<Star> stars) {
        List<String> names = new ArrayList<>();
        for (Star star : stars) {
            if (!TextUtils.isEmpty(star.getName())) names.add(star.getName());
        }
        return names;
    }

    /** The main stars (codes 0 to 13, levels 0 and 1). */
    public static List<Star> getMainStars(List<Star> stars) {
        List<Star> out = new ArrayList<>();
        for (Star star : stars) {
            if (star.getLevel() <= 1) out.add(star);
        }
        return out;
    }

    public static List<Star> filterMainStars(List<Star> stars) {
        return getMainStars(stars);
    }

    /** The auspicious stars: 禄存, 天马, 文曲/文昌, 左辅/右弼, 天魁/天钺 (palace range 6). */
    public static List<Star> getJiStars(List<Star> stars) {
        List<Star> out = new ArrayList<>();
        for (Star star : stars) {
            if (star.getPalaceRange() == 6) out.add(star);
        }
        return out;
    }

    /** The malefic stars: 擎羊/陀罗, 火星/铃星, 地空/地劫 (palace range 7). */
    public static List<Star> getShaStars(List<Star> stars) {
        List<Star> out = new ArrayList<>();
        for (Star star : stars) {
            if (star.getPalaceRange() == 7) out.add(star);
        }
        return out;
    }

    /** The stars that carry 化禄, 化权 or 化科 (a si hua other than 化忌, code 31). */
    public static List<Star> getKeyStars(List<Star> stars) {
        List<Star> out = new ArrayList<>();
        for (Star star : stars) {
            if (star.getLinkedStar() != null && star.getLinkedStar().getCode() != 31) out.add(star);
        }
        return out;
    }

    /** Whether the star's pair (文曲/文昌, 擎羊/陀罗, ...) is in the list too, so the two count as one pair. */
    public static boolean isRepeatedStar(Star star, List<Star> stars) {
        for (Star other : stars) {
            if (other.getCode() == star.getOppositeIndex()) return true;
        }
        return false;
    }

    public static Integer[] getStarIds(List<Star> stars) {
        Integer[] ids = new Integer[stars.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = stars.get(i).getCode();
        return ids;
    }

    public static CharSequence getColorText(String text, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static CharSequence getTitleText(String text) {
        SpannableString s = new SpannableString(text + "\n");
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public void notifyPage(int page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        getDetailActivity(this).showPayDialog();
    }

    /**
     * Clickable rating link. The fragment field must be set before the span is clicked or drawn, since
     * both paths dereference it.
     */
    static class RateLinkSpan extends ClickableSpan {
        MingPanAnalysisFragment fragment;

        @Override
        public void onClick(View widget) {
            PingJiaConfig.markGoMarket(fragment.getActivity());
            // Builds for Google Play open the store page for a fixed package; all other builds use the
            // generic rate-app flow.
            if (((ZiWeiBaseInfoLisntener) fragment.getActivity().getApplication()).isInfoReady()) {
                MMCUtil.openGooglePlayForPackage(fragment.getActivity(), "oms.mmc.fortunetelling.gmpay.lingdongziwei2");
            } else {
                MMCUtil.rateApp(fragment.getActivity());
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Drawn underlined in the tip color so it reads as a link.
            textPaint.setColor(fragment.getResources().getColor(R.color.ziwei_mingpan_analyse_tip));
            textPaint.setUnderlineText(true);
        }
    }
}
