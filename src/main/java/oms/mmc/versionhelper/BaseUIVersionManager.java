package oms.mmc.versionhelper;

/**
 * Base of the managers that shape a screen's UI for one app version.
 */
public class BaseUIVersionManager extends BaseVersionManager {
}
