/*
 * Base for the app's action-bar screens. onCreate turns off the top views and shows the title and
 * up button. It also turns off ads when Contants.isHeideAdShown returns true or the plugin setting
 * has ads disabled. The title and display helpers act on the action bar fetched in onCreate, so
 * they work only after it has run.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiPluginHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.Contants;

public class ZiWeiBaseActionBarActivity extends BaseMMCActionBarActivity {

	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestTopView(false);
		requestFloatTopView(false);

		if (Contants.isHeideAdShown(this) || !ZiWeiPluginHelper.getSetting().isAdEnabled()) {
			requestAds(false);
		}

		ab = getSupportActionBar();
		setHomeUpEnabled(true);
		setDisplayTitleEnabled(true);
		setDisplayShowHomeEnabled(true);
	}

	/**
	 * 设置标题
	 */
	public void setTitleRes(int resId) {
		String title = getString(resId);
		ab.setTitle(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(CharSequence title) {
		ab.setTitle(title);
	}

	/**
	 * 设置是否可以点击，默认为true
	 */
	public void setHomeUpEnabled(boolean enable) {
		ab.setDisplayHomeAsUpEnabled(enable);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, then given full-size layout params by setContentView(View), so
		// the layout root's own size attributes are not applied.
		View root = getLayoutInflater().inflate(layoutResID, null);

		setContentView(root);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setDisplayTitleEnabled(boolean display) {
		ab.setDisplayShowTitleEnabled(display);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		ab.setDisplayShowHomeEnabled(show);
	}
}
