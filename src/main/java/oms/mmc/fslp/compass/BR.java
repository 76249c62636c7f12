package oms.mmc.fslp.compass;

/** Binding variable ids of this module, in the order of the mapper's InnerBrLookup. */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int adapter = 2;

  public static final int item = 3;

  public static final int itemDecoration = 4;

  public static final int placeHolder = 5;

  public static final int vm = 6;
}
