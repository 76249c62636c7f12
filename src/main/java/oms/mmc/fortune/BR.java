/*
 * Declares an empty class with no binding id fields or methods.
 */
package oms.mmc.fortune;

public class BR {
}
