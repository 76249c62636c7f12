package oms.mmc.fu.ui.activity;

import oms.mmc.fu.FyBaseActivity;

/** Base of the module's pay screen. */
public class BaseLingJiActivity extends FyBaseActivity {
}
