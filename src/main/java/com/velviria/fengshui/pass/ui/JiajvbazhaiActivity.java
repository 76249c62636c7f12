/*
 * Shows the home-layout (jiaju) reading for one house. The text before the first ':' of the
 * "dress" intent extra picks the house's facing. loadDress turns that facing into nine sector
 * names, rotates them and shows them in a 3×3 grid. Tapping a cell calls loadScene for that
 * sector. The centre sector gets fixed 吉利 cards; every other sector fetches an analysis from the
 * server and fills eight room cards from it. The same tap stores a degree that onBazhaiClick later
 * passes to the "jiajv" module. Payment goes through startPayment(22), and onOrderSaved refreshes
 * both the cards and the pay button.
 */
package com.velviria.fengshui.pass.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;

import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.pass.adapter.FslpWaterWinChooseItemRecAdapter;
import com.velviria.fengshui.pass.adapter.JiajvBazhaiRecAdapter;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：八宅风水
 */
public class JiajvbazhaiActivity extends FslpBasePayableActivity implements View.OnClickListener, FslpWaterWinChooseItemRecAdapter.ClickHouseMaster, JiajvBazhaiRecAdapter.ClickListen {

    /**
     * Hidden once BaZhaiNewOrderHelper reports the jiaju purchase; shown otherwise. A click starts
     * the same payment as a locked scene card.
     */
    private TextView payButton;

    private RecyclerView positionRecycler, sceneRecycler;
    private FslpWaterWinChooseItemRecAdapter positionAdapter;
    private JiajvBazhaiRecAdapter sceneAdapter;
    /**
     * Each entry is one comma-joined string: localized label, English scene key, verdict text,
     * then a name such as jiajv_circle_door. sceneAdapter receives the list through setItems.
     */
    private List<String> sceneItems;
    private TextView facingText, sittingText;

    /**
     * Nine sector names from getFangweiNames, already rotated for the facing. Index i is shown at
     * row i/3, column i%3 of the grid.
     */
    private String[] gridNames;
    /**
     * Only the part before the first ':' is used. It must equal one of the eight direction string
     * resources.
     */
    private String dress;

    @Override
    protected void setupTopTitle(TextView textT) {
        super.setupTopTitle(textT);
        textT.setText(getResources().getString(R.string.jiajv_goodbad));
    }

    private BaZhaiNewOrderHelper orderHelper;

