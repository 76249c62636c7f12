// Stand-in for China Mobile MM billing (mm.purchasesdk; a payment service, not rebuilt): the
// service is unavailable, so an order fails at once.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    public String order(Context context, String payCode, int quantity, String orderInfo, boolean nextCycle,
                        OnPurchaseListener listener) {
        throw new UnsupportedOperationException("MM billing is not available");
    }
}
