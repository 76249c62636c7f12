/*
 * Shows the professional natal chart for the current person. createSucceedView inflates the
 * layout, bindViews looks up every TextView and the share container, and fillBaziData builds a
 * Bazi from the person and copies its values into those views. bindViews must run before
 * fillBaziData, because fillBaziData writes into the fields that bindViews sets. The per-pillar
 * rows read four entries each and the dayun rows read eight, all by fixed index. A button posts a
 * page-change event, and the fragment stays registered on the default EventBus from onCreate to
 * onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.factory.BaziFactory;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;

/***
 * 功能： 八字命盘_先天命盘_专业版
 ***/
public class MingPanXiantianMingpanZhuanyeFragment extends BaseFragment {


    /**
     * Tapping it posts ViewPagerChangeEvent(0) on the default EventBus. The listener is attached
     * at the end of fillBaziData, not in bindViews.
     */
    private Button changeViewButton;

    private TextView nameText;
    private TextView sexText;
    private TextView gongliText;
    private TextView nongliText;
    private TextView zodiacText;

    /**
     * Shows one of two string resources chosen by the person's gender code, not text taken from
     * the Bazi object.
     */
    private TextView qianzaoKunzaoText;

    //命格层次
    private TextView shishen1Text;
    private TextView shishen2Text;
    private TextView shishen3Text;
    private TextView shishen4Text;

    //八字
    private TextView bazi1Text;
    private TextView bazi2Text;
    private TextView bazi3Text;
    private TextView bazi4Text;

    //藏干
    private TextView zanggan1Text;
    private TextView zanggan2Text;
    private TextView zanggan3Text;
    private TextView zanggan4Text;

    //支神层次
    private TextView zhishen1Text;
    private TextView zhishen2Text;
    private TextView zhishen3Text;
    private TextView zhishen4Text;

    //纳音
    private TextView nayin1Text;
    private TextView nayin2Text;
    private TextView nayin3Text;
    private TextView nayin4Text;

    //地势
    private TextView dishi1Text;
    private TextView dishi2Text;
    private TextView dishi3Text;
    private TextView dishi4Text;

    private TextView wangxiangXiuQiusiText;
    private TextView xiyongShenText;
    private TextView taiyuanText;
    private TextView rikongText;


    //大运
    private TextView qiDayunText;


    /**
     * Eight age labels, paired by position with dayun1Text to dayun8Text. ageNText shows
     * dayunAges[N-1] and dayunNText shows dayunCyclicaYears[N-1].
     */
    private TextView age1Text;
    private TextView age2Text;
    private TextView age3Text;
    private TextView age4Text;
    private TextView age5Text;
    private TextView age6Text;
    private TextView age7Text;
    private TextView age8Text;


