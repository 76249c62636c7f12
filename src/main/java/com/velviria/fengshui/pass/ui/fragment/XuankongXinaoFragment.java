/*
 * Inflates the purchase layout and labels its buy button. On a tap, it fills PaymentParams with
 * fixed xuankong text and no degree reading, then passes it to payWithParams on the host activity.
 * Nothing happens when the host is not an FslpBasePayableActivity.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.ui.FslpBasePayableActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Purchase screen for the xuankong feature; its host screen (FslpBasePayableActivity) starts the payment.
 */
public class XuankongXinaoFragment extends FslpBaseFragment {
    @NotNull
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context with attachToRoot false, so a null container throws here.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.activity_xuankong_xinao, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button xuankongBuy = (Button) findViewById(R.id.xuankong_buy);
        xuankongBuy.setText(R.string.luopan_pay_xuankong_txt);
        // Each tap calls buy with the clicked view, which buy does not use.
        xuankongBuy.setOnClickListener(this::buy);
    }

    private void buy(View view) {
        PaymentParams paymentParams = new PaymentParams();
        // The order name is built by OrderHelper from the activity and the fixed product text.
        paymentParams.shopName = OrderHelper.getOrderString(getActivity(), "玄空风水");
        // Both degree fields are -1 because this purchase carries no compass reading.
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "玄空风水";
        paymentParams.shopContent = "玄空风水";
        // If the fragment is detached, getActivity returns null, the instanceof check fails, and
        // no payment starts.
        FragmentActivity activity = getActivity();
        // The host (the tools list or the page's own screen) pays; 18 is the product code passed to
        // payWithParams.
        if (activity instanceof FslpBasePayableActivity) {
            ((FslpBasePayableActivity) activity).payWithParams(18, paymentParams);
        }
    }
}
