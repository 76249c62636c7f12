package com.velviria.fengshui.pass.ui;

/**
 * Base of the feng-shui screens with the MMC top bar (title, back button, right button) and no
 * purchase: FslpBaseActivity as it stands, named for the screens that set up their title.
 */
public class FslpBaseTitleActivity extends FslpBaseActivity {
}
