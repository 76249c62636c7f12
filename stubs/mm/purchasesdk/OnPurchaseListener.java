// Stand-in for China Mobile MM billing (mm.purchasesdk; a payment service, not rebuilt).
package mm.purchasesdk;

public interface OnPurchaseListener {
}
