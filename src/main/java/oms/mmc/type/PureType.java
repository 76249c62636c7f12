package oms.mmc.type;

/** A list item without data, for rows that only take up space (a filler at the end). */
public class PureType {

    public static PureType create() {
        return new PureType();
    }
}
