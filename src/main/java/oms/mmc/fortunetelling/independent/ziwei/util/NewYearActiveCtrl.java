/*
 * An empty class with no fields, methods or behaviour.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

public class NewYearActiveCtrl {
}
