package oms.mmc.gmad.adview.banner

import oms.mmc.gmad.base.BaseAdInfo

/**
 * 横幅广告基类
 */
@Deprecated("")
abstract class BaseBannerAd : BaseAdInfo() {


}
