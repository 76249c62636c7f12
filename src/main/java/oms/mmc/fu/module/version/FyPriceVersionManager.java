/*
 * Looks up a charm price through PPoint.getAmount, whose last flag selects the discounted (true)
 * or undiscounted (false) amount. getPrice uses the undiscounted amount when Settings reports
 * overseas and the discounted amount otherwise.
 */
package oms.mmc.fu.module.version;

import oms.mmc.fu.core.Settings;
import oms.mmc.fu.module.order.PPoint;
import oms.mmc.fu.module.order.PaymentParams;

public class FyPriceVersionManager {

    public static float getPriceWithDiscount(int type, int id, PaymentParams.PayType payType) {
        return PPoint.getAmount(type, id, payType, true);
    }

    public static float getPriceWithoutDiscount(int type, int id, PaymentParams.PayType payType) {
        return PPoint.getAmount(type, id, payType, false);
    }

    public static float getPrice(int type, int id, PaymentParams.PayType payType) {
        return Settings.getInstance().isOverseas() ? getPriceWithoutDiscount(type, id, payType) : getPriceWithDiscount(type, id, payType);
    }
}
