/*
 * Declares an empty public class that holds no fields or methods.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

public class UmengParamsUtil {
}
