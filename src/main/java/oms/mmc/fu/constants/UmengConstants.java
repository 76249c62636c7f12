package oms.mmc.fu.constants;

/**
 * Analytics keys of the talisman module.
 */
public class UmengConstants {
    /** Page-time event of the talisman catalogue. */
    public static final String timeLengthEventKey = "dade_time_length";
}
