// Stand-in for Huawei IAP (com.huawei.hms.iap / com.huawei.hmf.tasks; a payment service, not rebuilt):
package com.huawei.hms.iap.entity;

public class OwnedPurchasesResult {
}
