/*
 * Groups two empty nested objects, ServiceItem and PayPoint.
 */
package oms.mmc.app.baziyunshi.pay

object PayInfo {

    object ServiceItem

    object PayPoint
}
