/*
 * Lets the user pick a date range and optional birth dates for an event type, then lists the days
 * in that range that suit the event. Marriage in yi mode is fetched page by page from the server
 * through LuopanRequest. Every other type is computed on the device by ZeriNativeTask, which walks
 * the range one day at a time through the almanac data. Each result passes through applyResult,
 * then refreshList, then applyFilter, which applies the weekend and score filters before the list
 * reaches the adapter. onViewCreated must bind the views before onActivityCreated sets defaults,
 * builds the item builder and adapter, and requests page 1.
 */
package com.velviria.huangli.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.base.http.error.HttpError;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.velviria.fengshui.lib_base.view.FontTextView;
import com.velviria.huangli.R;
import com.velviria.huangli.adapter.ZeriResultAdapter;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ChooseDayScore;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ResultProfile;
import com.velviria.huangli.bean.ZeriResult;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.SwitchView;
import com.velviria.huangli.impl.MHttpListener;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.LuopanRequest;
import com.velviria.huangli.util.MarryAskUtil;
import com.velviria.huangli.util.PreferenceUtils;
import com.velviria.huangli.util.Res;
import com.velviria.huangli.util.SuanfaHelper;
import com.velviria.huangli.util.TimeUtils;
import com.velviria.huangli.util.ZeriResultItemBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.util.FontConversion;
import oms.mmc.widget.loadmore.LoadMoreContainer;
import oms.mmc.widget.loadmore.LoadMoreHandler;

/**
 * Also serves as the LoadMoreHandler, which asks for the next page, and as the MarryAskCallback
 * that ZeriResultItemBuilder calls back into for a single result row.
 */
public class ZeRiResultFragment extends AlcBaseDateFragment implements View.OnClickListener, LoadMoreHandler, ZeriResultItemBuilder.MarryAskCallback {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View errorView;
    private View headerView;

    private ZeriType zeriType;

    private Calendar startCalendar;
    private Calendar endCalendar;

    private Calendar maleBirthCalendar;
    private Calendar femaleBirthCalendar;

    /**
     * Which field the open date picker edits: 0 is the range start, 1 the range end, 2 the male
     * birth and 3 the female birth. onClick sets it just before it opens a picker, and
     * onDateSelected reads it to decide where the chosen date goes.
     */
    private int pickerTarget = 0;

    /**
     * Paging state copied from server responses only; the native path never writes these fields
     * and reports a single page through updateLoadMoreState(1, 1) instead.
     */
    private int currentPage;
    private int totalPages;

    /**
     * Result of the last page-1 load, kept so the filter toggles can re-filter it without a new
     * request; applyFilter replaces its dates.list in place each time.
     */
    private ZeriResult zeriResult;
    /**
     * Unfiltered, accumulated list of all days loaded so far. It is null until applyFilter first
     * copies it from the result, later pages are appended to it, and each filter pass starts again
     * from it.
     */
    private List<ResultData.Item> dateList;

    private ZeriResultAdapter adapter;
    private ZeriResultItemBuilder itemBuilder;


    private TextView startDateText;
    private TextView endDateText;
    private SwitchView birthSwitch;
    private TextView weekFilterView;
    private TextView weekFilterLabel;
    /**
     * Filter flags toggled in onClick; applyFilter reads them to choose which filters to run.
     */
    private boolean weekFilterOn;
    private TextView yiFilterView;
    private TextView yiFilterLabel;
    private boolean yiFilterOn;
    private TextView maleBirthText;
    private TextView maleProfileText;
    private TextView femaleProfileText;
    private TextView maleDateText;  // 输入八字的时候，修改时间，需要同步
    private TextView femaleDateText;
    private View malePanel;
    private View femalePanel;
    private TextView typeDescText;
    private FontTextView typeTitleText;
    private View birthTipView;
    private View dateTypeDescLine;
    private View malePanelBazi1;
    private View femalePanelBazi2;

