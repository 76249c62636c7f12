/*
 * Declares an empty utility class with no fields or methods.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

public class DataUtil {

}
