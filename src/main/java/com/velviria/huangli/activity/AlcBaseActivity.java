/*
 * Builds on the bar-and-ads base activity with a Toolbar-based action bar, a main-thread Handler
 * and shared menu handling. onCreate turns off the controller's ad-size and top views and creates
 * the handler. Unless a subclass has set skipDefaultLayout, it then sets the default layout. Every
 * setContentView looks up the toolbar, makes it the support action bar and refreshes the title.
 * The title helpers write to the support action bar and fail quietly when there is none.
 */
package com.velviria.huangli.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velviria.huangli.R;
import com.velviria.huangli.impl.CommonData;

import oms.mmc.util.L;

public class AlcBaseActivity extends AlcBaseActionBarActivity implements CommonData {
	/**
	 * Read in onCreate, so it must be set before super.onCreate runs, for example in a subclass
	 * field initializer.
	 */
	protected boolean skipDefaultLayout;

    /** 子类可进行自己的主线程操作 */
	public Handler handler;

    /**
     * Kept from onCreateOptionsMenu so subclasses can change items later; null until the menu is
     * first created.
     */
    protected Menu optionsMenu;
    protected Toolbar toolbar ;

	private void refreshActionBarTitle() {
        // Enables the up arrow, then sets the app-name resource when the current title equals it.
        // If this throws, or there is no action bar, the plain title text goes through
        // setTitleText instead.
        if(getSupportActionBar()!=null){
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                String title = getTitle().toString();
                if(!TextUtils.isEmpty(title)&&title.equals(getString(R.string.app_name))||title.equals(getString(R.string.app_name))){
                    getSupportActionBar().setTitle(R.string.app_name);
                }
            }catch (Exception e){
                if(getTitle()!=null&&getTitle().toString()!=null){
                    setTitleText(getTitle().toString());
                }
            }
        }else{
            if(getTitle()!=null&&getTitle().toString()!=null){
                setTitleText(getTitle().toString());
            }
        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are switched off before setContentView below, so the default layout is wrapped
		// without them.
		requestAdsSize(false);
		requestTopView(false);
		// onDestroy clears every pending callback on this handler, so postDelayedWhileAlive tasks do not
		// run after destroy.
		handler = new Handler(getMainLooper());

		if(!skipDefaultLayout)
			setContentView(R.layout.alc_activity_base);

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu=menu;
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Removes every pending runnable and message, including those queued by
        // postDelayedWhileAlive.
        if(handler!=null)
		    handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home finishes the activity and share calls the hook; in both cases the item still goes
		// to super, whose result is returned.
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.alc_menu_share) {
			onShareSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

        // 生成Toolbar
        toolbar = findViewById(R.id.toolbar);
        if(toolbar!=null) {
            toolbar.setNavigationIcon(com.velviria.fengshui.lib_base.R.drawable.fslp_top_back2);
            setSupportActionBar(toolbar);
        }else{
            L.d("是否忘记在布局中加入ID为R.id.toolbar的ToolBar??");
        }

		refreshActionBarTitle();
	}
	
	@Override
	protected void setupTopTitle(TextView topTextView) {
		super.setupTopTitle(topTextView);
		topTextView.setTextColor(getResources().getColor(com.velviria.fengshui.lib_base.R.color.fslp_base_top_right_cor));
	}


    /**
     * 需要退出的图标
     */
    public void showTitleWithClose(String text) {
        try {
            // Replaces the up arrow with a close icon. Empty or null text shows the app name
            // through setTitle, which tries the controller's top title first.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            if (!TextUtils.isEmpty(text))  {
                setTitleText(text);
            }else{
                setTitle(getString(R.string.app_name));
            }
        } catch (Exception e) {
            // Reached, for example, when there is no action bar; the text is still passed on, and
            // setTitleText swallows that failure as well.
            if(text!=null){
                setTitleText(text);
            }
            e.getLocalizedMessage();
        }
    }
    /*-----------------------调取ToolBar-----------------------------*/
    /**
     * 设置标题
     */
    protected void setTitleRes(int resid){
        try {
            // Any exception, such as a missing action bar, is ignored, so without an action bar
            // the call has no effect.
            getSupportActionBar().setTitle(resid);
        }catch (Exception e){}
    }
	protected void setTitleText(String text){
        try {
            getSupportActionBar().setTitle(text);
        }catch (Exception e){}
    }
    /*-----------------------调取ToolBar end-----------------------------*/

	protected String[] getStringArray(Context context, int strArrayId) {
		return context.getResources().getStringArray(strArrayId);
	}

    /**
     * 分享按钮响应(子类需重写）
     */
    protected void onShareSelected(MenuItem item)
    {

    }

    /**
     * 获取生成的Toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 使用延时的handler，当Activity销毁时，handler断掉操作
     */
    protected void postDelayedWhileAlive(Runnable runnable,long delayMillis){
        // Uses the handler created in onCreate, so calling this before onCreate fails; the delay
        // is in milliseconds on the main looper.
        handler.postDelayed(runnable, delayMillis);
    }
}
