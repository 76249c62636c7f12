/*
 * Declares a class whose only member is an empty inner class.
 */
package oms.mmc.fast.base.util;

public class RomUtils {

    class AvailableRomType {
    }
}
