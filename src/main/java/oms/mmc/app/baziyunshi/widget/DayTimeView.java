/*
 * Builds a two-wheel time picker from an inflated layout: cyclic hour and minute WheelViews fed by
 * string-array adapters, plus confirm and cancel buttons. Pressing confirm calls onConfirm, which
 * reads both wheels' selected indexes and passes them to the OnTimeSetListener.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.ArrayWheelAdapter;

/**
 * 滚轮时间控件
 */
public class DayTimeView extends LinearLayout implements WheelView.OnWheelScrollListener {

    /**
     * Created at field initialization, before the constructor's init call, so it is ready when
     * init attaches it to the confirm button.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onConfirm();
        }
    };

    /**
     * Must be set before confirm is pressed, because onConfirm calls it without a null check.
     */
    OnTimeSetListener timeSetListener;
    private Button confirmButton;
    private Button cancelButton;
    private String[] hourValues;
    private String[] minuteValues;
    private ArrayWheelAdapter<String> hourAdapter;
    private ArrayWheelAdapter<String> minuteAdapter;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public DayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout, so the findViewById calls below search the inflated children.
        inflate(context, R.layout.eightcharacters_time_layout_main, this);//加载xml
        Resources res = context.getResources();

        hourWheel = findViewById(R.id.time_hour);
        minuteWheel = findViewById(R.id.time_minute);
        confirmButton = findViewById(R.id.time_confirm_btn);
        cancelButton = findViewById(R.id.time_cancel_btn);
        // Only confirm gets a listener here; the cancel button is looked up but not wired in this
        // class.
        confirmButton.setOnClickListener(confirmClickListener);

        hourValues = res.getStringArray(R.array.eightcharacters_day_hour);
        minuteValues = res.getStringArray(R.array.eightcharacters_day_minute);
        hourAdapter = new ArrayWheelAdapter<>(context, hourValues);
        minuteAdapter = new ArrayWheelAdapter<>(context, minuteValues);

        // Both adapters draw their items with the same row layout and text view id.
        hourAdapter.setItemResource(R.layout.eightcharacters_time_layout_item);
        hourAdapter.setItemTextResource(R.id.date_text_time_item);
        minuteAdapter.setItemResource(R.layout.eightcharacters_time_layout_item);
        minuteAdapter.setItemTextResource(R.id.date_text_time_item);


        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.addScrollingListener(this);
        // A cyclic wheel wraps around, so scrolling past the last entry returns to the first.
        hourWheel.setCyclic(true);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.addScrollingListener(this);
        minuteWheel.setCyclic(true);
    }

    /**
     * Both scroll callbacks are empty, and the selection is read only when confirm is pressed.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    protected void onConfirm() {
        int timeHours = getHours();
        int timeMinutes = getMinutes();

        timeSetListener.onTimeSet(this, timeHours, timeMinutes);
    }

    /**
     * Returns the wheel's selected index into hourValues rather than parsing the string, so it
     * equals the hour only if the array lists hours in order from zero.
     */
    public int getHours() {
        return hourWheel.getCurrentItem();
    }

    public int getMinutes() {
        return minuteWheel.getCurrentItem();
    }

    public WheelView getmHourView() {
        return hourWheel;
    }

    public WheelView getmMinuteView() {
        return minuteWheel;
    }

    public void setOnTimeSetListener(OnTimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }

    public interface OnTimeSetListener {
        void onTimeSet(DayTimeView view, int hours, int minutes);
    }
}
