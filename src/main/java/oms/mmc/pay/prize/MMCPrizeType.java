/*
 * Splits a seven-digit prize rule id into a big type from the first two digits, a small type from
 * the next two and a specific code from the last three. Any other input maps to a default type. Of
 * these values, the adapter reads only the big type.
 */
package oms.mmc.pay.prize;

import android.text.TextUtils;

/**
 * 优惠券类型
 */
public class MMCPrizeType {
    private String prizeRuleId;
    private int bigType;
    private int smallType;
    private int specific;

    /**
     * 获取默认prizeType，（如果prizeRuleId不合法，将返回默认对象）
     * @return 默认对象
     */
    public static MMCPrizeType createDefault() {
        // These are the same values that parsing 0601001 would yield.
        return new MMCPrizeType("0601001", 6, 1, 1);
    }

    /**
     * Null, empty, wrong-length or non-digit input gets the default. parseInt drops leading zeros,
     * so 0201005 gives big type 2, small type 1 and specific 5.
     */
    public static MMCPrizeType parseRuleId(String prizeRulesId) {
        if (TextUtils.isEmpty(prizeRulesId) || prizeRulesId.length() != 7 || !prizeRulesId.matches("^[0-9]*$")) {
            return createDefault();
        }
        MMCPrizeType type = new MMCPrizeType();

        type.setPrizeRuleId(prizeRulesId);
        type.setBigType(Integer.parseInt(prizeRulesId.subSequence(0, 2).toString()));
        type.setSmallType(Integer.parseInt(prizeRulesId.subSequence(2, 4).toString()));
        type.setSpecific(Integer.parseInt(prizeRulesId.subSequence(4, 7).toString()));

        return type;
    }

    public MMCPrizeType() {
    }

    public MMCPrizeType(String prizeRuleId, int bigType, int smallType, int specific) {
        this.prizeRuleId = prizeRuleId;
        this.bigType = bigType;
        this.smallType = smallType;
        this.specific = specific;
    }

    public int getBigType() {
        return bigType;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public void setPrizeRuleId(String prizeRuleId) {
        this.prizeRuleId = prizeRuleId;
    }

    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }

    public void setSpecific(int specific) {
        this.specific = specific;
    }

    @Override
    public String toString() {
        return "MMCPrizeType{" +
                "prizeRuleId='" + prizeRuleId + '\'' +
                ", bigType=" + bigType +
                ", smallType=" + smallType +
                ", specific=" + specific +
                '}';
    }

    public static class SOURCE {
    }

    public static class BigType {
    }

    public static class SmallType {
    }

    public static class Specific {
    }

    public static class TERMINALTYPE {
    }


}