    private ViewGroup checkboxGroup;
    private View limitLayout;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alc_zeri_result_fragment, container, false);
    }

    /**
     * Clearing the data makes the adapter show this view in place of rows; setHeaderAndEmpty(true)
     * in setupAdapter keeps the header visible above it.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);
        adapter.setNewData(null);
    }

    /**
     * Same mechanism as showEmptyView, with the error view as the adapter's empty view; a click on
     * it retries the request through onClick.
     */
    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        adapter.setEmptyView(errorView);
        adapter.setNewData(null);
    }

    private void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDateSelected(int intType, int daySelectMode, String date, Calendar calendar, Lunar lunar) {
        super.onDateSelected(intType, daySelectMode, date, calendar, lunar);

        if (pickerTarget == 0) {
            if (!checkDateRange(calendar, endCalendar)) {
                return;
            }
            startCalendar = calendar;
            startDateText.setText(formatDate(date,false));
        } else if (pickerTarget == 1) {
            if (!checkDateRange(startCalendar, calendar)) {
                return;
            }
            endCalendar = calendar;
            endDateText.setText(formatDate(date,false));
        } else if (2 == pickerTarget) {
            maleBirthCalendar = calendar;
            maleBirthCalendar.set(Calendar.MINUTE, 0);
            maleBirthCalendar.set(Calendar.MILLISECOND, 0);
            maleBirthText.setText(intType == 1 ?
                    formatDate(date,true) : formatLunarDate(calendar));
            maleDateText.setText(intType == 1 ?
                    formatDate(date,true) : formatLunarDate(calendar));
            updateBaziProfile();
        } else if (3 == pickerTarget) {
            femaleBirthCalendar = calendar;
            femaleBirthCalendar.set(Calendar.MINUTE, 0);
            femaleBirthCalendar.set(Calendar.MILLISECOND, 0);
            femaleDateText.setText(intType == 1 ?
                    formatDate(date,true) : formatLunarDate(calendar));
            updateBaziProfile();
        }

        // Runs for every target that was not rejected above, so the item builder always holds the
        // current birth times before the list reloads.
        itemBuilder.setExtraData(maleBirthCalendar.getTimeInMillis(),
                femaleBirthCalendar.getTimeInMillis());

        // Birth dates are persisted only when the birth switch is on and a birth picker was the
        // source. The female date is stored only for two-person types. Each accepted change
        // reloads page 1.
        if (checkTimeValid()) {
            if ((pickerTarget == 2 || pickerTarget == 3) && birthSwitch.isOpened()) {
                PreferenceUtils.setLongPref(getActivity(), "key_zeri_male", maleBirthCalendar.getTimeInMillis());
                if (zeriType.isDouble) {
                    PreferenceUtils.setLongPref(getActivity(), "key_zeri_famale", femaleBirthCalendar.getTimeInMillis());
                }
            }
            requestData(1);
        }
    }

    /**
     * Allows at most 365 * 5 = 1825 days between the two dates, in either order because of
     * Math.abs. For example, a range 1826 days long shows the toast and returns false. Order is
     * checked separately in checkTimeValid.
     */
    private boolean checkDateRange(Calendar startTime, Calendar endTime) {
        long gapDays = Math.abs(TimeUtils.daysBetween(startTime, endTime));

        boolean result = gapDays <= 365 * 5;
        if (!result) {
            Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_toolarge, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Rejects a start that is not strictly before the end, so equal timestamps fail too. With the
     * birth switch on, it also rejects a birth date in the future; the female date is checked even
     * for single-person types.
     */
    private boolean checkTimeValid() {
        long gap = startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis();
        if (gap >= 0) {
            Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_nolate, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (birthSwitch.isOpened()) {
            Calendar now = Calendar.getInstance();
            if (now.before(maleBirthCalendar) || now.before(femaleBirthCalendar)) {
                Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_birth_late, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the type under "ext_data", which onActivityCreated reads back; creating the fragment
     * without this argument leaves zeriType unset there.
     */
    public static ZeRiResultFragment newInstance(ZeriType zeriType) {

        Bundle args = new Bundle();
        args.putSerializable("ext_data", zeriType);

        ZeRiResultFragment fragment = new ZeRiResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        zeriType = (ZeriType) getArguments().getSerializable("ext_data");
        // The score and weekend checkbox row is shown only in yi mode; the sticky copy in
        // setupAdapter follows the same rule.
        if (!zeriType.isYi) {
            checkboxGroup.setVisibility(View.GONE);
        }

        // An id of -1 hides the title and description. Any other id is used directly as an index
        // into the almanac_yiji_analysis array, so it must be within that array's length.
        if (zeriType.id == -1) {
            typeDescText.setVisibility(View.GONE);
            typeTitleText.setVisibility(View.GONE);
            dateTypeDescLine.setVisibility(View.GONE);
        } else {
            String[] helperArray = getContext().getResources().getStringArray(R.array.almanac_yiji_analysis);

            String shortDes = helperArray[zeriType.id];
            typeDescText.setText(shortDes);
            String title;
            String name = TextUtils.isEmpty(zeriType.shownName) ? zeriType.name : zeriType.shownName;
            if (zeriType.isZeri) {
                title = getString(R.string.alc_almanac_zeri_text_type_title, name);
            } else {
                title = name;
            }
            typeTitleText.setText(title);
        }

        // The default range runs from now to three months later. monthAfter and endCalendar are
        // the same object, so the add moves endCalendar itself.
        startCalendar = Calendar.getInstance();
        setDateText(startCalendar, startDateText);

        Calendar monthAfter = endCalendar = Calendar.getInstance();
        monthAfter.add(Calendar.MONTH, 3);
        setDateText(endCalendar, endDateText);

        // A stored value of -1 is treated as "no saved birth date". The fallback keeps today's
        // time of day and sets 1 March 1990, because Calendar.MONTH is zero-based and 2 is March.
        long maleMils = PreferenceUtils.getLongSetting(getActivity(), "key_zeri_male");
        long femaleMils = PreferenceUtils.getLongSetting(getActivity(), "key_zeri_famale");
        maleBirthCalendar = Calendar.getInstance();
        if (maleMils != -1) {
            maleBirthCalendar.setTimeInMillis(maleMils);
        } else {
            maleBirthCalendar.set(Calendar.YEAR, 1990);
            maleBirthCalendar.set(Calendar.MONTH, 2);
            maleBirthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The male date appears in two places, the single-person panel and the two-person panel,
        // so both get the same text; the female date has only the one view.
        setBirthDateText(maleBirthCalendar, maleBirthText);
        setBirthDateText(maleBirthCalendar, maleDateText);

        femaleBirthCalendar = Calendar.getInstance();
        if (femaleMils != -1) {
            femaleBirthCalendar.setTimeInMillis(femaleMils);
        } else {
            femaleBirthCalendar.set(Calendar.YEAR, 1990);
            femaleBirthCalendar.set(Calendar.MONTH, 2);
            femaleBirthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        setBirthDateText(femaleBirthCalendar, femaleDateText);

        // Restores the switch and its panel visibility without a request of its own, since
        // requestData(1) at the end of this method covers it.
        if (PreferenceUtils.getPrefBoolean(getActivity(), "key_zeri_is_open_birth")) {
            birthSwitch.setOpened(true);
            onBaziSwitchChanged(birthSwitch, true);
        }

        // The builder must exist before setupAdapter, which passes it to the adapter's
        // constructor.
        itemBuilder = new ZeriResultItemBuilder(getActivity(), zeriType, this);
        itemBuilder.setExtraData(maleBirthCalendar.getTimeInMillis(), femaleBirthCalendar.getTimeInMillis());

        setupAdapter();

        requestData(1);
    }

    /**
     * Wires the adapter's load-more callback, its empty and header views, and a scroll listener
     * that controls the sticky filter bar.
     */
    private void setupAdapter() {
        adapter = new ZeriResultAdapter(R.layout.alc_zeri_result_item_base, itemBuilder);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with currentPage 2 and totalPages 3, page 3 is requested; at page 3
                // of 3 the footer switches to its end state.
                if (currentPage + 1 <= totalPages) {
                    requestData(currentPage + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        // Lets the header stay above the empty or error view, so the date and birth controls
        // remain usable when there are no results.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setEmptyView(emptyView);
        adapter.addHeaderView(headerView);

        recyclerView.setAdapter(adapter);
        // In yi mode this shows limitLayout, a copy of the checkbox row that sits outside the
        // list, once the header's own checkbox row has scrolled out of view. For example, with a
        // 600 px header and a 100 px checkbox row, the bar appears once the header top is 500 px
        // or more above the list top. Once the header is not the first visible item, the bar stays
        // shown.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (zeriType == null || !zeriType.isYi || recyclerView.getLayoutManager() == null) {
                    return;
                }
                int firstVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemIndex == 0) {
                    View headerLayout = adapter.getHeaderLayout();
                    int headerTop = -1 * headerLayout.getTop();  // scroll distance
                    int headerHeight = headerView.getHeight();
                    int checkboxHeight = checkboxGroup.getHeight();
                    if (headerTop >= headerHeight - checkboxHeight) {
                        limitLayout.setVisibility(View.VISIBLE);
                    } else {
                        limitLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    limitLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A refresh replaces zeriResult and clears dateList, so applyFilter re-seeds dateList from the
     * new list. A later page only adds its raw items to dateList and re-filters the stored
     * zeriResult; the page's own result object is dropped, and its profile is not kept.
     */
    private void applyResult(ZeriResult result, boolean refresh) {
        if (refresh) {
            zeriResult = result;
            dateList = null;
            refreshList(result);
        } else {
            if (adapter != null) {
                // 同步需要加过去
                dateList.addAll(result.dates.list);
                refreshList(zeriResult);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == maleBirthText || v == malePanel) {
            pickerTarget = 2;
            // The male text and the male panel both open the same picker for the male birth date.
            showDatePicker(maleBirthCalendar, 1048560L, 2);
        } else if (v == femalePanel) {
            pickerTarget = 3;
            showDatePicker(femaleBirthCalendar, 1048560L, 3);
        } else if (v == startDateText) {
            BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_date_start_click");
            pickerTarget = 0;
            showDefaultDatePicker(startCalendar, 0);
        } else if (v == endDateText) {
            BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_date_end_click");
            pickerTarget = 1;
            showDefaultDatePicker(endCalendar, 1);
        } else if (v == errorView) {
            // Retries the page after currentPage, which is page 1 when no page has loaded yet.
            requestData(currentPage + 1);
        } else if (v == yiFilterView) {
            // Filtering works on zeriResult, so nothing is toggled before a first result exists.
            if (zeriResult == null) {
                Toast.makeText(getActivity(), R.string.alc_almanac_zeri_data_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            // The header checkbox and the sticky label are restyled together so both copies show
            // the same state; the list is then re-filtered locally without a request.
            yiFilterOn = !yiFilterOn;
            updateCheckStyle(v, yiFilterOn);
            updateCheckStyle(yiFilterLabel, yiFilterOn);
            refreshList(zeriResult);
            BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_shangji_click");
        } else if (v == yiFilterLabel) {
            yiFilterView.callOnClick();
        } else if (v == weekFilterView) {
            if (zeriResult == null) {
                Toast.makeText(getActivity(), R.string.alc_almanac_zeri_data_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            weekFilterOn = !weekFilterOn;
            updateCheckStyle(v, weekFilterOn);
            updateCheckStyle(weekFilterLabel, weekFilterOn);
            refreshList(zeriResult);
            BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_week_click");
        } else if (v == weekFilterLabel) {
            weekFilterView.callOnClick();
        } else if (v == birthSwitch) {
            onBaziSwitchChanged(birthSwitch, birthSwitch.isOpened());
            requestData(1);
        }
    }

    /**
     * Persists the switch and sets zeriType.useBazi on the shared type object. For two-person
     * types it shows only the two-person panel and refreshes its profile text. For single-person
     * types it shows the single panel. Closing the switch hides both panels and shows the tip
     * again.
     */
    public void onBaziSwitchChanged(View switchView, boolean isOpen) {
        if (switchView == birthSwitch) {
            PreferenceUtils.setBooleanPref(getActivity(), "key_zeri_is_open_birth",
                    isOpen);
            if (isOpen) {
                BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_open_bazi_click");
                zeriType.useBazi = true;
                birthTipView.setVisibility(View.GONE);

                if (zeriType.isDouble) {
                    malePanelBazi1.setVisibility(View.GONE);
                    femalePanelBazi2.setVisibility(View.VISIBLE);
                    updateBaziProfile();
                } else {
                    malePanelBazi1.setVisibility(View.VISIBLE);
                }

            } else {
                BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "zeri_list_close_bazi_click");
                zeriType.useBazi = false;
                birthTipView.setVisibility(View.VISIBLE);
                malePanelBazi1.setVisibility(View.GONE);
                femalePanelBazi2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * v must be a TextView or the cast throws. setCompoundDrawables draws only a drawable whose
     * bounds are set, which is why the bounds are taken from the icon's minimum size first.
     */
    private void updateCheckStyle(View v, boolean selected) {
        if (selected) {
            Drawable icon = getActivity().getResources().getDrawable(R.drawable.almanac_zeri_result_check);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            v.setBackgroundResource(R.drawable.alc_zeri_checkbox_select);
            TextView tv = (TextView) v;
            tv.setCompoundDrawables(icon, null, null, null);
            tv.setTextColor(0xFFB82B33);
        } else {
            v.setBackgroundResource(R.drawable.alc_zeri_checkbox_nor);
            TextView tv = (TextView) v;
            tv.setCompoundDrawables(null, null, null, null);
            tv.setTextColor(0xFF888888);
        }
    }

    /**
     * Maps the two flags to checkType: -1 for none, 0 for weekend only, 1 for score only, 2 for
     * both. refreshList turns the spinner on here off again.
     */
    private List<ResultData.Item> applyFilter(final ZeriResult zeriResult) {
        boolean changedChecked = weekFilterOn;
        boolean goodChecked = yiFilterOn;

        int checkType = -1;
        if (changedChecked && goodChecked) {
            checkType = 2;
        } else if (goodChecked) {
            checkType = 1;
        } else if (changedChecked) {
            checkType = 0;
        }

        refreshLayout.setRefreshing(true);

        // On the first pass dateList takes the unfiltered list. Later passes put that list back
        // into the result before filtering, so switching a filter off brings its rows back. The
        // filters below build new lists and never change dateList.
        if (dateList == null) {
            dateList = zeriResult.dates.list;
        } else {
            zeriResult.dates.list = dateList;
        }
        if (checkType == 0) {
            filterByWeekend(zeriResult);
        } else if (checkType == 1) {
            filterByScore(zeriResult);
        } else if (checkType == 2) {
            filterByWeekend(zeriResult);
            filterByScore(zeriResult);
        }
        // If filtering leaves nothing and more server pages remain, the next page is fetched at
        // once. A weekend-only filter on a page without weekends therefore keeps pulling pages
        // until a match appears or the pages run out.
        if (zeriResult != null && zeriResult.dates != null && zeriResult.dates.list != null
                && zeriResult.dates.list.size() == 0 && (currentPage + 1 <= totalPages)) {
            requestData(currentPage + 1);
        }
        return zeriResult.dates.list;
    }

    /**
     * Keeps only items scoring at least 30 in a new list, leaving the input list untouched.
     */
    private void filterByScore(final ZeriResult zeriResult) {
        List<ResultData.Item> list = zeriResult.dates.list;
        List<ResultData.Item> resultList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ResultData.Item item = list.get(i);
            if (item.score >= 30) {
                resultList.add(item);
            }
        }
        zeriResult.dates.list = resultList;
    }

    /**
     * Keeps items whose week string, from its third character on, is "六" or "日". For example,
     * "星期六" gives "六" and is kept. A week string shorter than three characters is dropped.
     */
    private void filterByWeekend(final ZeriResult zeriResult) {
        List<ResultData.Item> list = zeriResult.dates.list;
        List<ResultData.Item> resultList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ResultData.Item item = list.get(i);
            if (item.week.length() >= 3) {
                String substring = item.week.substring(2);
                if (substring.equals("六") || substring.equals("日")) {
                    resultList.add(item);
                }
            }
        }
        zeriResult.dates.list = resultList;
    }

    /**
     * A birth time of 0 means "no birth date": it is sent whenever the switch is off, and for the
     * female whenever the type is single-person. ZeriNativeTask skips a profile that is 0.
     */
    private void requestData(int page) {
        requestZeriData(
                zeriType.name,
                startCalendar.getTimeInMillis(),
                endCalendar.getTimeInMillis(),
                birthSwitch.isOpened() ? maleBirthCalendar.getTimeInMillis() : 0,
                birthSwitch.isOpened() && zeriType.isDouble ? femaleBirthCalendar.getTimeInMillis() : 0,
                page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = View.inflate(getActivity(), R.layout.alc_zeri_result_empty, null).findViewById(R.id.alc_base_emptyview);
        errorView = View.inflate(getActivity(), R.layout.alc_zeri_result_error, null).findViewById(R.id.alc_base_errorview);
        headerView = View.inflate(getActivity(), R.layout.alc_zeri_result_header, null);

        limitLayout = view.findViewById(R.id.alc_zeri_limit_layout);
        weekFilterLabel = limitLayout.findViewById(R.id.alc_zeri_date_limit_checkbox_fes);
        yiFilterLabel = limitLayout.findViewById(R.id.alc_zeri_date_limit_checkbox_good);

        startDateText = headerView.findViewById(R.id.alc_zeri_date_limit_start_text);
        endDateText = headerView.findViewById(R.id.alc_zeri_date_limit_end_text);
        maleProfileText = headerView.findViewById(R.id.almanac_zeri_result_man_message);
        femaleProfileText = headerView.findViewById(R.id.almanac_zeri_result_famale_message);
        maleDateText = headerView.findViewById(R.id.alc_zeri_fale_time);
        femaleDateText = headerView.findViewById(R.id.alc_zeri_famale_time);
        malePanel = headerView.findViewById(R.id.alc_zeri_fale_pannel);
        femalePanel = headerView.findViewById(R.id.alc_zeri_famale_pannel);
        maleBirthText = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_text);
        birthTipView = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_tip);
        typeDescText = headerView.findViewById(R.id.alc_zeri_date_type_desc_text);
        typeTitleText = headerView.findViewById(R.id.alc_zeri_date_type_title_text);
        dateTypeDescLine = headerView.findViewById(R.id.alc_zeri_date_type_desc_line);
        malePanelBazi1 = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_panel1);
        femalePanelBazi2 = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_panel2);

        birthSwitch = headerView.findViewById(R.id.alc_zeri_date_limit_checkbox);
        weekFilterView = headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_fes);
        yiFilterView = headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_good);
        checkboxGroup = headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_group);
        recyclerView = view.findViewById(R.id.alc_zeri_date_rv);

        refreshLayout = view.findViewById(R.id.alc_zeri_date_refresh);
        // Pull-to-refresh reloads from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        errorView.setOnClickListener(this);
        weekFilterView.setOnClickListener(this);
        yiFilterView.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(true);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        maleBirthText.setOnClickListener(this);
        birthSwitch.setOnClickListener(this);
        femalePanel.setOnClickListener(this);
        weekFilterLabel.setOnClickListener(this);
        yiFilterLabel.setOnClickListener(this);
        malePanel.setOnClickListener(this);
    }

    /**
     * applyFilter leaves the filtered list in zeriResult.dates.list, which is then handed to the
     * adapter.
     */
    private void refreshList(ZeriResult zeriResult) {
        applyFilter(zeriResult);
        adapter.setNewData(zeriResult.dates.list);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        requestData(currentPage + 1);
    }

    /**
     * setControlsEnabled(true) marks the fragment busy: it disables the inputs and shows the
     * spinner. Only yi-mode marriage, in either script, goes to the server; every other type is
     * computed locally in one pass, and page is ignored.
     */
    protected void requestZeriData(String name, long startTime, long endTime, long maleTime, long femaleTime, int page) {

        setControlsEnabled(true);
        if (zeriType.isYi && (zeriType.name.equals("結婚") || zeriType.name.equals("结婚"))) {
            LuopanRequest.requestChoice(getActivity(), name, 13, startTime, endTime, maleTime, femaleTime, page, new MHttpListener(getActivity()) {
                @Override
                public void onFinish() {
                    // Runs after success or failure and turns the busy state off.
                    super.onFinish();
                    setControlsEnabled(false);
                }

                @Override
                public void onError(HttpError error) {
                    super.onError(error);
                    // A failed later page marks the load-more footer as failed. Otherwise the
                    // error view replaces the list.
                    if (isResumed()) {
                        if (currentPage < totalPages) {
                            adapter.loadMoreFail();
                        } else {
                            showErrorView();
                        }
                    }
                }

                @Override
                public void onSuccess(final String value) {
                    // A result that arrives while the fragment is not resumed, or with no days,
                    // shows the empty view. Otherwise page 1 replaces the list and any later page
                    // is appended.
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    ZeriResult result = GsonUtils.fromJson(value, ZeriResult.class);

                    if (result == null || !isResumed() || result.dates == null || result.dates.list == null || result.dates.list.size() <= 0) {
                        showEmptyView();
                    } else {
                        currentPage = result.dates.page;
                        totalPages = result.dates.total_pages;
                        fillLunarDates(result);
                        applyResult(result, currentPage == 1);

                        showListView();
                        updateLoadMoreState(currentPage, totalPages);
                    }
                }
            });
        } else {
            startNativeTask(name, startTime, endTime, maleTime, femaleTime, zeriType.isYi);
        }
    }

    /**
     * "装修" in either script is swapped for entry 46 of almanac_yiji_list. The name is then
     * replaced by whichever list entry matches it in traditional or simplified form, so the
     * contains() check in the task uses the list's own spelling; if several entries match, the
     * last one wins.
     */
    protected void startNativeTask(final String name, final long startTime, final long endTime, final long maleTime, final long femaleTime, final boolean isYi) {
        ZeriNativeTask task = new ZeriNativeTask();
        String typeName = "装修".equals(name) || "裝修".equals(name) ?
                getActivity().getResources().getStringArray(R.array.almanac_yiji_list)[46] : name;
        String[] yijiItems = Res.getStringArray(R.array.almanac_yiji_list);
        String typeFanName = FontConversion.toTraditional(typeName);
        String typeJianName = FontConversion.toSimplified(typeName);
        for (int i = 0; i < yijiItems.length; i++) {
            String word = yijiItems[i];
            if (word.equals(typeName) || word.equals(typeFanName) || word.equals(typeJianName)){
                typeName = word;
            }
        }
        task.execute(typeName, startTime, endTime, maleTime, femaleTime, isYi);
    }

    @Override
    public void onMarryAsk(ResultData.Item item) {
        try {
            String weekenStr = item.week.substring(2);
            final String page = "六";
            final String dates = "日";
            final boolean weeken = page.equals(weekenStr) || dates.equals(weekenStr);

            MarryAskUtil.saveBindData(getActivity(), zeriType.name, 13,
                    startCalendar.getTimeInMillis(),
                    endCalendar.getTimeInMillis(),
                    birthSwitch.isOpened() ? maleBirthCalendar.getTimeInMillis() : 0,
                    birthSwitch.isOpened() && zeriType.isDouble ? femaleBirthCalendar.getTimeInMillis() : 0,
                    weeken ? 1 : 0,
                    zeriType.isYi ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a ZeriResult on a background thread from local almanac data. Its parameters must
     * arrive in the order used by execute in startNativeTask: name, start, end, male, female,
     * isYi.
     */
    private class ZeriNativeTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            String name = (String) params[0];
            long startTime = (long) params[1];
            long endTime = (long) params[2];
            long maleTime = (long) params[3];
            long femaleTime = (long) params[4];
            boolean isYi = (boolean) params[5];

            Calendar tempCal;
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(startTime);
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(endTime);
            // The loop below reads resources through this activity reference and stops once the
            // activity is finishing.
            Activity ctx = getActivity();
            if (getActivity() == null || getActivity().isFinishing()) {
                return null;
            }
            String[] members = getActivity().getResources().getStringArray(R.array.alc_base_minggong_items);

            ZeriResult zeriResult = new ZeriResult();

            //设置用户八字详情数据
            ResultProfile profile = new ResultProfile();
            profile.male = new ResultProfile.Item();
            profile.female = new ResultProfile.Item();
            Calendar male = null;
            // Fills the profile only for birth times other than 0; a person without a birth time
            // keeps an empty item.
            if (0 != maleTime) {
                tempCal = Calendar.getInstance();
                tempCal.setTimeInMillis(maleTime);
                male = tempCal;
                Lunar lunar = LunarCalendarConvert.solarToLunar(male);
                profile.male.zodiac = Lunar.getAnimal(lunar.getAnimal());
                profile.male.life = members[SuanfaHelper.getMaleMinggongIndex(lunar.getSolarYear())];
                profile.male.bazi = new ResultProfile.Bazi();
                profile.male.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
                profile.male.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
                profile.male.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
                profile.male.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());
            }

            Calendar female = null;
            if (0 != femaleTime) {
                tempCal = Calendar.getInstance();
                tempCal.setTimeInMillis(femaleTime);
                female = tempCal;
                Lunar lunar = LunarCalendarConvert.solarToLunar(female);
                profile.female.zodiac = Lunar.getAnimal(lunar.getAnimal());
                profile.female.life = members[SuanfaHelper.getFemaleMinggongIndex(lunar.getSolarYear())];
                profile.female.bazi = new ResultProfile.Bazi();
                profile.female.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
                profile.female.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
                profile.female.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
                profile.female.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());
            }

            zeriResult.profile = profile;
            //设置用户八字结束
            zeriResult.dates = new ResultData();
            zeriResult.dates.list = new ArrayList<>();

            // 循环计算所有的日期
            while (ctx != null && !ctx.isFinishing()) {
                AlmanacData data = AlmanacHelper.loadAlmanacData(ctx, startDate, false);
                String tv_up_id;

                // 宜事模式下跳过与生辰生肖相冲的日期
                if (isYi && ((male != null && (data.animal + 6) % 12 == LunarCalendarConvert.solarToLunar(male).getAnimal()) || (female != null && (data.animal + 6) % 12 == LunarCalendarConvert.solarToLunar(female).getAnimal()))) {
                    startDate.add(Calendar.DAY_OF_MONTH, 1);
                    if (endDate.before(startDate)) {
                        break;
                    }
                } else {
                    if (isYi) {
                        tv_up_id = data.yidata.toString();
                    } else {
                        tv_up_id = data.jidata.toString();
                    }

                    // A day qualifies when its yi text, or its ji text outside yi mode, contains
                    // the type name as a substring.
                    if (!TextUtils.isEmpty(tv_up_id) && tv_up_id.contains(name)) {
                        ResultData.Item item = new ResultData.Item();
                        item.jia_zi = (data.cyclicalYearStr + "年 " + data.cyclicalMonthStr + "月 " + data.cyclicalDayStr + "日").replace("#", "");
                        item.yi = zeriType.name;
                        if (!TextUtils.isEmpty(zeriType.shownName)) {
                            item.yi = zeriType.shownName;
                        }
                        item.year = String.valueOf(data.solarYear);
                        // solarMonth is zero-based here, so 1 is added for display; the week index
                        // is shifted the other way to fit the zero-based array.
                        item.month = String.valueOf(data.solarMonth + 1);
                        item.day = String.valueOf(data.solarDay);
                        item.week = ctx.getResources().getStringArray(R.array.almanac_week_cn)[data.week - 1];
                        item.lunar = data.lunarMonthStr + data.lunarDayStr;
                        item.solar = ctx.getString(R.string.alc_base_date_format_ym2, String.valueOf(data.solarYear), String.valueOf(data.solarMonth + 1));
                        item.xing_chen = data.xingshenStr;
                        item.jian_chu = data.jianChuStr;
                        item.xing_xiu = data.xingXiuStr;
                        // Drops the first three characters of the clash text; the rest is the
                        // clashing animal shown in the detail entry.
                        item.noAnaimal = data.animalzcStr.substring(3);
                        item.timeStamp = startDate.getTimeInMillis();
                        item.score = ChooseDayScore.scoreForEvent(data, zeriType.name);

                        // 日期禁忌
                        if (!TextUtils.isEmpty(item.noAnaimal)) {
                            if (item.detail == null) {
                                item.detail = new ArrayList<>();
                            }

                            ResultData.Ext ext = new ResultData.Ext();
                            ext.title = ctx.getString(R.string.alc_almanac_zeri_item_status2, item.noAnaimal);
                            ext.description =
                                    ctx.getString(
                                            R.string.alc_almanac_zeri_chong_content,
                                            item.noAnaimal,
                                            item.noAnaimal,
                                            TextUtils.isEmpty(zeriType.shownName) ? zeriType.name : zeriType.shownName);
                            item.detail.add(ext);
                        }
                        // 原始数据组装完毕
                        zeriResult.dates.list.add(item);
                    }

                    startDate.add(Calendar.DAY_OF_MONTH, 1);
                    if (endDate.before(startDate)) {
                        break;
                    }
                }
            }

            return zeriResult;   // 构建了原始数据之后
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (result == null || ((ZeriResult) result).dates.list.size() == 0) {
                showEmptyView();
            } else {
                applyResult((ZeriResult) result, true);
                showListView();
            }

            setControlsEnabled(false);
            updateLoadMoreState(1, 1);
        }
    }

    /**
     * Equal page numbers end the footer; otherwise the adapter may ask for more through its
     * load-more listener.
     */
    private void updateLoadMoreState(int currentPage, int totalPages) {
        if (currentPage == totalPages) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * The flag is inverted relative to the name: true disables the inputs and shows the spinner,
     * and false re-enables them and hides it.
     */
    private void setControlsEnabled(boolean state) {
        startDateText.setEnabled(!state);
        endDateText.setEnabled(!state);
        maleBirthText.setEnabled(!state);
        femalePanel.setEnabled(!state);
        malePanel.setEnabled(!state);
        refreshLayout.setRefreshing(state);
        birthSwitch.setClickable(!state);
    }

    /**
     * Rebuilds timeStamp at local midnight from the item's year, month and day strings; clear()
     * drops the current time of day first. A non-numeric string throws NumberFormatException.
     */
    private void fillLunarDates(final ZeriResult zeriResult) {
        if (zeriResult == null || zeriResult.dates == null || zeriResult.dates.list == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < zeriResult.dates.list.size(); i++) {

            ResultData.Item item = zeriResult.dates.list.get(i);
            int year = Integer.parseInt(item.year);
            int month = Integer.parseInt(item.month);
            int day = Integer.parseInt(item.day);
            calendar.clear();
            calendar.set(year, month - 1, day);
            item.timeStamp = calendar.getTimeInMillis();

            // 建除只保留第一个字
            if (item.jian_chu != null && item.jian_chu.length() >= 2) {
                item.jian_chu = String.valueOf(item.jian_chu.charAt(0));
            }
        }
    }

    /**
     * Does nothing until the list view exists and is visible.
     */
    public void scrollToTop() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Computes zodiac, life palace and the four pillars for both people, even for single-person
     * types. It works on copies of the birth calendars and writes the results into the two profile
     * text views.
     */
    private void updateBaziProfile() {
        String[] members = getContext().getResources().getStringArray(R.array.alc_base_minggong_items);

        ResultProfile profile = new ResultProfile();
        profile.male = new ResultProfile.Item();
        profile.female = new ResultProfile.Item();
        Calendar male = Calendar.getInstance();
        male.setTimeInMillis(maleBirthCalendar.getTimeInMillis());

        Lunar lunar = LunarCalendarConvert.solarToLunar(male);
        profile.male.zodiac = Lunar.getAnimal(lunar.getAnimal());
        profile.male.life = members[SuanfaHelper.getMaleMinggongIndex(lunar.getSolarYear())];
        profile.male.bazi = new ResultProfile.Bazi();
        profile.male.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
        profile.male.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
        profile.male.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
        profile.male.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());

        Calendar female = Calendar.getInstance();
        female.setTimeInMillis(femaleBirthCalendar.getTimeInMillis());
        lunar = LunarCalendarConvert.solarToLunar(female);
        profile.female.zodiac = Lunar.getAnimal(lunar.getAnimal());
        profile.female.life = members[SuanfaHelper.getFemaleMinggongIndex(lunar.getSolarYear())];
        profile.female.bazi = new ResultProfile.Bazi();
        profile.female.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
        profile.female.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
        profile.female.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
        profile.female.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());

        maleProfileText.setText(getString(R.string.alc_almanac_zeri_text_fale_message, profile.male.zodiac, profile.male.life, profile.male.bazi.getString()));
        femaleProfileText.setText(getString(R.string.alc_almanac_zeri_text_famale_message, profile.female.zodiac, profile.female.life, profile.female.bazi.getString()));
    }

    /**
     * Same as setDateText except that it uses the ymd format resource instead of ymd2.
     */
    public void setBirthDateText(Calendar cal, TextView textView) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        textView.setText(getString(R.string.alc_base_date_format_ymd, year + "", TimeUtils.formatTwoDigits(month), TimeUtils.formatTwoDigits(day)));
    }

    public void setDateText(Calendar cal, TextView textView) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        textView.setText(getString(R.string.alc_base_date_format_ymd2, year + "", TimeUtils.formatTwoDigits(month), TimeUtils.formatTwoDigits(day)));
    }

    /**
     * Converts the solar date to lunar and indexes the month and day name arrays with one-based
     * values. For example, a lunar month of 16 becomes month 4 with the leap prefix.
     */
    public String formatLunarDate(Calendar calendar) {
        int solarYear = calendar.get(Calendar.YEAR);
        int monthMaxLength = calendar.get(Calendar.MONTH) + 1;
        int dayMaxLength = calendar.get(Calendar.DAY_OF_MONTH);
        Lunar mLedarDate = LunarCalendarConvert.solarToLunar(calendar);
        int lunarYear = mLedarDate.getLunarYear();
        int lunarMonth = mLedarDate.getLunarMonth();
        // The calendar gives 1-12, and the leap month as its month + 12.
        boolean isLeapMonth = false;
        if (lunarMonth > 12) {
            lunarMonth -= 12;
            isLeapMonth = true;
        }
        int lunarDay = mLedarDate.getLunarDay();
        String[] monthArrays = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        String[] dayArrays = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);

        String monthString = monthArrays[lunarMonth - 1];
        String lunarMonthString = (isLeapMonth ? (getResources().getString(R.string.alc_lunar_text) + monthString) : monthString);
        return getResources().getString(R.string.almanac_calendar_year_month_day_lunar, lunarYear, lunarMonthString, dayArrays[lunarDay - 1]);
    }

    /**
     * With format true the picker string is kept as is; otherwise "Y年M月D日" becomes "Y-M-D" for the
     * range fields.
     */
    private String formatDate(String date,boolean format) {
        if (format) {
            return date;
        }
        return date.replace("年", "-").replace("月", "-").replace("日", "");
    }
}
