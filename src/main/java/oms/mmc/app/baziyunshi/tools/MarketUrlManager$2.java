package oms.mmc.app.baziyunshi.tools;

import oms.mmc.http.AjaxCallBack;

/**
 * Empty callback subclass with no behavior of its own.
 */
class MarketUrlManager$2 extends AjaxCallBack {
}
