/*
 * Adds lookups for DaXian-layer palaces and stars to the base chart view.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

public interface MingPanDaXianComponent extends MingPanComponent {

    Star getDaXianStarByName(String name);
    GongData getDaXianGong(int i);

}
