/*
 * Empty marker interface with no methods to implement.
 */
package oms.mmc.fortunetelling.independent.ziwei.callback;

public interface IIsPayCallBack {
}
