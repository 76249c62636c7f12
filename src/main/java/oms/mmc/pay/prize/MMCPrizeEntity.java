/*
 * Holds one prize entry read from the prize list response. Besides plain getters and setters,
 * formatDiscount turns num into the discount digits that the list shows and that are returned to
 * the caller.
 */
package oms.mmc.pay.prize;

public class MMCPrizeEntity {

    /* 优惠券*/
    private String prizeid;//奖品id
    private String prizeruleid;//奖品规则id
    private String prizename;//奖品名字
    /**
     * Only statuses 0 and 4 can be picked in the activity; the adapter gives 1 and 3 the used
     * background.
     */
    private int prizestatus;
    private String overtime;//奖品结束时间
    /**
     * Holds the amount when price_type is 1, and otherwise the discount value passed to
     * formatDiscount. It is filled from a long, so it holds whole numbers.
     */
    private float num;
    private String code;
    private int totallimit;
    private int currentlimit;
    private String curl;
    private String productid_android;
    private String extra;
    private String price_type;//0 折扣券 1金额券

    /**
     * Lists every field except price_type.
     */
    @Override
    public String toString() {
        return "MMCPrizeEntity{" +
                "prizeid='" + prizeid + '\'' +
                ", prizeruleid='" + prizeruleid + '\'' +
                ", prizename='" + prizename + '\'' +
                ", prizestatus='" + prizestatus + '\'' +
                ", overtime=" + overtime +
                ", num=" + num +
                ", code='" + code + '\'' +
                ", totallimit=" + totallimit +
                ", currentlimit=" + currentlimit +
                ", curl='" + curl + '\'' +
                ", productid_android='" + productid_android + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public float getNum() {
        return num;
    }

    public String getOverTime() {
        return overtime;
    }

    public String getPrizeId() {
        return prizeid;
    }

    public String getPrizeName() {
        return prizename;
    }

    public String getPrizeRuleId() {
        return prizeruleid;
    }

    public int getPrizeStatus() {
        return prizestatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.curl = url;
    }

    public void setCurrentLimit(int currentLimit) {
        this.currentlimit = currentLimit;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public void setOverTime(String overTime) {
        this.overtime = overTime;
    }

    public void setPriceType(String priceType) {
        this.price_type = priceType;
    }

    public void setPrizeId(String prizeId) {
        this.prizeid = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizename = prizeName;
    }

    public void setPrizeRuleId(String prizeRuleId) {
        this.prizeruleid = prizeRuleId;
    }

    public void setPrizeStatus(int prizeStatus) {
        this.prizestatus = prizeStatus;
    }

    public void setProductIdAndroid(String productIdAndroid) {
        this.productid_android = productIdAndroid;
    }

    public void setTotalLimit(int totalLimit) {
        this.totallimit = totalLimit;
    }

    public String getPriceType() {
        return price_type;
    }

    /**
     * Splits num into its tens and its last digit: 85 gives 8 and 5, shown as 85. 80 gives 8
     * because a zero last digit is dropped, 100 gives 10, and 5 gives 05. The int casts discard
     * any fraction, and null comes back only if the conversion throws.
     */
    public static String formatDiscount(float num) {
        int r = (int) (num % 10);
        try {
            if (r == 0) {
                return String.valueOf(((int) num) / 10);
            } else {
                return String.valueOf((int) (num / 10)) + String.valueOf(r);
            }
        } catch (Exception e) {
            return null;
        }
    }

}
