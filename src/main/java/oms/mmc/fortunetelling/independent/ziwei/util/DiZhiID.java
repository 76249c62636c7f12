package oms.mmc.fortunetelling.independent.ziwei.util;

/**
 * 地支对应的ID
 * 
 */
public class DiZhiID {
}
