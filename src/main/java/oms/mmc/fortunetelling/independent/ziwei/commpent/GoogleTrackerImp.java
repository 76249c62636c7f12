/*
 * Screen-tracking contract: record a screen by name, then flush whatever tracking data is still
 * pending.
 */
package oms.mmc.fortunetelling.independent.ziwei.commpent;

public interface GoogleTrackerImp {

    void trackScreen(String screen);

    void flush();

}
