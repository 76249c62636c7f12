/*
 * Shows the master-advice page of a chart-analysis pager, or a pay panel when the person lacks
 * access. onCreate reads the person id from the arguments, loads the person, decides access
 * (example profiles always get it) and builds their chart. For unlocked users, onViewCreated
 * either reuses advice read back from saved state or submits LoadDataThread to the host activity.
 * That task posts its result to the handler, which renders it through showDaShiData. The host must
 * be MingPanAnalysisDetailActivity, whose ViewPager the prev and next buttons move through; from
 * index 12, next opens the yearly-fortune screen.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.manager.YearControlHelper;

import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiWeiFragment;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.Util;
import oms.mmc.ziwei.model.DaShiGongInfo;
import oms.mmc.ziwei.model.DaShiZhenYan;
import oms.mmc.ziwei.model.GongWeiInfo;
import oms.mmc.ziwei.model.KaiYunInfo;

public class AnalysisDaShiFragment extends BaseZiWeiFragment implements View.OnClickListener {

    private MingPan mingPan;
    private Person person;
    private int currentIndex;
    private Button nextButton;
    private Button prevButton;
    /**
     * Read once when the fragment is built; the value is passed to LiuNianActivity when next is
     * pressed on the last page.
     */
    private int year = YearControlHelper.getInstance().getYear();
    private boolean unlocked = false;
    private boolean hideTopView = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * results posted from LoadDataThread are handled there.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The result can arrive after the fragment is detached; rendering then would call
            // findViewById and getResources on a fragment without a host, so the message is
            // dropped.
            if (!AnalysisDaShiFragment.this.isAdded()) return;
            switch (msg.what) {
                case 0:
                    // Kept in the field so a later onViewCreated renders it directly instead of
                    // submitting the task again.
                    daShiZhenYan = (DaShiZhenYan) msg.obj;
                    showDaShiData(daShiZhenYan);
                    break;
            }
        }
    };
    private DaShiZhenYan daShiZhenYan;

    /**
     * These keys must match those read in onCreate; "menu_title" is stored but not read by this
     * class.
     */
    public static Bundle createArguments(String id, String title, boolean hideTopView) {
        Bundle b = new Bundle();
        b.putString("person_id", id);
        b.putString("menu_title", title);
        b.putBoolean("hidetopview", hideTopView);
        return b;
    }

    @Override
    public String getPageName() {
        return "ziwei_analysis_dashi";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: a fragment created without the createArguments bundle fails
        // here.
        Bundle argument = getArguments();
        String id = argument.getString("person_id");
        hideTopView = argument.getBoolean("hidetopview");
        if (savedInstanceState != null) {
            // Restores advice stored under the person id as key, which lets onViewCreated skip the
            // reload.
            daShiZhenYan = (DaShiZhenYan) savedInstanceState.getSerializable(String.valueOf(id));
        }
        person = PersonProvider.getPerson(getActivity(), id);
        unlocked = UnlockManager.get().canAccessMaster(person);
        // Example profiles are always unlocked, whatever canAccessMaster returned.
        if (person.isExample()) {
            unlocked = true;
        }
        MingGongFactory factory = MingGongFactory.getInstance(getActivity());
        mingPan = factory.createMingPan(getActivity(), person.getLunar(), person.getGender());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ziwei_plug_activity_mingpan_dashi, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        View payView = view.findViewById(R.id.ziwei_plug_pay_view_id);
        nextButton = view.findViewById(R.id.liunian_tv_next);
        prevButton = view.findViewById(R.id.liunian_tv_prev);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Cast without a check: any other host activity throws ClassCastException here.
        MingPanAnalysisDetailActivity act = (MingPanAnalysisDetailActivity) getActivity();
        LinearLayout linearLayout = view.findViewById(R.id.ziwei_plug_analysis_pay);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.showPayDialog();
            }
        });


        /*顶部图片*/
        ImageView mTopImage = (ImageView) findViewById(R.id.dashi_bg_img);
        String defaultTopUrl = "https://cdn.example/image/master-top-750x322.png";
        String topmasterImgUrl = OnlineData.getInstance().getStringCompat(getContext(), "master_top_pic_url", defaultTopUrl);
        MMCImageLoader.getInstance().displayImage(getActivity(), topmasterImgUrl, mTopImage, 0);


        //购买界面赋值TIP
        if (!unlocked) {
            LinearLayout containerLayout = payView.findViewById(R.id.ziwei_pay_tip_container);
            // Tip set 4 belongs to this page. Titles and contents are paired by index, and the
            // loop runs over the contents, so the title array must be at least as long.
            String[] payTip = act.getTipTitle(4);
            String[] payTipinfo = act.getTipContent(4);
            for (int i = 0; i < payTipinfo.length; i++) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.ziwei_plug_pay_tips_item, null);
                TextView tipTitle = item.findViewById(R.id.ziwei_pay_tips_title);
                TextView tipContent = item.findViewById(R.id.ziwei_pay_tips_content);
                tipTitle.setText(payTip[i]);
                tipContent.setText(payTipinfo[i]);
                containerLayout.addView(item);
            }
            payView.setVisibility(View.VISIBLE);
        } else {
            payView.setVisibility(View.GONE);
            // The advice reads the stars by name, from the star catalogue of the data file: without it the page says so.
            if (Util.isEmpty(MingGongFactory.getInstance(getActivity()).getStarById("0").getName())) {
                TextView empty = new TextView(getActivity());
                empty.setText(R.string.ziwei_plug_dashi_no_data);
                ((LinearLayout) findViewById(R.id.ziwei_plug_dashi_container)).addView(empty);
                // Returns before the progress bar is shown or any load is started, so the page
                // shows only the no-data text.
                return;
            }
            // Shown until showDaShiData finishes, which hides it again.
            findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            if (daShiZhenYan == null) {
                // The DaShiZhenYan constructor does the computation, so it runs off the main
                // thread inside this task.
                act.submitTask(new LoadDataThread());
            } else {
                showDaShiData(daShiZhenYan);
            }
        }

    }

    /**
     * Handed to submitTask as a Runnable; run builds the advice and posts it as message 0 to
     * handler.
     */
    class LoadDataThread extends Thread {

        @Override
        public void run() {
            DaShiZhenYan daShiZhenYan = new DaShiZhenYan(mingPan, getActivity(), person);
            handler.obtainMessage(0, daShiZhenYan).sendToTarget();
        }
    }

    /**
     * Adds one item per palace entry to the container, then an optional kai-yun block, and finally
     * hides the progress bar.
     */
    public void showDaShiData(DaShiZhenYan daShiZhenYan) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ziwei_plug_dashi_container);
        List<DaShiGongInfo> daShiList = daShiZhenYan.getAllDaShiInfo();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Resources resource = getResources();
        for (int i = 0; i < daShiList.size(); i++) {
            DaShiGongInfo tiarn = daShiList.get(i);
            View convertView = inflater.inflate(R.layout.ziwei_plug_dashi_zhenyan_item, null);
            TextView dashiTitle = convertView.findViewById(R.id.ziwei_plug_dashi_title);
            TextView dashiContent = convertView.findViewById(R.id.ziwei_plug_dashi_content);
            TextView tediantView = convertView.findViewById(R.id.ziwei_plug_tiedian_content);
            TextView jianyiView = convertView.findViewById(R.id.ziwei_plug_dashi_jianyi_content);
            dashiTitle.setText(tiarn.getTitile());
            GongWeiInfo gongInfo = tiarn.getGongWei();
            String zhuxing = resource.getString(R.string.ziwei_plug_dashi_zhuxing, gongInfo.getMainStar());
            // The one-element array is cast to Object[] so it is passed as the varargs array
            // itself. Both star lists then fill a single format placeholder: ji "A" and xiong "B"
            // give "A、B".
            String [] fus = new String [1];
            fus[0] = gongInfo.getJiStar() + "、" + gongInfo.getXiongStar();
            String fuxing = resource.getString(R.string.ziwei_plug_dashi_fuxing, (Object[])fus);
            dashiContent.setText(zhuxing + "\n" + fuxing + "\n" + tiarn.getZhonghefen());
            // The data marks line breaks with the literal text "/n", which becomes a real newline
            // here.
            String tiedian = tiarn.getContent().toString().replace("/n", "\n");
            tediantView.setText(tiedian);
            String jianyi = tiarn.getJianyi().trim().replace("/n", "\n");
            jianyiView.setText(jianyi);

            // The trait and advice sections are hidden when their text is empty, so a palace can
            // show only its title and star summary.
            if (Util.isEmpty(tiedian)) {
                convertView.findViewById(R.id.ziwei_plug_dashitedian).setVisibility(View.GONE);
            }

            if (Util.isEmpty(jianyi)) {
                convertView.findViewById(R.id.ziwei_plug_dashijianyi).setVisibility(View.GONE);
            }

            layout.addView(convertView);
        }

        // Optional: when null, no kai-yun block is added.
        KaiYunInfo kaiYunInfo = daShiZhenYan.getKaiYunFangFa();
        if (kaiYunInfo != null) {
            View convertView = inflater.inflate(R.layout.ziwei_plug_dashi_kaiyun_item, null);
            TextView name = convertView.findViewById(R.id.ziwei_plug_dashi_name);
            TextView title = convertView.findViewById(R.id.ziwei_plug_dashi_title);
            TextView conte = convertView.findViewById(R.id.ziwei_plug_dashi_content);
            name.setText(kaiYunInfo.getName());
            title.setText(kaiYunInfo.getTitle());
            conte.setText(kaiYunInfo.getContent().replace("\n", "\n"));
            layout.addView(convertView);
        }
        findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    /**
     * May run before onViewCreated; the index is still stored for onClick, but the labels are left
     * as they are. For example, index 3 labels prev "<" + menus[2] and next menus[4] + ">".
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        if (prevButton == null || nextButton == null) {
            return;
        }
        if (index == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            String[] menus = getResources().getStringArray(R.array.ziwei_plug_mingpan_menu_analysis_right);
            prevButton.setText("<" + menus[index - 1]);
        }

        //最后一个界面 用流年的按钮
        if (index == 12) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.ziwei_plug_liunian_title);
            return;
        }

        String[] menus = getResources().getStringArray(R.array.ziwei_plug_mingpan_menu_analysis_right);
        // For indexes below 12 the menu array must contain index + 1; next is never hidden here.
        nextButton.setText(menus[index + 1] + ">");

    }

    @Override
    public void onClick(View v) {
        // Next moves the pager forward for indexes 0 to 11. At 12 it starts LiuNianActivity with
        // the contact id, the stored year and isGoDetail set to true.
        if (v == nextButton) {
            if (currentIndex <= 11) {
                ((MingPanAnalysisDetailActivity) getActivity()).viewPager.setCurrentItem((currentIndex + 1));
            } else if (currentIndex == 12) {
                Bundle bundle = LiuNianActivity.createArgs(person.getContactId(), year);
                Intent intent = new Intent(getActivity(), LiuNianActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("isGoDetail", true);
                startActivity(intent);
            }
        } else if (v == prevButton) {
            // Prev does nothing on the first page, matching its hidden button there.
            if (currentIndex >= 1) {
                ((MingPanAnalysisDetailActivity) getActivity()).viewPager.setCurrentItem((currentIndex - 1));
            }
        }
    }

}
