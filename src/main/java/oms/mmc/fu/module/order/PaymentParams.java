package oms.mmc.fu.module.order;

import oms.mmc.fu.module.bean.LingFu;

/** One talisman payment: the talisman, the service bought, its price and the payment id. */
public class PaymentParams {
    public LingFu fu;
    public PayType type;
    public float price;
    public String id;
    public String prizeId;
    public int freeType;

    /** The services, numbered as the product tables' columns (1 请符, 2 开光, 3 加持). */
    public enum PayType {
        QING(1), KAIGUANG(2), JIACHI(3);

        private final int value;

        PayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static PayType valueOf(int value) {
            for (PayType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new IllegalArgumentException("no pay type " + value);
        }
    }
}
