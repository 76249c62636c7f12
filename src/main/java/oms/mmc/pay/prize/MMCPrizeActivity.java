/*
 * Lists the user's prizes with pull-to-refresh and paged loading, and returns the one the user
 * picks to the calling screen. requestPrizes fetches a page through OrderAsync.fetchOrderList.
 * Page 1 replaces the list via updateView and later pages are appended via appendPrizes; both go
 * through parsePrizes, which also overwrites currentPage and totalPage from the response. Refresh
 * resets to page 1, load-more advances one page, and a failed later page steps back. onCreate must
 * call findViews before setUpPage, and every onResume schedules an auto-refresh 100 ms later,
 * which starts the page 1 load.
 */
package oms.mmc.pay.prize;

import oms.mmc.pay.MMCKeyUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import oms.mmc.R;
import oms.mmc.app.BaseMMCActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.widget.loadmore.LoadMoreContainer;
import oms.mmc.widget.loadmore.LoadMoreHandler;
import oms.mmc.widget.loadmore.LoadMoreListViewContainer;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrDefaultHandler;
import oms.mmc.widget.refresh.PtrFrameLayout;
import oms.mmc.widget.refresh.PtrHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPrizeActivity extends BaseMMCActivity implements View.OnClickListener {
    private View reloadLayout; //刷新布局
    private LinearLayout prizeLayout;
    private ListView prizeListView;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private MMCPrizeAdapter adapter;
    private Button reloadButton;
    protected PayIntentParams payIntentParams;

    private OrderAsync orderAsync;
    /**
     * These page counters are shared by the refresh, load-more and response handlers. parsePrizes
     * overwrites both from each response, and a missing value becomes 0.
     */
    private int currentPage = 1; //当前页
    private int totalPage = 0; //总页数

    private void findViews() {
        reloadLayout = findViewById(R.id.lingji_reload_lay);
        prizeLayout = findViewById(R.id.lingji_prize_linearlayout);
        loadMoreContainer = findViewById(R.id.load_more_list_view_container);
        prizeListView = findViewById(R.id.lingji_prize_listview);
        ptrFrame = findViewById(R.id.lingji_prize_rotate_header);
        reloadButton = findViewById(R.id.reload_button);
    }

    private void setUpPage() {
        orderAsync = OrderAsync.getInstance(this);
        // requestPrizes reads userid, serverid, productid and channel from these params, so the
        // activity has to be started with this extra.
        payIntentParams = getIntent().getParcelableExtra("com_velviria_pay_intent_params");
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            // Requests the next page only while currentPage is below totalPage, for example page 3
            // when the counters are 2 and 3. Otherwise it ends load-more, passing whether the
            // counters differ; with totalPage still 0 and currentPage 1, that flag is true.
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // load more
                if (MMCPrizeActivity.this.currentPage < MMCPrizeActivity.this.totalPage) {
                    MMCPrizeActivity.this.currentPage += 1;
                    MMCPrizeActivity.this.requestPrizes(MMCPrizeActivity.this.currentPage);
                } else {
                    MMCPrizeActivity.this.loadMoreContainer.loadMoreFinish(false, MMCPrizeActivity.this.currentPage != MMCPrizeActivity.this.totalPage);
                }
            }
        });
        reloadButton.setOnClickListener(this);
        adapter = new MMCPrizeAdapter(getActivity(), R.layout.oms_mmc_prize_listview_item);
        prizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MMCPrizeEntity entity = (MMCPrizeEntity) parent.getAdapter().getItem(position);
                int prizeStatus = entity.getPrizeStatus();
                Intent intent = new Intent();
                // 只有未使用(0)或待激活(4)的奖品可以选择
                if (prizeStatus == 0 || prizeStatus == 4) {
                    intent.putExtra("prize", entity.getPrizeId());
                    // num is truncated to an int here. A price_type of 1 with a non-zero amount
                    // gives the name, the amount and the coupon suffix. Anything else is shown as
                    // a discount, so num 85 yields the name plus 85 and 折, and num 80 yields the
                    // name plus 8 and 折.
                    int time = (int) entity.getNum();
                    if ("1".equals(entity.getPriceType()) && time != 0) {
                        intent.putExtra("prize_name", entity.getPrizeName() + time + MMCPrizeActivity.this.getString(R.string.com_velviria_pay_act_time_coupon));
                    } else {
                        String discount = MMCPrizeEntity.formatDiscount(entity.getNum());
                        if (TextUtils.isEmpty(discount)) {
                            intent.putExtra("prize_name", entity.getPrizeName());
                        } else {
                            intent.putExtra("prize_name", entity.getPrizeName() + discount + "\u6298");
                        }
                    }
                    // Result code 10001 carries prize and prize_name back to the caller. Taps on
                    // prizes with any other status leave the screen open.
                    MMCPrizeActivity.this.setResult(10001, intent);
                    MMCPrizeActivity.this.finish();
                }
            }
        });
        // This is the initial loading state: the refresh frame is shown and both the empty-list
        // and reload layouts are hidden until the first response arrives.
        updateView(null, true, false);
        prizeListView.setAdapter(adapter);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, MMCPrizeActivity.this.prizeListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always restarts from page 1 and re-enables load-more before
                // requesting.
                MMCPrizeActivity.this.currentPage = 1;
                MMCPrizeActivity.this.loadMoreContainer.setHasMore(true);
                MMCPrizeActivity.this.requestPrizes(MMCPrizeActivity.this.currentPage);
            }
        });
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * With JSON, a non-empty list replaces the adapter items and hides both overlays, while an
     * empty list shows the empty layout and returns with the adapter unchanged. Without JSON the
     * flags choose the overlay: loading hides both, a finished load shows the empty layout, and a
     * network failure shows the reload layout. Loading together with failure changes neither.
     */
    private void updateView(String json, boolean isLoading, boolean netFail) {
        if (!TextUtils.isEmpty(json)) {
            ArrayList<MMCPrizeEntity> entities = new ArrayList<MMCPrizeEntity>();
            entities = parsePrizes(json);
            if (entities == null || entities.size() <= 0) {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                return;
            } else {
                adapter.setItems(entities);
            }
            reloadLayout.setVisibility(View.GONE);
            prizeLayout.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        } else {
            ptrFrame.setVisibility(View.VISIBLE);
            if (isLoading && !netFail) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!isLoading && !netFail) {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!isLoading && netFail) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns an empty list rather than null: a missing lists field reads as an empty string,
     * which JSONArray rejects, and any JSONException keeps the entries parsed before it. num is
     * read as a long, so a value of 8.5 is stored as 8.
     */
    private ArrayList<MMCPrizeEntity> parsePrizes(String json) {
        ArrayList<MMCPrizeEntity> results = new ArrayList<MMCPrizeEntity>();
        MMCPrizeEntity entity;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            currentPage = jsonObject.optInt("current_page");
            totalPage = jsonObject.optInt("total_page");
            JSONArray array = new JSONArray(jsonObject.optString("lists"));
            for (int i = 0; i < array.length(); i++) {
                entity = new MMCPrizeEntity();
                JSONObject mJo = array.getJSONObject(i);
                entity.setPrizeId(mJo.optString("prizeid"));
                entity.setPriceType(mJo.optString("price_type"));
                entity.setPrizeRuleId(mJo.optString("prizeruleid"));
                entity.setUrl(mJo.optString("curl"));
                entity.setPrizeStatus(mJo.optInt("prizestatus"));
                entity.setPrizeName(mJo.optString("prizename"));
                entity.setCode(mJo.optString("code"));
                entity.setNum((float) mJo.optLong("num"));
                entity.setOverTime(mJo.optString("overtime"));
                entity.setTotalLimit(mJo.optInt("totallimit"));
                entity.setCurrentLimit(mJo.optInt("currentlimit"));
                entity.setProductIdAndroid(mJo.optString("productid_android"));
                entity.setExtra(mJo.optString("extra"));
                results.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Appending also goes through parsePrizes, so each later page updates currentPage and
     * totalPage as well.
     */
    private void appendPrizes(String json) {
        adapter.addItems(parsePrizes(json));
    }

    /**
     * currentCount is the page number sent to the server, and status 1 means success. The branches
     * test the currentPage field. On page 1, updateView runs before refreshComplete. On failure,
     * page 1 shows the reload layout, while a later page steps currentPage back so the next
     * load-more asks for the same page again. Both failure paths stop the refresh and load-more
     * indicators and show a toast.
     */
    private void requestPrizes(final int currentCount) {
        orderAsync.fetchOrderList(payIntentParams.userid, payIntentParams.serverid, payIntentParams.productid, currentCount, payIntentParams.channel, MMCKeyUtil.getAppKey(), new MMCPayController.OnOrderCallBack() {
            @Override
            public void onPayResult(String result, int status) {
                if (status == 1) {
                    if (MMCPrizeActivity.this.currentPage == 1) {
                        updateView(result, false, false);
                        MMCPrizeActivity.this.ptrFrame.refreshComplete();
                    } else {
                        appendPrizes(result);
                        // By now appendPrizes has overwritten currentPage and totalPage from the
                        // response, so the second flag compares the server's values.
                        MMCPrizeActivity.this.loadMoreContainer.loadMoreFinish(TextUtils.isEmpty(result), MMCPrizeActivity.this.currentPage != MMCPrizeActivity.this.totalPage);
                    }
                } else {
                    if (MMCPrizeActivity.this.currentPage == 1) {
                        updateView(null, false, true);
                    } else {
                        MMCPrizeActivity.this.currentPage -= 1;
                    }
                    MMCPrizeActivity.this.ptrFrame.refreshComplete();
                    MMCPrizeActivity.this.loadMoreContainer.loadMoreFinish(false, true);
                    Toast.makeText(MMCPrizeActivity.this.getMMCApplication(), R.string.oms_mmc_web_net_no, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // autoRefresh leads to onRefreshBegin, so the reload button restarts from page 1.
        if (view == reloadButton) {
            ptrFrame.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_mmc_pay_prize);
        findViews();
        setUpPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 1 on every resume, including the first one after onCreate,
        // which is what triggers the first request.
        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MMCPrizeActivity.this.ptrFrame.autoRefresh();
                }
            }, 100);
        }
    }
}
