/*
 * Adds nothing to BaseVersionManager; setUpVersion registers a subclass of it under the price
 * helper key.
 */
package oms.mmc.fortunetelling.independent.ziwei.plugin;

import oms.mmc.versionhelper.BaseVersionManager;

public class ZiWeiBasePriceHelper extends BaseVersionManager {

}
