/*
 * Base for guide overlay popups. It inflates a fixed guide layout, requires a ClipView in it, and
 * hands that ClipView the window's list of nested views. Subclass setup is deferred to
 * onLayoutReady, which is posted to the ClipView so that it runs after the current layout pass
 * rather than during content creation.
 */
package com.velviria.huangli.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velviria.huangli.R;
import com.velviria.huangli.util.AlcBasePopWindown;
import com.velviria.huangli.util.ClipView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层<br>
 * 布局中需包含id为alc_guide_clipview的ClipView用于裁剪视图层
 */
public abstract class AlcBaseGuideWindow extends AlcBasePopWindown {

	private ClipView clipView;
	
	/**
	 * Owned by the window and handed by reference to the ClipView in initContentView.
	 */
	private List<ClipView.NestedView> nestedViews = new ArrayList<>();
	
	/**
	 * 引导层
	 */
	public AlcBaseGuideWindow(Context context) {
		super(context);
	}

	@Override
	protected View createRootView(Context context, LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.alc_base_guidewindow, null);
		return rootView;
	}
	
	@Override
	protected void initContentView(final Context context, final View contentView) {
		clipView = contentView.findViewById(R.id.alc_guide_clipview);
		
		// Fails at creation time, before anything tries to clip through a missing view.
		if (clipView == null) {
			throw new RuntimeException("You must set the ClipView's id is: alc_guide_clipview");
		}
		
		clipView.addNestedViews(nestedViews);
		
		// Posting places onLayoutReady behind the ClipView's pending layout, so subclasses can
		// read measured sizes and positions.
		clipView.post(new Runnable() {
			@Override
			public void run() {
				onLayoutReady(context, contentView);
			}
		});
	}
	
	/**
	 * 在ClipView完成布局后需要完成的操作
	 */
	protected abstract void onLayoutReady(final Context context, final View contentView);
	
	@Override
	public void showAtLocation(View parent, int gravity, boolean hasClipView) {
		// Only delegates; hasClipView is passed on unchanged.
		super.showAtLocation(parent, gravity, hasClipView);
	}
}
