/*
 * Describes one coupon as the pay server returns it: identity, kind, value fields, expiry, status,
 * the modules and minimum amount it applies to, and what it opens. Only a few fields have setters,
 * so most values come from deserialization. The nested types hold the module scope, the minimum
 * amount and the extend target.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon: type random, discount or save, with its cap and scope; extend tells what the coupon opens.
 */
public class CouponModel implements Serializable {
    private String id;
    private String name;
    private String type;
    private String code;
    /**
     * Boxed Float, so save and maxSave stay null when the server omits them, while discount is a
     * primitive and reads 0 instead.
     */
    private Float save;
    private Float maxSave;
    private float discount;
    /**
     * Kept as the raw string from the server; nothing here parses it.
     */
    private String expiredAt;
    private ExtendModel extend;
    private String status;
    /**
     * May be null or empty; each entry carries only a module code.
     */
    private List<ModuleScope> moduleScopes;
    private ScopeModel scope;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Float getSave() {
        return save;
    }

    public Float getMaxSave() {
        return maxSave;
    }

    public float getDiscount() {
        return discount;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public ExtendModel getExtend() {
        return extend;
    }

    public List<ModuleScope> getModuleScopes() {
        return moduleScopes;
    }

    public ScopeModel getScope() {
        return scope;
    }
    /**
     * A module a coupon is valid for.
     */
    public static class ModuleScope implements Serializable {
        private String moduleCode;

        public String getModuleCode() {
            return moduleCode;
        }
    }
    /**
     * Minimum amount of a coupon.
     */
    public static class ScopeModel implements Serializable {
        /**
         * Primitive float, so an absent minimum reads as 0; couponId is a separate string from the
         * enclosing coupon's id field.
         */
        private float amount;
        private String couponId;

        public float getAmount() {
            return amount;
        }

        public String getCouponId() {
            return couponId;
        }
    }
    /**
     * What a coupon opens: type url or module, with its action and data.
     */
    public static class ExtendModel implements Serializable {
        private String type;
        private String action;
        /**
         * Raw string; any structure inside it is not parsed here.
         */
        private String data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