    /**
     * Builds a new helper on each call, so the button reflects the order state at that moment. It
     * is called from onCreate and again after an order is saved.
     */
    private void updatePayButton() {
        orderHelper = new BaZhaiNewOrderHelper(this);
        boolean jiaju = orderHelper.hasJiaju();
        if (jiaju) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载场景信息
     */
    private void loadScene(String position, String direction) {
        // The centre needs no request: all eight cards get the fixed verdict 吉利. Any other sector
        // asks the server, sending both arguments lowercased.
        if (position.equals("center")) {
            if (sceneItems != null) {
                sceneItems.clear();
            }
            sceneItems.add(getResources().getString(R.string.gate) + ",gate,吉利,jiajv_circle_door");
            sceneItems.add(getResources().getString(R.string.balcony) + ",balcony,吉利,jiajv_circle_balcony");
            sceneItems.add(getResources().getString(R.string.washroom) + ",washroom,吉利,jiajv_circle_washroom");
            sceneItems.add(getResources().getString(R.string.jiajv_bedroom) + ",bedroom,吉利,jiajv_circle_bedroom");
            sceneItems.add(getResources().getString(R.string.restaurant) + ",restaurant,吉利,jiajv_circle_restaurant");
            sceneItems.add(getResources().getString(R.string.jiajv_study) + ",study,吉利,jiajv_circle_studty");
            sceneItems.add(getResources().getString(R.string.kitchen) + ",kitchen,吉利,jiajv_circle_kitchen");
            sceneItems.add(getResources().getString(R.string.saloon) + ",saloon,吉利,jiajv_circle_sala");
            sceneAdapter.setItems(sceneItems);

        } else {
            LuopanRequest.analyzeHouse(direction.toLowerCase(), position.toLowerCase(), new AesJsonCallback<BaZhaiDetailData>() {
                @Override
                public void onError(Response<BaZhaiDetailData> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<BaZhaiDetailData> response) {
                    // Clearing first matters because onCacheSuccess also calls this method. A
                    // cached result followed by the network result therefore replaces the cards
                    // instead of listing them twice.
                    sceneItems.clear();
                    BaZhaiDetailData baZhaiDetailData = response.body();
                    if (baZhaiDetailData != null) {
                        try {
                        // The verdict is the text after the full-width colon in the first
                        // description of the first analysis entry; an empty list or a line without
                        // that colon leaves the cards empty.
                        sceneItems.add(getResources().getString(R.string.gate) + ","
                                + "gate,"
                                + baZhaiDetailData.getChangJingBean().getGatebean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_door");
                        sceneItems.add(getResources().getString(R.string.balcony) + ","
                                + "balcony,"
                                + baZhaiDetailData.getChangJingBean().getBalconybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_balcony");
                        sceneItems.add(getResources().getString(R.string.washroom) + ","
                                + "washroom,"
                                + baZhaiDetailData.getChangJingBean().getWashroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_washroom");
                        sceneItems.add(getResources().getString(R.string.jiajv_bedroom) + ","
                                + "bedroom,"
                                + baZhaiDetailData.getChangJingBean().getBedroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_bedroom");
                        sceneItems.add(getResources().getString(R.string.restaurant) + ","
                                + "restaurant,"
                                + baZhaiDetailData.getChangJingBean().getRestaurantbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_restaurant");
                        sceneItems.add(getResources().getString(R.string.jiajv_study) + ","
                                + "study,"
                                + baZhaiDetailData.getChangJingBean().getStudybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_studty");
                        sceneItems.add(getResources().getString(R.string.kitchen) + ","
                                + "kitchen,"
                                + baZhaiDetailData.getChangJingBean().getKitchenbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_kitchen");
                        sceneItems.add(getResources().getString(R.string.saloon) + ","
                                + "saloon,"
                                + baZhaiDetailData.getChangJingBean().getSaloonbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1]
                                + ",jiajv_circle_sala");
                        sceneAdapter.setItems(sceneItems);
                        } catch (RuntimeException e) {
                            sceneItems.clear();
                            sceneAdapter.setItems(sceneItems);
                        }
                    }

                }

                @Override
                public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                    super.onCacheSuccess(response);
                    // Cached data fills the cards through exactly the same path as a fresh
                    // response.
                    onSuccess(response);
                }
            });
        }
    }

    @Override
    protected void onOrderSaved(String str) {
        super.onOrderSaved(str);
        // A finished purchase can unlock cards, so the adapter reloads its state and the pay
        // button is re-evaluated.
        sceneAdapter.refresh(this);
        updatePayButton();
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        // This purchase is for the whole home rather than one sector, so both angle fields are -1
        // and the product texts are the fixed 家居风水.
        params.shopName = OrderHelper.getOrderString(getActivity(), "家居风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "家居风水";
        params.shopContent = "家居风水";
        return params;
    }


    /**
     * Angle of the last chosen sector, or -1 for the centre. onCreate first sets it from the
     * facing sector, and onBazhaiClick sends it to the module.
     */
    private float degree;
    /**
     * English direction set by getFangweiNames as a side effect. Diagonals are camel-cased, e.g.
     * "southWest", which is why every reader lowercases it.
     */
    private String direction;

    private void initRecyclers() {
        // 位置列表
        positionAdapter = new FslpWaterWinChooseItemRecAdapter();
        positionAdapter.setClickListener(this);
        positionAdapter.setViewType(1);
        // Three columns turn the nine sector cells into a 3×3 grid, so index 4 is the middle cell.
        LinearLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSmoothScrollbarEnabled(false);
        positionRecycler.setLayoutManager(manager);
        // 1dp grid lines between the sector cells.
        positionRecycler.addItemDecoration(new DividerGridItemDecoration(this, AppInfoUtil.dipToPx(getApplicationContext(), 1.0F), R.color.fslp_recycler_line));
        positionRecycler.setAdapter(positionAdapter);


        // 场景列表
        sceneItems = new ArrayList<>();
        sceneAdapter = new JiajvBazhaiRecAdapter(this);
        sceneAdapter.setClickListener(this);
        // Four columns lay the eight scene cards out in two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        manager.setSmoothScrollbarEnabled(false);
        sceneRecycler.setLayoutManager(layoutManager);
        sceneRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 15dp on each side, so neighbouring cards are 30dp apart.
                outRect.left = ChangeDp.dipToPx(JiajvbazhaiActivity.this, 15.0F);
                outRect.right = ChangeDp.dipToPx(JiajvbazhaiActivity.this, 15.0F);
            }
        });
        sceneRecycler.setAdapter(sceneAdapter);

    }

    /**
     * Grid index of the house's facing sector, used to mark that cell as selected.
     */
    private int position;
    private List<FeiXingBean> feiXingBeans = new ArrayList<>();

    /**
     * 加载家居风水布局
     */
    private void loadDress() {

        // The extra must be present, since it is split right away.
        dress = getIntent().getStringExtra("dress");

        gridNames = null;
        String split = dress.split(":")[0];
        // getFangweiNames also sets the direction field, which the next lines depend on.
        gridNames = getFangweiNames(split);

        // The Chinese name must contain 向. For a name shaped like A向B, facingText gets "向B" and
        // sittingText gets "A".
        String directionName = XuanKonFeiXingUtils.directionToChinese(direction.toLowerCase());
        // 朝向
        String xian = directionName.substring(directionName.indexOf("向"));
        // 坐向
        String zuo = directionName.substring(0, directionName.indexOf("向"));

        facingText.setText(xian);
        sittingText.setText(zuo);

        // The facing texts are already set at this point, so an unmatched direction still shows
        // them but leaves the grid empty.
        if (gridNames == null) {
            return;
        }


        // 位置对应的索引值
        position = getPositionIndex(split);

        // The list is reused, so it is cleared before the nine cells are rebuilt.
        feiXingBeans.clear();
        // Each cell carries only its rotated sector name; the other BaZhai fields are empty and
        // the second argument is null.
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[0], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[1], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[2], ""), null));

        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[3], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[4], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[5], ""), null));

        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[6], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[7], ""), null));
        feiXingBeans.add(new FeiXingBean(new FeiXingBean.BaZhai("", gridNames[8], ""), null));

        positionAdapter.setData(feiXingBeans);
        positionAdapter.setSelectedType(position);

    }


    @Override
    public void onItemClick(int gridPosition, String position, FeiXingBean item) {
        // The grid is turned to the facing: the cell's sector is the one its name reads.
        if (gridPosition != 4) gridPosition = getPositionIndex(position.split("·")[0]);
        // Sector index: 0 SE, 1 S, 2 SW, 3 E, 4 centre, 5 W, 6 NE, 7 N, 8 NW. The
        // degree stored here is sent later by onBazhaiClick, and the centre uses -1.
        if (gridPosition == 0) {
            // The facing passed with every sector is recomputed from the "dressValue" angle extra,
            // which is 0 when absent.
            loadScene("southeast", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 130;
        } else if (gridPosition == 1) {
            loadScene("south", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 170;

        } else if (gridPosition == 2) {
            loadScene("southwest", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 220;

        } else if (gridPosition == 3) {
            loadScene("east", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 80;

        } else if (gridPosition == 4) {
            loadScene("center", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = -1;

        } else if (gridPosition == 5) {
            loadScene("west", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 260;

        } else if (gridPosition == 6) {
            loadScene("northeast", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 40;

        } else if (gridPosition == 7) {
            loadScene("north", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 350;

        } else if (gridPosition == 8) {
            loadScene("northwest", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
            degree = 310;

        }
    }

    /**
     * Picks the name array for the facing and records that facing in direction. It then lets
     * XuanKonFeiXingUtils.rotateByDirection reorder the names and copies the result back into the
     * same array, so the returned array keeps its length.
     */
    public String[] getFangweiNames(String split) {
        String[] fangweiNames = null;
        if (split.equals(getResources().getString(R.string.west))) {// 正西
            fangweiNames = getResources().getStringArray(R.array.fangwei_west);
            direction = "west";
        } else if (split.equals(getResources().getString(R.string.south))) {// 正南
            fangweiNames = getResources().getStringArray(R.array.fangwei_south);
            direction = "south";
        } else if (split.equals(getResources().getString(R.string.east))) {// 正东
            fangweiNames = getResources().getStringArray(R.array.fangwei_east);
            direction = "east";
        } else if (split.equals(getResources().getString(R.string.north))) { // 正北
            fangweiNames = getResources().getStringArray(R.array.fangwei_north);
            direction = "north";
        } else if (split.equals(getResources().getString(R.string.southwest))) {// 西南
            // 西南
            fangweiNames = getResources().getStringArray(R.array.fangwei_west_south);
            direction = "southWest";
        } else if (split.equals(getResources().getString(R.string.northwest))) {// 西北
            // 西北
            fangweiNames = getResources().getStringArray(R.array.fangwei_west_north);
            direction = "northWest";
        } else if (split.equals(getResources().getString(R.string.southeast))) {// 东南
            // 东南
            fangweiNames = getResources().getStringArray(R.array.fangwei_east_south);
            direction = "southEast";
        } else if (split.equals(getResources().getString(R.string.northeast))) {// 东北
            // 东北
            fangweiNames = getResources().getStringArray(R.array.fangwei_east_north);
            direction = "northEast";
        }

        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < fangweiNames.length; ++i) {
            stringList.add(fangweiNames[i]);
        }

        // The rotated list is written back index by index, which assumes it is no longer than the
        // array.
        List<String> newList = XuanKonFeiXingUtils.rotateByDirection(stringList, direction);

        for (int i = 0; i < newList.size(); i++) {
            fangweiNames[i] = newList.get(i);
        }
        return fangweiNames;
    }

    /**
     * Uses the same index order as onItemClick: 0 SE, 1 S, 2 SW, 3 E, 5 W, 6 NE, 7 N, 8 NW. The
     * default of 1 also covers text that matches nothing.
     */
    public int getPositionIndex(String split) {
        int grid = 1;
        if (split.equals(getResources().getString(R.string.west))) {// 正西
            grid = 5;
        } else if (split.equals(getResources().getString(R.string.south))) {// 正南
            grid = 1;
        } else if (split.equals(getResources().getString(R.string.east))) {// 正东
            grid = 3;
        } else if (split.equals(getResources().getString(R.string.north))) { // 正北
            grid = 7;
        } else if (split.equals(getResources().getString(R.string.southwest))) {// 西南
            // 西南
            grid = 2;
        } else if (split.equals(getResources().getString(R.string.northwest))) {// 西北
            // 西北
            grid = 8;
        } else if (split.equals(getResources().getString(R.string.southeast))) {// 东南
            // 东南
            grid = 0;
        } else if (split.equals(getResources().getString(R.string.northeast))) {// 东北
            // 东北
            grid = 6;
        }
        return grid;
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            startPayment(22);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiajvbazhai);
        positionRecycler = findViewById(R.id.bazhaiGongwei);
        sceneRecycler = findViewById(R.id.bazhaiChanjing);
        facingText = findViewById(R.id.jiajvBazhaiXian);
        sittingText = findViewById(R.id.jiajvBazhaiZuo);
        payButton = findViewById(R.id.statrPay);
        payButton.setOnClickListener(this);
        // Only payButton is needed here. initRecyclers must run before loadDress and loadScene,
        // because those use positionAdapter, sceneItems and sceneAdapter.
        updatePayButton();
        initRecyclers();
        loadDress();
        // Gives onBazhaiClick a degree before any cell is tapped. For example, a facing of
        // "northeast" gives 40.
        degree = degreeOfSector(XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
        // The facing is passed as both the sector and the direction, so the first cards show the
        // facing sector's reading.
        loadScene(XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)),
                XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)));
    }

    @Override
    public void onBazhaiClick(String position, String title, int index, boolean isPay) {
        // A locked card leads to payment instead of opening the module.
        if (isPay) {
            startPayment(22);
            return;
        }
        // The module argument is "degree,index,true,direction". The degree is the one stored by
        // the last cell tap, or that of the facing sector if no cell was tapped.
        PluginAppController.getInstance().openModule(this, "jiajv", degree + "," + index + "," + true + "," + XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dressValue", 0F)).toLowerCase());
    }

    /**
     * Uses the same angles as onItemClick and compares case-insensitively, so "NorthEast" gives
     * 40. A name not in the table, such as the centre, keeps the current degree, which is still 0
     * when called from onCreate.
     */
    private float degreeOfSector(String sector) {
        String[] sectors = {"southeast", "south", "southwest", "east", "west", "northeast", "north", "northwest"};
        float[] degrees = {130, 170, 220, 80, 260, 40, 350, 310};
        for (int i = 0; i < sectors.length; i++) {
            if (sectors[i].equals(sector.toLowerCase())) {
                return degrees[i];
            }
        }
        return degree;
    }
}