    private TextView dayun1Text;
    private TextView dayun2Text;
    private TextView dayun3Text;
    private TextView dayun4Text;
    private TextView dayun5Text;
    private TextView dayun6Text;
    private TextView dayun7Text;
    private TextView dayun8Text;


    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_professional_fragment_layout,null);

        // Must come before fillBaziData, because every field written there stays null until
        // bindViews assigns it, and fillBaziData would then throw NullPointerException.
        bindViews(contentView);

        // Runs on every createSucceedView call, so a rebuilt view is refilled from the current
        // person rather than from any state kept in the fragment.
        fillBaziData();

        return contentView;
    }

    /**
     * 填充八字数据
     */
    private void fillBaziData(){
        // The result is used without a null check, both here and in BaziFactory.createBazi below.
        BaziPerson person = LingjiBaziPayController.getCurrentPerson(getActivity(), false);
        // Gender code 0 selects the kunzao string, and any other value selects qianzao.
        qianzaoKunzaoText.setText(person.getContact().getGender() == 0 ? R.string.eightcharacters_kunzao : R.string.eightcharacters_qianzao);
        // Apart from the gender check above, every value shown below comes from this one Bazi
        // object.
        Bazi bazi = BaziFactory.createBazi(getActivity(), person, false);
        nameText.setText(bazi.getName());
        sexText.setText(bazi.getSex());
        gongliText.setText(bazi.getGongli());
        nongliText.setText(bazi.getNongli());
        zodiacText.setText(bazi.getZodiac());

        //命格层次
        String[] shishens = bazi.getShishens();
        // Indexes 0 to 3 are read without a length check, so getShishens must return at least four
        // entries or this throws ArrayIndexOutOfBoundsException. The same holds for the other
        // four-entry arrays below.
        shishen1Text.setText(shishens[0]);
        shishen2Text.setText(shishens[1]);
        shishen3Text.setText(shishens[2]);
        shishen4Text.setText(shishens[3]);

        //八字
        SpannableStringBuilder[] qianzaoKunzaos = bazi.getQianzaoKunzaos();
        // These are SpannableStringBuilder values, so setText keeps whatever spans Bazi attached
        // to them.
        bazi1Text.setText(qianzaoKunzaos[0]);
        bazi2Text.setText(qianzaoKunzaos[1]);
        bazi3Text.setText(qianzaoKunzaos[2]);
        bazi4Text.setText(qianzaoKunzaos[3]);

        //藏干
        SpannableStringBuilder[] zanggans = bazi.getZanggans();
        zanggan1Text.setText(zanggans[0]);
        zanggan2Text.setText(zanggans[1]);
        zanggan3Text.setText(zanggans[2]);
        zanggan4Text.setText(zanggans[3]);

        //支神层次
        String[] zhishens = bazi.getZhishens();
        zhishen1Text.setText(zhishens[0]);
        zhishen2Text.setText(zhishens[1]);
        zhishen3Text.setText(zhishens[2]);
        zhishen4Text.setText(zhishens[3]);

        //纳音信息
        String[] nayins = bazi.getNayins();
        nayin1Text.setText(nayins[0]);
        nayin2Text.setText(nayins[1]);
        nayin3Text.setText(nayins[2]);
        nayin4Text.setText(nayins[3]);



        //地势
        String[] dishis = bazi.getDishis();
        dishi1Text.setText(dishis[0]);
        dishi2Text.setText(dishis[1]);
        dishi3Text.setText(dishis[2]);
        dishi4Text.setText(dishis[3]);

        // These four rows are single values, not per-pillar arrays.
        wangxiangXiuQiusiText.setText(bazi.getWangxiangxiuqiusi());
        xiyongShenText.setText(bazi.getXiyongShen());
        taiyuanText.setText(bazi.getTaiyuan());
        rikongText.setText(bazi.getRikong());

        //大运设置
        qiDayunText.setText(bazi.getQidayun());
        // The eight ages are read by fixed index, so getDayunAges must supply at least eight
        // entries. Any entries past the eighth are not shown.
        int[] dayunAges = bazi.getDayunAges();
        // String concatenation turns the int into decimal text, so 8 becomes "8". Passing the int
        // directly would pick the setText(int) overload, which looks the number up as a string
        // resource id.
        age1Text.setText("" + dayunAges[0]);
        age2Text.setText("" + dayunAges[1]);
        age3Text.setText("" + dayunAges[2]);
        age4Text.setText("" + dayunAges[3]);
        age5Text.setText("" + dayunAges[4]);
        age6Text.setText("" + dayunAges[5]);
        age7Text.setText("" + dayunAges[6]);
        age8Text.setText("" + dayunAges[7]);


        // Also read by indexes 0 to 7, matching the age row above position for position.
        SpannableStringBuilder[] dayunCyclicaYears = bazi.getDayunCyclicaYears();
        dayun1Text.setText(dayunCyclicaYears[0]);
        dayun2Text.setText(dayunCyclicaYears[1]);
        dayun3Text.setText(dayunCyclicaYears[2]);
        dayun4Text.setText(dayunCyclicaYears[3]);
        dayun5Text.setText(dayunCyclicaYears[4]);
        dayun6Text.setText(dayunCyclicaYears[5]);
        dayun7Text.setText(dayunCyclicaYears[6]);
        dayun8Text.setText(dayunCyclicaYears[7]);


        // Attached after all text is set, and each createSucceedView call replaces the listener on
        // the newly bound button.
        changeViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts the event with value 0. Whatever subscribes to ViewPagerChangeEvent
                // decides what that value does.
                EventBus.getDefault().post(new ViewPagerChangeEvent(0));
            }
        });

    }

    /**
     * Looks up each view by id in the inflated layout and stores it in its field. An id missing
     * from the layout leaves that field null, and fillBaziData then throws.
     */
    private void bindViews(View contentView) {

        changeViewButton = contentView.findViewById(R.id.change_view_button_xiantian_mingpan_professional);
        nameText = contentView.findViewById(R.id.name_textView_xiantian_mingpan_professional);
        sexText = contentView.findViewById(R.id.sex_textView_xiantian_mingpan_professional);
        gongliText = contentView.findViewById(R.id.gongli_textView_xiantian_mingpan_professional);
        nongliText = contentView.findViewById(R.id.nongli_textView_xiantian_mingpan_professional);
        zodiacText = contentView.findViewById(R.id.zodiac_textView_xiantian_mingpan_professional);
        qianzaoKunzaoText = contentView.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_professional);

        //命格层次
        shishen1Text = contentView.findViewById(R.id.shishen_1_textView_xiantian_mingpan_professional);
        shishen2Text = contentView.findViewById(R.id.shishen_2_textView_xiantian_mingpan_professional);
        shishen3Text = contentView.findViewById(R.id.shishen_3_textView_xiantian_mingpan_professional);
        shishen4Text = contentView.findViewById(R.id.shishen_4_textView_xiantian_mingpan_professional);

        //八字
        bazi1Text = contentView.findViewById(R.id.bazi_1_textView_xiantian_mingpan_professional);
        bazi2Text = contentView.findViewById(R.id.bazi_2_textView_xiantian_mingpan_professional);
        bazi3Text = contentView.findViewById(R.id.bazi_3_textView_xiantian_mingpan_professional);
        bazi4Text = contentView.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional);


        //藏干
        zanggan1Text = contentView.findViewById(R.id.zanggan_1_textView_xiantian_mingpan_professional);
        zanggan2Text = contentView.findViewById(R.id.zanggan_2_textView_xiantian_mingpan_professional);
        zanggan3Text = contentView.findViewById(R.id.zanggan_3_textView_xiantian_mingpan_professional);
        zanggan4Text = contentView.findViewById(R.id.zanggan_4_textView_xiantian_mingpan_professional);

        //支神层次
        zhishen1Text = contentView.findViewById(R.id.zhishen_1_textView_xiantian_mingpan_professional);
        zhishen2Text = contentView.findViewById(R.id.zhishen_2_textView_xiantian_mingpan_professional);
        zhishen3Text = contentView.findViewById(R.id.zhishen_3_textView_xiantian_mingpan_professional);
        zhishen4Text = contentView.findViewById(R.id.zhishen_4_textView_xiantian_mingpan_professional);

        //纳音
        nayin1Text = contentView.findViewById(R.id.nayin_1_textView_xiantian_mingpan_professional);
        nayin2Text = contentView.findViewById(R.id.nayin_2_textView_xiantian_mingpan_professional);
        nayin3Text = contentView.findViewById(R.id.nayin_3_textView_xiantian_mingpan_professional);
        nayin4Text = contentView.findViewById(R.id.nayin_4_textView_xiantian_mingpan_professional);

        //地势
        dishi1Text = contentView.findViewById(R.id.dishi_1_textView_xiantian_mingpan_professional);
        dishi2Text = contentView.findViewById(R.id.dishi_2_textView_xiantian_mingpan_professional);
        dishi3Text = contentView.findViewById(R.id.dishi_3_textView_xiantian_mingpan_professional);
        dishi4Text = contentView.findViewById(R.id.dishi_4_textView_xiantian_mingpan_professional);


        wangxiangXiuQiusiText = contentView.findViewById(R.id.wangxiang_xiu_qiusi_textView_xiantian_mingpan_professional);
        xiyongShenText = contentView.findViewById(R.id.xiyong_shen_textView_xiantian_mingpan_professional);
        taiyuanText = contentView.findViewById(R.id.taiyuan_textView_xiantian_mingpan_professional);
        rikongText = contentView.findViewById(R.id.rikong_textView_xiantian_mingpan_professional);

        //大运
        qiDayunText = contentView.findViewById(R.id.qi_dayun_textView_xiantian_mingpan_professional);
        //大运年龄
        age1Text = contentView.findViewById(R.id.age_1_textView_xingtian_mingpan_professional);
        // These age and dayun resource names are spelled xingtian, unlike the xiantian ids above,
        // and they must stay as written to match the layout.
        age2Text = contentView.findViewById(R.id.age_2_textView_xingtian_mingpan_professional);
        age3Text = contentView.findViewById(R.id.age_3_textView_xingtian_mingpan_professional);
        age4Text = contentView.findViewById(R.id.age_4_textView_xingtian_mingpan_professional);
        age5Text = contentView.findViewById(R.id.age_5_textView_xingtian_mingpan_professional);
        age6Text = contentView.findViewById(R.id.age_6_textView_xingtian_mingpan_professional);
        age7Text = contentView.findViewById(R.id.age_7_textView_xingtian_mingpan_professional);
        age8Text = contentView.findViewById(R.id.age_8_textView_xingtian_mingpan_professional);

        //大运
        dayun1Text = contentView.findViewById(R.id.dayun_1_textView_xingtian_mingpan_professional);
        dayun2Text = contentView.findViewById(R.id.dayun_2_textView_xingtian_mingpan_professional);
        dayun3Text = contentView.findViewById(R.id.dayun_3_textView_xingtian_mingpan_professional);
        dayun4Text = contentView.findViewById(R.id.dayun_4_textView_xingtian_mingpan_professional);
        dayun5Text = contentView.findViewById(R.id.dayun_5_textView_xingtian_mingpan_professional);
        dayun6Text = contentView.findViewById(R.id.dayun_6_textView_xingtian_mingpan_professional);
        dayun7Text = contentView.findViewById(R.id.dayun_7_textView_xingtian_mingpan_professional);
        dayun8Text = contentView.findViewById(R.id.dayun_8_textView_xingtian_mingpan_professional);

        // Sets the inherited shareView field to the chart container, while the other pages in this
        // package point it at their own list or detail view.
        shareView = contentView.findViewById(R.id.mingpan_content);

    }

    @Override
    protected int getShareType() {
        // A fixed code per page. The personality pages return 0, 2 and 3, so 1 marks this chart
        // page.
        return 1;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Always reports success because the data is built in createSucceedView instead of here.
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than per view, and matched by unregister
        // in onDestroy. EventBus rejects a second register of the same object, so the pair must
        // stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription so the process-wide default EventBus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
