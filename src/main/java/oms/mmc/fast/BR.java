package oms.mmc.fast;

/** Binding variable ids of the fast module, in the order the binding compiler gives them. */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int itemDecoration = 2;

  public static final int viewModel = 3;
}
