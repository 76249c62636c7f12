/*
 * Builds and drives an animated panel: item views from an adapter sit in a horizontal scroll
 * container behind a sliding cover. Decorative frames, page dots, dim and glow overlays, a
 * flying-shapes layer and a zoomable preview copy surround them. The caller sets the adapter,
 * calls initLayout to add every child and register a system-dialog receiver, and sets the listener
 * before any animation plays. Each layout pass that changes the bounds then re-runs setupView,
 * which scales 480-wide design coordinates to the real width and places children by left/top
 * margins. The inner AnimationControler builds the open, close, expand, slide, scroll, preview and
 * spell animators, reading and changing the outer view's private state through the static ...Of
 * forwarders and reporting through LingFuListener and LingFuAdapter.updateItem. Shared state is
 * the Status value, currentPosition, the touchEnabled flag that many animations clear at start and
 * set again at end, and the static globalActionsShown flag.
 */
package oms.mmc.fu.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.R;
import oms.mmc.fu.ui.shape.FuFlewShape;
import oms.mmc.fu.view.anim.SimpleAnimatorListener;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.L;

/**
 * The static size arrays below are in units of a 480-pixel-wide design; setupView multiplies them
 * by scale = width / 480 and truncates to int. For a 1080-pixel-wide view scale is 2.25, so
 * itemSize gives items 688 by 1068 pixels and itemMargin gives a 195-pixel first-slot margin.
 */
public class LingFuLayout extends FrameLayout {

	// 每个组件在宽度为480的图的基础上的位置和大小

	// 大外框的长、宽，顶部实际可见高度
	private static final float[] boxSize = new float[] { 423, 588, 35 };

	// 左右倒角的内部偏移量相对于大外框的偏移量
	private static final float[] edgeOffset = new float[] { 28.5f, 28.5f };

	// 中间横排倒角的宽、高
	private static final float[] edgeSize = new float[] { 250, 525 };

	// 每个item的外边距
	private static final float[] itemMargin = new float[] { 87, 87 };

	// 每个item的大小
	private static final int[] itemSize = new int[] { 306, 475 };

	// 盖子和盖子上面护头的长、宽
	private static final float[] coverSize = new float[] { 410, 556 };

	// 盖子和盖子上面护头的外边距
	private static final float[] coverMargin = new float[] { 35, 44.5f };

	// 相邻两指示点的间距
	private static float dotSpacing = 35;

	/**
	 * Static and package-wide. Written by the receiver and reset by onTouchEvent and
	 * unregisterSystemDialogReceiver.
	 */
	static boolean globalActionsShown = false;

	/**
	 * Sets the static globalActionsShown flag when a close-system-dialogs broadcast carries the
	 * reason extra "globalactions", compared without regard to case; other reasons and a null
	 * action leave it as is. The receiver never clears the flag: onTouchEvent does on the next
	 * enabled touch, and unregisterSystemDialogReceiver does when the panel closes. While the flag
	 * is set, onLayout skips setupView.
	 */
	private static class LongPressPowerBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				String reason = intent.getStringExtra("reason");
				if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && "globalactions".equalsIgnoreCase(reason)) {
					globalActionsShown = true;
				}
			}
		}
	}

	/**
	 * Panel state read by touch handling and by the animators. The cover-open animator passes
	 * through INIT_FULL straight to SCROLL when there are items, or returns to INIT_HALF when
	 * there are none; createExpandAnimator ends in SCROLL, startPreview sets PREVIEW and
	 * stopPreview returns to SCROLL. The move, scroll-to-end and scroll-to-position builders
	 * return null in INIT_HALF, and finishScroll acts only in SCROLL.
	 */
	public enum Status {
		INIT_HALF, // 初始状态
		INIT_FULL, // 已开盖
		SCROLL, // 正常状态，可以划动
		PREVIEW // 预览状态
	}

	/**
	 * Builds the panel's animators for the enclosing view and keeps no state of its own; every
	 * value comes from and goes back to the outer LingFuLayout through its static forwarders, so
	 * sizes read here are those of the last setupView and are zero before the first layout. Most
	 * methods return an unstarted animator for the caller to start; startPreview and stopPreview
	 * start theirs, and several listeners start follow-on animators when they fire.
	 */
	class AnimationControler {

		public AnimationControler() {
		}

		/**
		 * Retracts the panel. Outside INIT_FULL and SCROLL it only slides the cover back from half
		 * height. Otherwise it scrolls back to the first item, packs every other item onto the
		 * first slot, shrinks them to normal scale, hides the dots and slides the cover back from
		 * 95% of its height, all playing together. The last container child is removed as well: at
		 * once when the current position is 0, otherwise when the first item's scale-down ends.
		 */
		public AnimatorSet createCloseAnimator() {
			int pos = getPositionOf(LingFuLayout.this);
			// lastIndex is captured before any removal, so the deferred removal below still
			// targets the child that was last when the animator was built.
			int lastIndex = getContainerOf(LingFuLayout.this).getChildCount() - 1;

			AnimatorSet set = new AnimatorSet();
			List<Animator> as = new ArrayList<>();
			if (getStatusOf(LingFuLayout.this) != Status.INIT_FULL && getStatusOf(LingFuLayout.this) != Status.SCROLL) {
				// 关闭
			} else {
				// 收回
				if (pos == 0) {
					// 在第一个位置，直接删除最后一个item
					getContainerOf(LingFuLayout.this).removeViewAt(lastIndex);
				} else {
					// The last slot is not scaled up before moving, matching createMoveAnimator,
					// which also skips the scale-up there.
					if (pos != lastIndex) {
						as.add(createScaleUpAnimator(getCentreView(LingFuLayout.this)));
					}
					// 滚动回到第一个
					ValueAnimator fly = ValueAnimator.ofInt(1, 10000);
					fly.setDuration(700);
					// The 1..10000 range is only a progress counter: v runs from 0.0001 to 1.
					// Because the start value is the scroll position re-read on each frame, every
					// update covers a fraction v of the remaining distance rather than a straight
					// line, and at v = 1 it lands exactly on 0. For example, from scrollX 800 an
					// update with v = 0.25 scrolls to 600.
					fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						private IntEvaluator evaluator = new IntEvaluator();

						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							float v = ((int) animator.getAnimatedValue()) / 10000.0f;
							getScrollViewOf(LingFuLayout.this).scrollTo(evaluator.evaluate(v, (int) getScrollViewOf(LingFuLayout.this).getScrollX(), 0), 0);
						}
					});
					fly.addListener(new SimpleAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// currentPosition stays at the old slot until the scroll has arrived.
							setPositionOf(LingFuLayout.this, 0);
						}
					});
					as.add(fly);

					// 第一个item恢复大小
					AnimatorSet bigger = createScaleDownAnimator(getContainerOf(LingFuLayout.this).getChildAt(0));
					// When pos is not 0 the removal waits for this 250ms scale-down to end instead
					// of happening while the animator is built.
					bigger.addListener(new SimpleAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// 删除最后一个item
							getContainerOf(LingFuLayout.this).removeViewAt(lastIndex);
						}
					});
					as.add(bigger);
				}

				// 隐藏指示点
				setDotLayoutHiddenOf(LingFuLayout.this, true);

				// 其他items的Margin动画
				int count = getContainerOf(LingFuLayout.this).getChildCount();
				// Every child from index 1 on slides its left margin to itemLeftMargin over 250ms,
				// so they end stacked on the first slot; child 0 keeps its margin and is brought
				// into view by the scroll instead. count is read after the immediate removal in
				// the pos == 0 branch but before the deferred one otherwise, so in that case the
				// child about to be removed is animated too.
				for (int i = 1; i < count; i++) {
					final int childIndex = i;
					final View child = getContainerOf(LingFuLayout.this).getChildAt(i);
					// The starting margin is captured when the animator is built, not when it
					// starts.
					int leftMargin = ((FrameLayout.LayoutParams) child.getLayoutParams()).leftMargin;
					int dstLeftMargin = getItemLeftMarginOf(LingFuLayout.this);
					ValueAnimator anim = ValueAnimator.ofInt(1, 10000);
					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						private IntEvaluator evaluator = new IntEvaluator();

						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							float v = ((int) animator.getAnimatedValue()) / 10000.0f;
							FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
							childParams.leftMargin = evaluator.evaluate(v, leftMargin, dstLeftMargin);
							// Only the last child gets a right margin equal to itemLeftMargin; the
							// others get 0, so trailing space follows the final item only.
							childParams.rightMargin = (childIndex == count - 1) ? getItemLeftMarginOf(LingFuLayout.this) : 0;
							child.requestLayout();
							LingFuLayout.this.invalidate();
						}
					});
					anim.setDuration(250);
					as.add(anim);

					as.add(createScaleDownAnimator(child));
				}
			}

			// The same status test as above picks the cover motion: 50% of cover height for the
			// half state, 95% once the panel was open.
			as.add(getStatusOf(LingFuLayout.this) != Status.INIT_FULL && getStatusOf(LingFuLayout.this) != Status.SCROLL ? coverInHalf() : coverInFull());

			setTeShuFuTipStatus(false);

			set.playTogether(as);
			return set;
		}

		/**
		 * Slides the cover from 95% of its own height below its laid-out spot back to 0 over one
		 * second; with keyframes (len, 0, 0) it reaches 0 at the midpoint keyframe and holds there
		 * for the rest. A cover 1251 pixels tall (556 at scale 2.25) starts 1188 pixels down.
		 */
		public ObjectAnimator coverInFull() {
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.95f;
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", coverAnimLen, 0.0f, 0.0f).setDuration(1000);
			return anim1;
		}

		/**
		 * Mirror of coverInFull: moves the cover down by 95% of its height, arriving at the
		 * midpoint keyframe and holding there.
		 */
		public ObjectAnimator coverOutFull() {
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.95f;
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", 0.0f, coverAnimLen, coverAnimLen).setDuration(1000);
			return anim1;
		}

		/**
		 * Used by expand() from INIT_HALF. Plays two one-second cover moves in sequence: up from
		 * half height to 0, then down to 95% of its height. Only at the end does the panel switch
		 * to SCROLL, add the extra item and report selection, page and expansion to the listener;
		 * the centre item is then refreshed with state 1.
		 */
		public AnimatorSet createExpandAnimator() {
			setTeShuFuTipStatus(false);

			AnimatorSet animatorSet = new AnimatorSet();
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.95f;
			float coverAnimOffset = getCoverViewOf(LingFuLayout.this).getHeight() * 0.5f;
			animatorSet.playSequentially(ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", coverAnimOffset, 0.0f, 0.0f).setDuration(1000), ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", 0.0f, coverAnimLen, coverAnimLen).setDuration(1000));
			animatorSet.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					setStatusOf(LingFuLayout.this, Status.SCROLL);
					ensureExtraItemOf(LingFuLayout.this);
					notifySelectedOf(LingFuLayout.this);
					notifyPageChangedOf(LingFuLayout.this, getPositionOf(LingFuLayout.this));
					getListenerOf(LingFuLayout.this).onExpandChanged(true);
					// Posted to the main looper, the refresh runs on a later pass, after this end
					// callback has returned.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getCentreView(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), 1, true);
						}
					});
				}
			});
			return animatorSet;
		}

		/**
		 * Half-height counterpart of coverInFull, picked by createCloseAnimator when the status is
		 * neither INIT_FULL nor SCROLL: the cover starts 50% of its height down and returns to 0.
		 */
		public ObjectAnimator coverInHalf() {
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.5f;
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", coverAnimLen, 0.0f, 0.0f).setDuration(1000);
			return anim1;
		}

		/**
		 * Half-height counterpart of coverOutFull, picked by createOpenAnimator when the adapter
		 * reports no items.
		 */
		public ObjectAnimator coverOutHalf() {
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.5f;
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(getCoverViewOf(LingFuLayout.this), "translationY", 0.0f, coverAnimLen, coverAnimLen).setDuration(1000);
			return anim1;
		}

		/**
		 * Moves the opening light by the same 95% of the cover's height as coverOutFull, so the
		 * light travels with the cover; the distance comes from the cover view, not from the
		 * light's own height.
		 */
		public ObjectAnimator lightOutFull() {
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.95f;
			return ObjectAnimator.ofFloat(getLightOpenViewOf(LingFuLayout.this), "translationY", 0.0f, coverAnimLen, coverAnimLen).setDuration(1000);
		}

		/**
		 * Half-height partner of lightOutFull, matching coverOutHalf.
		 */
		public ObjectAnimator lightOutHalf() {
			// 把开盖光移走
			float coverAnimLen = getCoverViewOf(LingFuLayout.this).getHeight() * 0.5f;
			return ObjectAnimator.ofFloat(getLightOpenViewOf(LingFuLayout.this), "translationY", 0.0f, coverAnimLen, coverAnimLen).setDuration(1000);
		}

		/**
		 * @param listener 自定义结束回调，当动画结束时调用listener的public void onAnimationEnd(Animator animation)方法
		 */
		public AnimatorSet createSpellAnimator(final Animator.AnimatorListener listener, final int fuType) {

			// Only the first stage is returned; each later stage is started from the previous
			// one's listener. The centre item scales up, then the dim layer fades in, then the
			// flying shapes run; as they start the spell image and light fade in, and when they
			// end animatorSet plays the glow burst and fades the spell image. Its end fades the
			// dim out, and that end shrinks the centre item after 500ms with the caller's listener
			// attached. Touch is disabled here and left for the caller's listener to re-enable.
			// fuType 0 or 1 selects the background; other values keep the current one.
			disableTouchOf(LingFuLayout.this);

			if (fuType == 0) {
				getSpellKaiViewOf(LingFuLayout.this).setBackgroundResource(R.drawable.fy_lingfu_spell_kai);
			} else if (fuType == 1) {
				getSpellKaiViewOf(LingFuLayout.this).setBackgroundResource(R.drawable.fy_lingfu_spell_jia);
			}

			// onSpellAnimating(true) fires when the animator is built, not when it starts;
			// playSpellJiaAnimation and playSpellKaiAnimation start it right after.
			getListenerOf(LingFuLayout.this).onSpellAnimating(true);

			// Glow burst, played by animatorSet: alpha up in 200ms, scale 1 to 4 settling at 3
			// over 3s, then a fade-out delayed 3s lasting another 3s, so the burst spans about 6s.
			ObjectAnimator hightLight1 = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "alpha", 0.0f, 1.0f, 1.0f).setDuration(200);
			ObjectAnimator hightLight2 = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "scaleX", 1.0f, 4.0f, 3.0f).setDuration(3000);
			ObjectAnimator hightLight3 = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "scaleY", 1.0f, 4.0f, 3.0f).setDuration(3000);
			ObjectAnimator hightLight4 = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "alpha", 1.0f, 0.0f, 0.0f).setDuration(3000);
			hightLight4.setStartDelay(3000);

			// kai fades the spell image out in 1.5s inside animatorSet; spell fades it in over 4s
			// after a 1.5s delay and is started when the flying shapes start. spellKaiView begins
			// at alpha 0 from buildViews.
			ObjectAnimator kai = ObjectAnimator.ofFloat(getSpellKaiViewOf(LingFuLayout.this), "alpha", 1.0f, 0.0f, 0.0f).setDuration(1500);
			ObjectAnimator spell = ObjectAnimator.ofFloat(getSpellKaiViewOf(LingFuLayout.this), "alpha", 0.0f, 1.0f, 1.0f).setDuration(4000);
			spell.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					super.onAnimationStart(animator);

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
				}
			});
			spell.setStartDelay(1500);

			// 护头光线渐显
			ObjectAnimator light = ObjectAnimator.ofFloat(getLightViewOf(LingFuLayout.this), "alpha", 0.0f, 1.0f, 1.0f).setDuration(3000);

			// showDim runs after the centre scale-up; hideDim is started from animatorSet's end
			// and, when done, triggers the final shrink.
			ObjectAnimator showDim = ObjectAnimator.ofFloat(getDimViewOf(LingFuLayout.this), "alpha", 0.0f, 1.0f, 1.0f).setDuration(1500);
			final ObjectAnimator hideDim = ObjectAnimator.ofFloat(getDimViewOf(LingFuLayout.this), "alpha", 1.0f, 0.0f, 0.0f).setDuration(1500);
			hideDim.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					// The caller's listener rides on this last stage, so its onAnimationEnd marks
					// the end of the whole sequence, half a second plus the shrink after the dim
					// has gone.
					AnimatorSet show = createScaleDownAnimator(getCentreView(LingFuLayout.this));
					show.addListener(listener);
					show.setStartDelay(500);
					show.start();
				}
			});

			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					super.onAnimationStart(animator);
					// Started with the burst: the light overlay fades out 3s later over 1.5s,
					// independently of animatorSet's own timing.
					ObjectAnimator spellHide = ObjectAnimator.ofFloat(getLightViewOf(LingFuLayout.this), "alpha", 1.0f, 0.0f, 0.0f).setDuration(1500);
					spellHide.setStartDelay(3000);
					spellHide.start();

					// Refreshes the centre item 3s after the burst starts, with state 0 for fuType
					// 0 and 3 otherwise, through this view's own message queue.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if (LingFuLayout.this != null) {
								getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getCentreView(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), fuType == 0 ? 0 : 3, true);
							}
						}
					}, 3000);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					if (getSpellKaiViewOf(LingFuLayout.this) != null) {
						getSpellKaiViewOf(LingFuLayout.this).setBackgroundResource(R.drawable.fy_dade_transparent);
					}

					// Puts the highlight's scale back to 1 so the next run starts from its resting
					// size.
					AnimatorSet restore = new AnimatorSet();
					ObjectAnimator sx = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "scaleX", 4.0f, 1.0f, 1.0f);
					ObjectAnimator sy = ObjectAnimator.ofFloat(getHighlightViewOf(LingFuLayout.this), "scaleY", 4.0f, 1.0f, 1.0f);
					restore.playTogether(sx, sy);
					restore.start();

					hideDim.start();
				}
			});
			// The burst: the kai fade-out plus the four highlight animators, started together.
			animatorSet.playTogether(kai, hightLight1, hightLight2, hightLight3, hightLight4);

			light.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					super.onAnimationStart(animator);
				}
			});
			// light waits 3.5s after the shapes start before fading in over 3s.
			light.setStartDelay(3500);

			showDim.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					// prepare is called before each start of the flying shapes.
					getFlowViewOf(LingFuLayout.this).prepare();
					getFlowViewOf(LingFuLayout.this).start(new SimpleAnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							// For fuType 0 the centre item is refreshed with state 2 as the shapes
							// start; fuType 1 gets no refresh here.
							if (fuType == 0) {
								getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getCentreView(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), 2, true);
							}
							spell.start();
							light.start();
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// The burst waits for the flying shapes to finish.
							animatorSet.start();
						}
					});
				}
			});

			// First stage: the centre item scales to 1.1, and its end fades the dim in.
			AnimatorSet opensCap = createScaleUpAnimator(getCentreView(LingFuLayout.this));
			opensCap.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					showDim.start();
				}
			});
			return opensCap;
		}

		/**
		 * Zooms a copy of the centre item to fill the view: previewing and PREVIEW are set first,
		 * the extra copy is shown over the hidden centre item, then translated and scaled over
		 * 250ms. moveDownDistance is the gap between the item's top and the top it would have if
		 * centred vertically; for itemTopMargin 195, itemHeight 1068 and a 1600-pixel-tall view it
		 * is 195 − 266 = −71, so translationY ends at +71. scaleX is width / (95% of itemWidth):
		 * 1080 / 653.6 ≈ 1.65.
		 */
		public void startPreview() {
			previewing = true;
			// extraItemView exists only when extraDisabled is false; handleTap, the tap path into
			// this method, is gated on that flag.
			getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getExtraItemOf(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), 0, true);
			setStatusOf(LingFuLayout.this, Status.PREVIEW);

			// 显示额外的item
			ViewHelper.setAlpha(getExtraItemOf(LingFuLayout.this), 1.0f);

			// 隐藏当前item
			ViewHelper.setAlpha(getCentreView(LingFuLayout.this), 0.0f);

			getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getExtraItemOf(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), 0, true);

			float moveDownDistance = getItemTopMarginOf(LingFuLayout.this) - (LingFuLayout.this.getHeight() - getItemHeightOf(LingFuLayout.this)) / 2f;
			float scaleX = LingFuLayout.this.getWidth() / (getItemWidthOf(LingFuLayout.this) * 0.95f);
			float scaleY = LingFuLayout.this.getHeight() / (getItemHeightOf(LingFuLayout.this) * 0.95f);
			ObjectAnimator trans = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "translationY", 0.0f, -moveDownDistance, -moveDownDistance).setDuration(250);
			ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "scaleX", 1f, scaleX, scaleX).setDuration(250);
			ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "scaleY", 1f, scaleY, scaleY).setDuration(250);

			AnimatorSet larger = new AnimatorSet();
			larger.playTogether(trans, scaleAnim1, scaleAnim2);
			larger.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Expects the adapter's bottom view to be a ViewGroup whose child at index 1
					// is a FrameLayout holding at least two children; any other shape fails with a
					// cast or null error here and in stopPreview.
					View child = ((ViewGroup) getBottomViewOf(LingFuLayout.this)).getChildAt(1);
					View downBttn = ((FrameLayout) child).getChildAt(0); // 向下按钮
					View spellBttn = ((FrameLayout) child).getChildAt(1); // 起咒按钮

					downBttn.setClickable(false);
					spellBttn.setClickable(false);

					// 打开预览时的弹出按钮
					setChildrenClickableOf(LingFuLayout.this, (ViewGroup) getBottomPanelOf(LingFuLayout.this), true);

					// Dim and bottom panel appear instantly once the zoom has finished, after the
					// panel's children were made clickable just above.
					ViewHelper.setAlpha(getDimViewOf(LingFuLayout.this), 1.0f);
					ViewHelper.setAlpha(getBottomPanelOf(LingFuLayout.this), 1.0f);
				}
			});
			larger.start();
		}

		/**
		 * Reverses startPreview with the same distances recomputed from current sizes. Status
		 * returns to SCROLL and panel and dim vanish at once, but previewing stays true, the
		 * centre item stays hidden and the buttons stay disabled until the 250ms shrink ends.
		 */
		public void stopPreview() {
			setStatusOf(LingFuLayout.this, Status.SCROLL);
			ViewHelper.setAlpha(getBottomPanelOf(LingFuLayout.this), 0.0f);
			ViewHelper.setAlpha(getDimViewOf(LingFuLayout.this), 0.0f);

			float moveUpDistance = getItemTopMarginOf(LingFuLayout.this) - (LingFuLayout.this.getHeight() - getItemHeightOf(LingFuLayout.this)) / 2f;
			float scaleX = LingFuLayout.this.getWidth() / (getItemWidthOf(LingFuLayout.this) * 0.95f);
			float scaleY = LingFuLayout.this.getHeight() / (getItemHeightOf(LingFuLayout.this) * 0.95f);
			ObjectAnimator trans = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "translationY", -moveUpDistance, 0.0f, 0.0f).setDuration(250);
			ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "scaleX", scaleX, 1f, 1f).setDuration(250);
			ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(getExtraItemOf(LingFuLayout.this), "scaleY", scaleY, 1f, 1f).setDuration(250);

			AnimatorSet smaller = new AnimatorSet();
			smaller.playTogether(trans, scaleAnim1, scaleAnim2);
			smaller.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// 恢复按钮可交互
					View child = ((ViewGroup) getBottomViewOf(LingFuLayout.this)).getChildAt(1);
					View downBttn = ((FrameLayout) child).getChildAt(0); // 向下按钮
					View spellBttn = ((FrameLayout) child).getChildAt(1); // 起咒按钮

					downBttn.setClickable(true);
					spellBttn.setClickable(true);

					setChildrenClickableOf(LingFuLayout.this, (ViewGroup) getBottomPanelOf(LingFuLayout.this), false);
					ViewHelper.setAlpha(getCentreView(LingFuLayout.this), 1.0f);
					ViewHelper.setAlpha(getExtraItemOf(LingFuLayout.this), 0.0f);
					previewing = false;
				}
			});
			smaller.start();
		}

		/**
		 * Scales view to 1.1, then slides its left margin to its arranged slot. dstLeftMargin
		 * scales the slot position by the same 1.1 used by createScaleUpAnimator and subtracts a
		 * tenth of the current margin. With itemWidth 688, itemGap 48, index 1 and current margin
		 * 195: (688 + 5 × 48) × 1.1 − 19.5 = 1001.3, giving 1001. total is the child count when
		 * built and decides which child gets the trailing right margin.
		 */
		public AnimatorSet createSlideAnimator(final View view, final int index, final int total) {
			AnimatorSet set = new AnimatorSet();
			AnimatorSet preScaleSmall = createScaleUpAnimator(view);
			int currentLeftMargin = ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
			final int dstLeftMargin = (int) ((getItemWidthOf(LingFuLayout.this) * index + (index + 4) * getItemGapOf(LingFuLayout.this)) * 1.1f - currentLeftMargin * 0.1f);

			ValueAnimator anim = ValueAnimator.ofInt(1, 10000);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				private IntEvaluator evaluator = new IntEvaluator();

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					float v = ((int) animator.getAnimatedValue()) / 10000.0f;
					FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) view.getLayoutParams();
					childParams.leftMargin = evaluator.evaluate(v, currentLeftMargin, dstLeftMargin);
					childParams.rightMargin = (index == total - 1) ? getItemLeftMarginOf(LingFuLayout.this) : 0;
					view.requestLayout();
					LingFuLayout.this.invalidate();
				}
			});
			anim.setDuration(250);
			set.playSequentially(preScaleSmall, anim);
			return set;
		}

		/**
		 * Outside INIT_HALF, scales the centre item up and scrolls right by lastIndex slots, then
		 * sets position and dots to the last index, reports page −1 and calls onScrollToLast;
		 * returns null in INIT_HALF. setDuration(1000) on the set replaces the 250 and 700ms given
		 * to its children.
		 */
		public AnimatorSet createScrollToEndAnimator() {
			if (getStatusOf(LingFuLayout.this) != Status.INIT_HALF) {

				int count = getContainerOf(LingFuLayout.this).getChildCount();
				final int lastIndex = count - 1;
				ValueAnimator fly = ValueAnimator.ofInt(1, 10000);
				fly.setDuration(700);
				fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					private IntEvaluator evaluator = new IntEvaluator();

					private int target = 0;

					private int computeTarget() {
						// target is computed on the first frame, after the scale-up, from the
						// scroll position at that moment, and reused afterwards; 0 marks it as not
						// yet computed. With itemWidth 688, itemGap 48 and lastIndex 3 the offset
						// is 736 × 1.1 × 3 = 2428.8, so target = scrollX + 2428.
						if (target == 0) {
							int currentX = (int) ((getItemWidthOf(LingFuLayout.this) + getItemGapOf(LingFuLayout.this)) * 1.1f * lastIndex);
							target = getScrollViewOf(LingFuLayout.this).getScrollX() + currentX;
						}
						return target;
					}

					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						float v = ((int) animator.getAnimatedValue()) / 10000.0f;
						getScrollViewOf(LingFuLayout.this).scrollTo(evaluator.evaluate(v, getScrollViewOf(LingFuLayout.this).getScrollX(), computeTarget()), 0);
					}
				});

				fly.addListener(new SimpleAnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						disableTouchOf(LingFuLayout.this);
						setDotLayoutHiddenOf(LingFuLayout.this, true);
					}

					// Page −1 is what the listener receives when the last slot is reached.
					@Override
					public void onAnimationEnd(Animator animation) {
						setPositionOf(LingFuLayout.this, lastIndex);

						setDotLayoutHiddenOf(LingFuLayout.this, false);

						setDotPositionOf(LingFuLayout.this, lastIndex);
						notifyPageChangedOf(LingFuLayout.this, -1);

						enableTouchOf(LingFuLayout.this);
						getListenerOf(LingFuLayout.this).onScrollToLast();
					}
				});

				AnimatorSet set = new AnimatorSet();

				AnimatorSet preScaleSmall = createScaleUpAnimator(getCentreView(LingFuLayout.this));
				set.playSequentially(preScaleSmall, fly);

				set.setDuration(1000);

				return set;
			}

			return null;
		}

		/**
		 * Scrolls by one slot of (itemWidth + itemGap) × 1.1 pixels: back when xOffset ≥ 0,
		 * forward when negative. At the end the position moves by one in the same direction only
		 * if the result stays between 0 and the child count − 1, and the new centre is refreshed
		 * with state 0 unless it is the last child. Example: position 2 and xOffset −120 scroll
		 * 809 pixels right and make the position 3.
		 */
		public ValueAnimator createFlyAnimator(final int xOffset) {
			ValueAnimator fly = ValueAnimator.ofInt(1, 10000);
			fly.setDuration(700);
			fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				private IntEvaluator evaluator = new IntEvaluator();

				private int target = 0;

				private int computeTarget() {
					if (target == 0) {
						int currentX = (int) ((getItemWidthOf(LingFuLayout.this) + getItemGapOf(LingFuLayout.this)) * 1.1f);
						target = getScrollViewOf(LingFuLayout.this).getScrollX() + (xOffset >= 0 ? -currentX : currentX);
					}
					return target;
				}

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					// 滑动到目的地
					float v = ((int) animator.getAnimatedValue()) / 10000.0f;
					getScrollViewOf(LingFuLayout.this).scrollTo(evaluator.evaluate(v, getScrollViewOf(LingFuLayout.this).getScrollX(), computeTarget()), 0);
				}
			});
			fly.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {

					int pos = getPositionOf(LingFuLayout.this);

					pos += (xOffset < 0 ? 1 : -1);

					if (pos < getContainerOf(LingFuLayout.this).getChildCount() && pos >= 0) {
						setPositionOf(LingFuLayout.this, pos);
					}

					if (getPositionOf(LingFuLayout.this) != getContainerOf(LingFuLayout.this).getChildCount() - 1) {// 过滤最末尾的extraView
						getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getContainerOf(LingFuLayout.this).getChildAt(getPositionOf(LingFuLayout.this)), getFooterViewOf(LingFuLayout.this), 0, true);
					}
				}
			});
			return fly;
		}

		/**
		 * Scrolls right by targetPos slots from the scroll offset found at the first frame,
		 * between a scale-up of the current centre and a scale-down of the target; returns null in
		 * INIT_HALF or when targetPos is not below the child count. At the end it sets the
		 * position, notifies, re-enables touch, refreshes the target item with state 0, shows the
		 * dots on it and calls onScrollToPositionEnd. setDuration gives each child 1000ms.
		 */
		public AnimatorSet createScrollToPositionAnimator(final int targetPos) {
			if (getStatusOf(LingFuLayout.this) != Status.INIT_HALF) {

				if (targetPos >= getContainerOf(LingFuLayout.this).getChildCount()) {
					return null;
				}

				ValueAnimator fly = ValueAnimator.ofInt(1, 10000);
				fly.setDuration(700);
				fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					private IntEvaluator evaluator = new IntEvaluator();

					private int target = 0;

					private int computeTarget() {
						if (target == 0) {
							int currentX = (int) ((getItemWidthOf(LingFuLayout.this) + getItemGapOf(LingFuLayout.this)) * 1.1f * targetPos);
							target = getScrollViewOf(LingFuLayout.this).getScrollX() + currentX;
						}
						return target;
					}

					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						float v = ((int) animator.getAnimatedValue()) / 10000.0f;
						getScrollViewOf(LingFuLayout.this).scrollTo(evaluator.evaluate(v, getScrollViewOf(LingFuLayout.this).getScrollX(), computeTarget()), 0);
					}
				});

				fly.addListener(new SimpleAnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						disableTouchOf(LingFuLayout.this);
						setDotLayoutHiddenOf(LingFuLayout.this, true);
					}

					@Override
					public void onAnimationEnd(Animator animation) {

						setPositionOf(LingFuLayout.this, targetPos);

						notifyPageChangedOf(LingFuLayout.this, targetPos);

						enableTouchOf(LingFuLayout.this);

						getAdapterOf(LingFuLayout.this).updateItem(targetPos, getContainerOf(LingFuLayout.this).getChildAt(targetPos), getFooterViewOf(LingFuLayout.this), 0, true);

						setDotLayoutHiddenOf(LingFuLayout.this, false);
						setDotPositionOf(LingFuLayout.this, targetPos);

						getListenerOf(LingFuLayout.this).onScrollToPositionEnd();
					}
				});

				AnimatorSet set = new AnimatorSet();

				AnimatorSet preScaleSmall = createScaleUpAnimator(getCentreView(LingFuLayout.this));
				AnimatorSet scaleLargeToDst = createScaleDownAnimator(getContainerOf(LingFuLayout.this).getChildAt(targetPos));
				set.playSequentially(preScaleSmall, fly, scaleLargeToDst);

				set.setDuration(1000);
				return set;
			}
			return null;
		}

		/**
		 * Animation for a finished horizontal drag; offset > 0 means the finger moved right,
		 * towards earlier items. It scales the current item up unless it is last, scrolls one slot
		 * unless already at the end being pushed, and scales the next centre item down when there
		 * is one. hasTarget is false when leaving the second-to-last item forward or pushing the
		 * last one forward; then the end reports page −1 and onScrollToLast. At position 0 pushed
		 * right, isTerminal keeps the target on position 0, so it just scales back when there are
		 * more than two children.
		 */
		public AnimatorSet createMoveAnimator(final View view, final int offset) {

			if (getStatusOf(LingFuLayout.this) == Status.INIT_HALF) {
				return null;
			}

			int count = getContainerOf(LingFuLayout.this).getChildCount();
			final int lastIndex = count - 1;
			final int pos = getPositionOf(LingFuLayout.this);

			AnimatorSet set = new AnimatorSet();
			List<Animator> as = new ArrayList<>();
			if (pos != lastIndex) {
				as.add(createScaleUpAnimator(view));
			}

			// 已在一端且朝该端滑动时不滚动
			if ((pos == 0 && offset > 0) || (pos == lastIndex && offset < 0)) {
				// 这是一个起始点
			} else {
				as.add(createFlyAnimator(offset));
			}

			boolean hasTarget = (pos + 1 < lastIndex) || (pos == lastIndex && offset > 0) || (pos + 1 == lastIndex && offset > 0);
			boolean isTerminal = (pos == 0 && offset > 0) || (pos == lastIndex && offset < 0);

			if (hasTarget) {
				int targetIndex;
				if (isTerminal) {
					targetIndex = pos;
				} else {
					targetIndex = pos + (offset > 0 ? -1 : 1);
				}

				AnimatorSet scaleLargeToDst = createScaleDownAnimator(getContainerOf(LingFuLayout.this).getChildAt(targetIndex));
				as.add(scaleLargeToDst);
			}

			set.playTogether(as);

			final boolean finalBTarget = hasTarget;
			set.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					disableTouchOf(LingFuLayout.this);
					setDotLayoutHiddenOf(LingFuLayout.this, false);

					// The dot moves ahead of the scroll to the expected new position;
					// setCurrentDotPosition ignores out-of-range values such as −1 when pushing
					// right at position 0.
					setDotPositionOf(LingFuLayout.this, offset > 0 ? getPositionOf(LingFuLayout.this) - 1 : getPositionOf(LingFuLayout.this) + 1);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// By the time the set ends, the fly's own end listener has already updated the
					// position, so the value reported is the new one.
					notifyPageChangedOf(LingFuLayout.this, finalBTarget ? getPositionOf(LingFuLayout.this) : -1);
					enableTouchOf(LingFuLayout.this);
					if (!finalBTarget) {
						if (getPositionOf(LingFuLayout.this) == lastIndex) {
							getListenerOf(LingFuLayout.this).onScrollToLast();
							return;
						}
					}
					getListenerOf(LingFuLayout.this).onMoveEnd();
				}
			});
			return set;
		}

		/**
		 * @param listener 自定义结束回调，当动画结束时调用listener的public void onAnimationEnd(Animator animation)方法
		 */
		public AnimatorSet createOpenAnimator(final Animator.AnimatorListener listener) {
			// 开始盖子动画
			disableTouchOf(LingFuLayout.this);
			// Opens the cover: slides it down 95% of its height when the adapter has items and 50%
			// when not, while the opening light follows, tips back 60 degrees around the pivot
			// setupView puts at its bottom-right corner and flashes from 0.2 to full alpha and
			// then out. With items, the end passes through INIT_FULL to SCROLL and hands the
			// caller's listener to setScrollStatus, which lays the items out. With none it settles
			// in INIT_HALF, shows the special tip and re-enables touch, and the caller's listener
			// is not called.
			AnimatorSet openAnim = new AnimatorSet();
			final int count = getAdapterOf(LingFuLayout.this).getItemCount();

			ObjectAnimator open1;
			ObjectAnimator open3;
			if (count != 0) {
				open1 = getAnimationControllerOf(LingFuLayout.this).coverOutFull();
				open3 = getAnimationControllerOf(LingFuLayout.this).lightOutFull();
			} else {
				open1 = getAnimationControllerOf(LingFuLayout.this).coverOutHalf();
				open3 = getAnimationControllerOf(LingFuLayout.this).lightOutHalf();
			}
			open1.setDuration(1000);
			openAnim.playTogether(open1, ObjectAnimator.ofFloat(getLightOpenViewOf(LingFuLayout.this), "rotationX", 0.0f, -60.0f, -60.0f).setDuration(1000), ObjectAnimator.ofFloat(getLightOpenViewOf(LingFuLayout.this), "alpha", 0.2f, 1.0f, 0.0f).setDuration(1000), open3);

			openAnim.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					setDotLayoutHiddenOf(LingFuLayout.this, true);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (count != 0) {
						setStatusOf(LingFuLayout.this, Status.INIT_FULL);
						setStatusOf(LingFuLayout.this, Status.SCROLL);
						setScrollStatusOf(LingFuLayout.this, listener);
						setTeShuFuTipStatus(false);
					} else {
						setStatusOf(LingFuLayout.this, Status.INIT_HALF);
						notifyPageChangedOf(LingFuLayout.this, -1);
						getListenerOf(LingFuLayout.this).onExpandChanged(false);
						setTeShuFuTipStatus(true);
						enableTouchOf(LingFuLayout.this);
					}
				}
			});

			return openAnim;
		}

		/**
		 * Scales a view from a fixed 1.0 to 1.1 in 250ms, whatever its current scale;
		 * createScaleDownAnimator is the inverse, 1.1 back to 1.0.
		 */
		public AnimatorSet createScaleUpAnimator(View view) {
			AnimatorSet scaleAnim = new AnimatorSet();
			ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.1f).setDuration(250);
			ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.1f).setDuration(250);
			scaleAnim.setDuration(250);
			scaleAnim.playTogether(xScale, yScale);
			return scaleAnim;
		}

		public AnimatorSet createScaleDownAnimator(View view) {
			AnimatorSet scaleAnim = new AnimatorSet();
			ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f, 1.0f).setDuration(250);
			ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f, 1.0f).setDuration(250);
			scaleAnim.setDuration(250);
			scaleAnim.playTogether(xScale, yScale);
			return scaleAnim;
		}
	}

	// 最后一个额外的item是否已添加到container上
	private boolean extraAdded = false;

	// 禁用extra的item
	public boolean extraDisabled = false;

	// 滑动适配器
	private LingFuAdapter<?> adapter = null;

	// 拖动开始和最后一次触点位置
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	/**
	 * −1 means no pointer is tracked; set from the down event, moved to another pointer by
	 * onPointerUp and cleared on up or cancel.
	 */
	private int activePointerId = -1;

	// 一些计算过的尺寸和坐标
	private int topViewHeight = 0;
	/**
	 * itemLeftMargin is the x of the first slot and itemGap is a quarter of it; both, like the
	 * item sizes below, are set in setupView and stay 0 until the first layout.
	 */
	private int itemLeftMargin = 0;
	private int itemGap = 0;

	private int itemWidth = 0;
	private int itemHeight = 0;
	private int itemTopMargin = 0;

	// 当前宽度与480的比值
	private float scale = 1.0f;

	// 是否正在拖动
	private boolean isDragging;

	// 是否正在滑动
	private boolean isSwiping;

	// 当前状态
	private Status status = Status.INIT_HALF;

	// 最小的滑动距离
	private int touchSlop;
	// 最小和最大的fling的速度
	private int minFlingVelocity;
	private int maxFlingVelocity;

	// 最小的拖动距离
	private int minDragDistance;

	// 当前排列位置
	private int currentPosition = 0;

	// 控制点击Up的时间，控制普通点击事件和预览事件
	private long lastDownTime = 0;

	// 顶部矩形区域
	private View topView = null;

	// 包裹护头的大外框
	private ImageView boxView = null;

	// 倒角内框
	private ImageView edgeView = null;

	// 闪动效果
	public ImageView effectView = null;

	// 滑动布局，所有的item放在里面
	private NestHorizontalScrollView scrollView = null;

	// 水平添加items的容器
	private FrameLayout container = null;

	// 选择的指示点
	private LinearLayout dotLayout = null;

	// 盖子
	private ImageView coverView = null;

	// 开盖光芒
	private ImageView lightOpenView = null;

	// 底部按钮
	private View bottomView = null;

	// 默认的护头按钮
	private View footerView = null;

	// 翻转的提示图
	private ImageView hintImage = null;

	// 游曳状态点击护头符的提示
	private TextView effectTipView = null;
	private TextView specialTipView = null;

	// 背景半透明黑色
	private ImageView dimView = null;

	// 开门字通透
	private ImageView spellKaiView = null;

	// 护头发出的光线
	private ImageView lightView = null;

	// 开门字发出的光
	private ImageView highlightView = null;

	// 各种流动的灵符
	private ShapeFlowView flowView = null;

	// 额外添加的item
	private View extraItemView = null;

	// 底部悬挂的按钮
	private View bottomPanel = null;

	// 是否可以触摸
	public boolean touchEnabled = true;

	// 是否已经在预览目标护头
	public boolean previewing = false;

	// 动画控制器
	private AnimationControler animationController = null;

	// 事件回调
	private LingFuListener listener = null;

	private Context context;

	/**
	 * Obtained lazily on the first touch and recycled by resetDrag, or by onInterceptTouchEvent on
	 * up or cancel.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * Callbacks invoked from animation listeners and touch handling; the listener field is used
	 * without a null check.
	 */
	public static interface LingFuListener {
		// 点击翻转提示
		public void onHintClick();

		// 当前item被选中
		public void onItemSelected(int position);

		// 收起动画结束
		public void onClosed();

		// 滚动到最后一个item
		public void onScrollToLast();

		// 滚动到指定位置结束
		public void onScrollToPositionEnd();

		public void onSpellKaiEnd(int position);

		public void onSpellJiaEnd(int position);

		/**
		 * position is −1 when the last slot is reached or an item-less panel opens.
		 */
		public void onPageChanged(int position);

		public void onMoveEnd();

		/**
		 * true when the spell animator is built, false when the play methods' end listeners run.
		 */
		public void onSpellAnimating(boolean animating);

		/**
		 * true once items are laid out after opening or expanding; false when an item-less panel
		 * opens only to half.
		 */
		public void onExpandChanged(boolean expanded);

	}

	/**
	 * Supplies the panel's views. getItemView is called for each item during build, for the single
	 * placeholder when there are none, for the preview copy and by expand(); convertView is null
	 * in every call here.
	 */
	public static abstract class LingFuAdapter<T> {

		public abstract View getFooterView(ViewGroup parent);

		/**
		 * State values passed here are 0 on build, preview, scrolls and moves, 1 after expand, 2
		 * as the fuType-0 spell shapes start, and 0 or 3 three seconds into the burst; centre is
		 * false only for the initial build.
		 */
		public abstract void updateItem(int position, View itemView, View footerView, int state, boolean centre);

		public abstract View getItemView(int position, View convertView, ViewGroup parent);

		public abstract View getBottomView();

		public abstract View getBottomPanel();

		/**
		 * 添加在所有item末尾的额外item
		 */
		public abstract View getExtraView();

		/**
		 * 顶部区域的布局
		 */
		public View getTopView(ViewGroup parent) {
			// A null return makes buildViews add a plain View in its place.
			return null;
		}

		public int getItemCount() {
			// With the default 0, buildViews adds one placeholder item and no dots, and opening
			// stops at the half cover.
			return 0;
		}

	}

	/**
	 * touchSlop is the platform paging slop; minFlingVelocity and minDragDistance are 400 and 25
	 * density-scaled pixels, e.g. 1200 px/s and 75 px at density 3. No children are created here;
	 * initLayout does that once the adapter is set.
	 */
	@TargetApi(4)
	public LingFuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		this.context = context;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		minFlingVelocity = (int) (400 * density);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minDragDistance = (int) (25 * density);
		animationController = new AnimationControler();
	}

	public LingFuLayout(Context context) {
		this(context, null);
	}

	/*********************************************************** 构建布局 ***********************************************************/

	private void buildViews(Context context) {
		// 一开始不允许触摸
		disableTouch();

		// 创建一个统一的ltp
		FrameLayout.LayoutParams defltp = createDefaultParams(context);

		// 顶部矩形区域
		topView = adapter.getTopView(this);
		// Runs from initLayout, so adapter must be set already. Touch starts off and is turned on
		// again when opening finishes.
		if (topView == null) {
			topView = new View(context);
		}
		defltp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Children are added in drawing order, later ones on top: top area, box, edge, effect,
		// footer, the scroll container with items and dots, hint, effect tip, opening light,
		// cover, special tip, bottom view, dim, spell image, light, highlight, flying shapes,
		// preview copy and bottom panel. The cover therefore draws over the items, and the dim,
		// glow layers and preview over everything added before them.
		this.addView(topView, defltp);

		// 盖的框
		boxView = new ImageView(context);
		boxView.setImageResource(R.drawable.fy_lingfu_box);
		defltp = createDefaultParams(context);
		this.addView(boxView, defltp);

		// 倒角内框
		edgeView = new ImageView(context);
		edgeView.setImageResource(R.drawable.fy_lingfu_edge);
		edgeView.setScaleType(ImageView.ScaleType.FIT_XY);
		defltp = createDefaultParams(context);
		defltp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		this.addView(edgeView, defltp);

		// 正上方闪动效果
		effectView = new ImageView(context);
		effectView.setImageResource(R.drawable.fy_dade_gongxiao);
		defltp = createDefaultParams(context);
		this.addView(effectView, defltp);

		// 加上底部的默认护头按钮
		footerView = adapter.getFooterView(this);
		defltp = createDefaultParams(context);
		this.addView(footerView, defltp);

		// 加上装放护头的scroll_view
		View scrollContainer = LayoutInflater.from(getContext()).inflate(R.layout.fy_layout_fu_container, null);
		// The inflated layout must provide these three ids; scrollView and container hold the
		// items and dotLayout the indicator row.
		scrollView = scrollContainer.findViewById(R.id.fy_fu_scrollView);
		container = scrollContainer.findViewById(R.id.fy_fu_container_ll);
		dotLayout = scrollContainer.findViewById(R.id.fy_fu_dot_layout);
		defltp = createDefaultParams(context);
		defltp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		defltp.height = ViewGroup.LayoutParams.MATCH_PARENT;

		this.addView(scrollContainer, defltp);

		// 翻转提示图
		hintImage = new ImageView(context);
		hintImage.setImageResource(R.drawable.fy_flxt);
		defltp = createDefaultParams(context);
		hintImage.setVisibility(INVISIBLE);
		this.addView(hintImage, defltp);

		// 设置游动状态点击护头提示
		effectTipView = new TextView(context);
		effectTipView.setTextColor(0xfffff646);
		effectTipView.setText(R.string.shiXiaoTip);
		defltp = createDefaultParams(context);
		effectTipView.setVisibility(INVISIBLE);
		this.addView(effectTipView, defltp);

		// 开盖光芒
		lightOpenView = new ImageView(context);
		lightOpenView.setImageResource(R.drawable.fy_lingfu_light_open);
		defltp = createDefaultParams(context);
		this.addView(lightOpenView, defltp);
		ViewHelper.setAlpha(lightOpenView, 0.0f);

		// 盖子
		coverView = new ImageView(context);
		coverView.setImageResource(R.drawable.fy_lingfu_cover);
		defltp = createDefaultParams(context);
		this.addView(coverView, defltp);

		// 特殊护头提示
		specialTipView = new TextView(context);
		specialTipView.setTextColor(0xfffed82a);
		specialTipView.setTextSize(16);
		specialTipView.setBackgroundColor(0xB3000000);

		defltp = createDefaultParams(context);
		specialTipView.setVisibility(INVISIBLE);
		this.addView(specialTipView, defltp);

		// 底部按钮
		bottomView = adapter.getBottomView();
		defltp = createDefaultParams(context);
		defltp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		this.addView(bottomView, defltp);

		// 添加各种护头
		int count = adapter.getItemCount();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				defltp = createDefaultParams(context);
				View inflated = adapter.getItemView(i, null, container);
				container.addView(inflated, defltp);
				// Each item gets an initial state-0 update with centre false.
				adapter.updateItem(i, inflated, footerView, 0, false);
			}
			// 添加按钮指示

			if (dotLayout.getChildCount() > 0) {
				dotLayout.removeAllViews();
			}
			for (int i = 0; i <= count; i++) {
				ImageView currentDot = new ImageView(context);
				currentDot.setImageResource(R.drawable.fy_introductions_mei);
				LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dotlp.leftMargin = 10;
				dotLayout.addView(currentDot, dotlp);
			}
		} else {
			defltp = createDefaultParams(context);
			// With no items, one view for position 0 is added without an updateItem call and
			// without dots.
			container.addView(adapter.getItemView(0, null, container), defltp); // 默认添加一个空的
		}

		// 背景半透明黑色
		dimView = new ImageView(context);
		dimView.setBackgroundResource(oms.mmc.R.color.oms_mmc_black_75_transparent);
		defltp = createDefaultParams(context);
		defltp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		defltp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.addView(dimView, defltp);
		ViewHelper.setAlpha(dimView, 0.0f);

		// 开门字通透
		spellKaiView = new ImageView(context);
		spellKaiView.setBackgroundResource(R.drawable.fy_lingfu_spell_kai);
		defltp = createDefaultParams(context);
		this.addView(spellKaiView, defltp);
		ViewHelper.setAlpha(spellKaiView, 0.0f);

		// 护头发出的光线
		lightView = new ImageView(context);
		lightView.setBackgroundResource(R.drawable.fy_lingfu_light);
		defltp = createDefaultParams(context);
		this.addView(lightView, defltp);
		ViewHelper.setAlpha(lightView, 0.0f);

		// 开门字发出的光线
		highlightView = new ImageView(context);
		highlightView.setBackgroundResource(R.drawable.fy_lingfu_highlight);
		defltp = createDefaultParams(context);
		this.addView(highlightView, defltp);
		ViewHelper.setAlpha(highlightView, 0.0f);

		// 灵符飞舞
		flowView = new ShapeFlowView(context);
		defltp = createDefaultParams(context);
		defltp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		defltp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.addView(flowView, defltp);

		// The three bitmaps are decoded once and shared by all shapes.
		Bitmap b1 = decodeBitmap(R.drawable.fy_lingfu_flewin_1);
		Bitmap b2 = decodeBitmap(R.drawable.fy_lingfu_flewin_2);
		Bitmap b3 = decodeBitmap(R.drawable.fy_lingfu_flewin_3);

		// 添加shape
		List<ShapeEntity> shapeEntities = new ArrayList<>();
		// 20 rounds of four shapes give 80 shapes; the bitmap cycles with i % 3, so b1 and b2
		// serve seven rounds each and b3 six.
		int shapeCount = 20;
		for (int i = 0; i < shapeCount; i++) {
			switch (i % 3) {
				case 0:
					shapeEntities.add(new FuFlewShape(this, 0, b1, i));
					shapeEntities.add(new FuFlewShape(this, 1, b1, i));
					shapeEntities.add(new FuFlewShape(this, 2, b1, i));
					shapeEntities.add(new FuFlewShape(this, 3, b1, i));
					break;
				case 1:
					shapeEntities.add(new FuFlewShape(this, 0, b2, i));
					shapeEntities.add(new FuFlewShape(this, 1, b2, i));
					shapeEntities.add(new FuFlewShape(this, 2, b2, i));
					shapeEntities.add(new FuFlewShape(this, 3, b2, i));
					break;
				case 2:
					shapeEntities.add(new FuFlewShape(this, 0, b3, i));
					shapeEntities.add(new FuFlewShape(this, 1, b3, i));
					shapeEntities.add(new FuFlewShape(this, 2, b3, i));
					shapeEntities.add(new FuFlewShape(this, 3, b3, i));
					break;
			}
		}
		flowView.setShapeEntity(shapeEntities);

		// 添加一个额外的item
		if (!extraDisabled) {
			defltp = createDefaultParams(context);
			extraItemView = adapter.getItemView(0, null, container);
			addView(extraItemView, defltp);
			ViewHelper.setAlpha(extraItemView, 0.0f);
		}

		// 底部弹出面板
		defltp = createDefaultParams(context);
		// Added last so it draws on top; setupView makes its children unclickable until a preview.
		bottomPanel = adapter.getBottomPanel();
		addView(bottomPanel, defltp);
		ViewHelper.setAlpha(bottomPanel, 0.0f);
	}

	private Bitmap decodeBitmap(int res) {
		return BitmapFactory.decodeResource(getResources(), res);
	}

	/**
	 * 初始一个缺省的LayoutParams
	 */
	private FrameLayout.LayoutParams createDefaultParams(Context context) {
		// Wrap-content with top-left gravity, so leftMargin and topMargin act as absolute
		// coordinates inside this layout.
		FrameLayout.LayoutParams ret = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ret.gravity = Gravity.LEFT | Gravity.TOP;
		return ret;
	}

	/*********************************************************** 工具类 ***********************************************************/

	/**
	 * 禁止在子类中调用
	 */
	private void disableTouch() {
		// Only clears the flag: onTouchEvent then defers to FrameLayout and onInterceptTouchEvent
		// returns false, so children still receive touches.
		touchEnabled = false;
	}

	/**
	 * 禁止在子类中调用
	 */
	private void enableTouch() {
		touchEnabled = true;
	}

	/**
	 * 禁止在子类中调用
	 */
	private void unregisterSystemDialogReceiver() {
		// Clearing the flag lets onLayout run setupView again. unregisterReceiver throws when the
		// receiver is not registered, which the catch absorbs, so a repeated call is tolerated.
		globalActionsShown = false;
		try {
			getContext().unregisterReceiver(systemDialogReceiver);
		} catch (Exception e) {
			// 未注册时忽略
		}
	}

	private void setChildrenClickable(ViewGroup parent, boolean clickable) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setClickable(clickable);
		}
	}

	/**
	 * Ends drag tracking and returns the velocity tracker to the pool; activePointerId is left for
	 * the caller to reset.
	 */
	private void resetDrag() {
		isDragging = false;
		isSwiping = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void prepareReset(Context context) {

	}

	/**
	 * GONE rather than INVISIBLE, so the hidden dot row takes no space.
	 */
	private void setDotLayoutHidden(boolean bl) {
		dotLayout.setVisibility(bl ? View.GONE : View.VISIBLE);
	}

	// 点击位置是不是在当前排列的item的四周
	private void handleTap(MotionEvent event) {
		// The rectangle is slot 0 in layout coordinates, itemLeftMargin to itemLeftMargin +
		// itemWidth and itemTopMargin to itemTopMargin + itemHeight, with no scroll offset
		// applied; strict bounds ignore a tap exactly on an edge. Nothing happens at the last
		// position or outside SCROLL and PREVIEW.
		int startx = itemLeftMargin;
		int endx = itemLeftMargin + itemWidth;
		int starty = itemTopMargin;
		int endy = itemTopMargin + itemHeight;

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (x < endx && x > startx && y > starty && y < endy) {
			if (!isLastPosition()) {
				if (status == Status.SCROLL) {
					animationController.startPreview(); // 预览
				} else if (status == Status.PREVIEW) {
					// 退出预览
					animationController.stopPreview();
				}
			}
		}
	}

	/**
	 * Only yV is tested: true when it is above 6 or below −6. onInterceptTouchEvent passes a
	 * move's x delta as yV.
	 */
	private boolean isFlingVelocity(float xV, float yV) {
		return (yV > 6 || yV < -6);
	}

	private void requestParentDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/**
	 * setupView runs only when the bounds changed and no system dialog is flagged, so sizes,
	 * margins and the dot row refresh after a resize.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 系统全局对话框弹出后不重新计算布局
		if (changed && !globalActionsShown) {
			setupView(getContext());
		}
	}

	/*********************************************************** 交互控制 ***********************************************************/
	private boolean tapPending = false;

	@Override
	@TargetApi(4)
	public boolean onTouchEvent(MotionEvent event) {
		// With touch disabled the event goes to FrameLayout's default handling instead of the drag
		// and tap logic.
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		// Any enabled touch clears the system-dialog flag, letting the next size change re-run
		// setupView.
		globalActionsShown = false;

		// 边缘手势交给系统来执行
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// 记录触摸点坐标
				lastX = downX = event.getX();
				lastY = downY = event.getY();
				activePointerId = MotionEventCompat.getPointerId(event, 0);
				if (status != Status.PREVIEW) {
					lastDownTime = System.currentTimeMillis();
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				// 计算手指移动了多少
				if (!isDragging) {
					int index = MotionEventCompat.findPointerIndex(event, activePointerId);
					final float x = MotionEventCompat.getX(event, index);
					final float dx = Math.abs(x - lastX);
					final float y = MotionEventCompat.getY(event, index);
					final float dy = Math.abs(y - lastY);

					// A drag starts once the horizontal move since the last point passes touchSlop
					// and exceeds the vertical move; lastY is then pinned touchSlop away from
					// downY on the side the finger moved.
					if (dx > touchSlop && dx > dy) {
						isDragging = true;
						requestParentDisallowIntercept(true);
						lastY = y - downY > 0 ? (downY + touchSlop) : (downY - touchSlop);
						ViewParent parent = getParent();
						if (parent != null) {
							parent.requestDisallowInterceptTouchEvent(true);
						}
					}
				}

				// Only lastY follows the finger; lastX stays at the down point or the last pointer
				// change, so xOffset in finishScroll is the whole horizontal travel. For example,
				// down at x 500 and up at x 320 give −180, a forward move.
				if (isDragging) {
					int index = MotionEventCompat.findPointerIndex(event, activePointerId);
					final float y = MotionEventCompat.getY(event, index);
					lastY = y;
				}
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				final int index = MotionEventCompat.getActionIndex(event);
				final float x = MotionEventCompat.getX(event, index);
				final float y = MotionEventCompat.getY(event, index);
				lastX = x;
				lastY = y;
				activePointerId = MotionEventCompat.getPointerId(event, index);
				break;
			}
			// onPointerUp may switch the active pointer, so its position is re-read by id
			// afterwards.
			case MotionEvent.ACTION_POINTER_UP:
				onPointerUp(event);
				lastX = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
				lastY = MotionEventCompat.getY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
				break;

			case MotionEvent.ACTION_UP:
				if (isDragging) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is computed in pixels per second, capped at the platform maximum,
					// before resetDrag recycles the tracker.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					float velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
					activePointerId = -1;
					resetDrag();
					prepareReset(getContext());
					finishScroll(event.getX() - lastX, event.getY() - lastY);
				} else {
					// 判读点击，做出预览的动画
					if (!extraDisabled) {
						// A tap acts when more than 500ms passed since the recorded down, or
						// outside PREVIEW when no tap ran in the last 350ms. lastDownTime is not
						// refreshed during PREVIEW, so leaving preview by tapping needs 500ms
						// since the down that opened it: a release 300ms after that down is
						// ignored, one at 600ms closes it.
						if (System.currentTimeMillis() - lastDownTime > 500 || (status != Status.PREVIEW && !tapPending)) {
							handleTap(event);
							tapPending = true;
							// new Handler() binds to the calling thread's looper, the UI thread
							// for touch events.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									tapPending = false;
								}
							}, 350); // 350毫秒之内不重复处理点击
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel ends a drag without any move animation.
				if (isDragging) {
					activePointerId = -1;
					resetDrag();
				}
				break;
		}
		return true;
	}

	/**
	 * Intercepts only when isDragging is set; up and cancel reset tracking and let the event pass,
	 * and once isSwiping is set later moves are left to the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isDragging = false;
				isSwiping = false;
				activePointerId = -1;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				return false;

			default:
				// While dragging, intercept returns true early only when L.DEBUG is set; otherwise
				// the move goes through the checks below.
				if (isDragging && L.DEBUG) {
					return true;
				}
				if (isSwiping) {
					return false;
				}
				break;
		}

		switch (action) {
			// This case has no break, so every move that gets past the checks also runs the down
			// code below: downX, downY, lastX and lastY are rebased to this event and isSwiping is
			// cleared, so yDiff compares against the previous move event rather than the original
			// down.
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == -1) {
					break;
				}
				final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
				final float x = MotionEventCompat.getX(event, pointerIndex);
				final float dx = x - lastX;
				final float xDiff = Math.abs(dx);

				final float y = MotionEventCompat.getY(event, pointerIndex);
				final float dy = y - lastY;
				final float yDiff = Math.abs(y - downY);

				// A move whose x delta is non-zero and at most 6 pixels marks swiping and leaves
				// the gesture to the children; larger x deltas go on to the checks below.
				if (dx != 0 && !isFlingVelocity(lastX, dx)) {
					lastX = x;
					lastY = y;
					isSwiping = true;
					return false;
				}

				// A vertical move over touchSlop and more than twice the horizontal distance
				// starts a drag and asks the parent not to intercept.
				if (yDiff > touchSlop && (yDiff * 0.5f) > xDiff) {
					isDragging = true;
					requestParentDisallowIntercept(true);
					lastX = x;
					lastY = dy > 0 ? (downY + touchSlop) : (downY - touchSlop);
				} else if (xDiff > touchSlop) {
					isSwiping = true;
				}

				if (isDragging) {
					lastY = y;
				}
			}
			// 继续执行，重新记录触摸点
			case MotionEvent.ACTION_DOWN: {
				// 记录触摸点坐标
				lastX = downX = event.getX();
				lastY = downY = event.getY();
				activePointerId = MotionEventCompat.getPointerId(event, 0);
				// 取消滑动
				isSwiping = false;
				break;
			}
		}

		// Every event reaching here feeds the tracker that onTouchEvent later reads.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		return isDragging;
	}

	// 抬起的是当前手指时，切换到另一个手指
	private void onPointerUp(MotionEvent event) {
		// When the lifted pointer is the active one, the other of the first two pointers takes
		// over and the tracker is cleared so old samples do not mix in.
		final int pointerIndex = MotionEventCompat.getActionIndex(event);
		final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
		if (pointerId == activePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastY = MotionEventCompat.getY(event, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	/**
	 * listener is used without a null check, so setOnLingFuListener must run before any animation
	 * that reports a page or selection.
	 */
	private void notifyPageChanged(int position) {
		listener.onPageChanged(position);
	}

	private void notifySelected() {
		listener.onItemSelected(getCurrentPostion());
	}

	private int getCurrentPostion() {
		return currentPosition;
	}

	private void setCurrentPostion(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * True on the last container child, which is the extra item once it has been added.
	 */
	private boolean isLastPosition() {
		return getCurrentPostion() == container.getChildCount() - 1;
	}

	/**
	 * Acts only in SCROLL. Touch stays off until the move animator's end listener turns it back
	 * on; if no animator comes back, it is re-enabled at once.
	 */
	private void finishScroll(float xOffset, float yOffset) {
		if (status != Status.SCROLL) {
			return;
		}

		disableTouch();
		AnimatorSet dragAnim = animationController.createMoveAnimator(getCurrentCentre(), (int) xOffset);
		if (dragAnim != null) {
			dragAnim.start();
		} else {
			enableTouch();
		}
	}

	/****************************** 全局对话框广播监听 ******************************/
	private LongPressPowerBroadCastReceiver systemDialogReceiver;

	/**
	 * Each call creates a fresh receiver and drops the reference to the previous one; it is
	 * unregistered when the close animation ends.
	 */
	private void registerSystemDialogReceiver() {
		systemDialogReceiver = new LongPressPowerBroadCastReceiver();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		Android14Helper.registerReceiver(getContext(), systemDialogReceiver, intentFilter);
	}

	private View getCentreView(LingFuLayout lingFuLayout) {
		return lingFuLayout.getCurrentCentre();
	}

	/**
	 * The current centre is the container child at currentPosition; getChildAt returns null when
	 * the position is past the last child.
	 */
	private View getCurrentCentre() {
		return container.getChildAt(getCurrentPostion());
	}

	/**
	 * 开盖后把各个item滑动到排列位置
	 */
	private void setScrollStatus(final Animator.AnimatorListener listener) {
		// Lays the items out after the cover opens. Walking i down from count − 1, each child from
		// the last down to index 1 gets a slide animator with total = count, and the final pass
		// with i = 0 adds the extra item at once; the last child's slide end calls addExtraItem
		// again, which its flag turns into a no-op. With 3 items, children 2 and 1 slide. With a
		// single child no slide exists, so the end work and the caller's listener run immediately
		// with an unstarted set.
		updateContainerWidth();
		int count = container.getChildCount();
		final AnimatorSet set = new AnimatorSet();
		List<Animator> as = null;
		int i = count;
		while (i > 0) {
			if (--i > 0) {
				AnimatorSet slide = animationController.createSlideAnimator(container.getChildAt(i), i, count);
				if (i == (count - 1)) {
					slide.addListener(new SimpleAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							addExtraItemOf(LingFuLayout.this);
						}
					});
				}
				if (as == null) {
					as = new ArrayList<>();
				}
				as.add(slide);
			} else if (i == 0) {
				ensureExtraItem();
			}
		}
		if (as != null) {
			set.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					notifyPageChangedOf(LingFuLayout.this, getPositionOf(LingFuLayout.this));
					getListenerOf(LingFuLayout.this).onExpandChanged(true);
					getAdapterOf(LingFuLayout.this).updateItem(getPositionOf(LingFuLayout.this), getCentreView(LingFuLayout.this), getFooterViewOf(LingFuLayout.this), 0, true);
					enableTouchOf(LingFuLayout.this);
					setDotLayoutHiddenOf(LingFuLayout.this, false);
					setDotPositionOf(LingFuLayout.this, 0);
				}
			});
			// The caller's listener is added after the internal one, so it runs after touch is
			// enabled and the dots are shown.
			set.addListener(listener);
			set.playTogether(as);
			set.start();
		} else {
			notifyPageChanged(getCurrentPostion());
			this.listener.onExpandChanged(true);
			adapter.updateItem(getCurrentPostion(), getCurrentCentre(), footerView, 0, true);
			enableTouch();
			listener.onAnimationEnd(set);
			setDotLayoutHidden(false);
			setCurrentDotPosition(0);
		}
	}

	/**
	 * Adds adapter.getExtraView() once per layout, guarded by extraAdded, at the slot after the
	 * current last child with a trailing right margin, then widens the container.
	 */
	private void addExtraItem() {
		if (!extraAdded) {
			extraAdded = true;
			View extraView = adapter.getExtraView();
			FrameLayout.LayoutParams extraDltp = computeItemParams(container.getChildCount(), createDefaultParams(getContext()));
			extraDltp.rightMargin = itemLeftMargin;
			container.addView(extraView, extraDltp);
			updateContainerWidth();
		}
	}

	private void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Lays out all decorations from the current size. scale = width / 480; for width 1080 it is
	 * 2.25, placing the box at (64, 64 + topViewHeight) with size 951 × 1323. The item sizes and
	 * margins computed here are read by every animator.
	 */
	private void setupView(Context context) {
		float width = getWidth();
		float height = getHeight();
		scale = width / 480.0f;

		// topViewHeight is the top area's measured height; every vertical position below is offset
		// by it.
		topViewHeight = topView.getHeight();

		FrameLayout.LayoutParams dltp;

		// 重新设置大框
		dltp = (FrameLayout.LayoutParams) boxView.getLayoutParams();
		int boxsW = (int) (boxSize[0] * scale);
		int boxsH = (int) (boxSize[1] * scale);
		int boxsX = (int) (edgeOffset[0] * scale);
		int boxsY = (int) (edgeOffset[1] * scale) + topViewHeight;
		dltp.width = boxsW;
		dltp.height = boxsH;
		dltp.leftMargin = boxsX;
		dltp.topMargin = boxsY;
		boxView.setLayoutParams(dltp);

		// 重新设置倒角内框
		dltp = (FrameLayout.LayoutParams) edgeView.getLayoutParams();
		dltp.topMargin = boxsY;
		dltp.width = (int) (edgeSize[0] * scale);
		dltp.height = (int) (edgeSize[1] * scale);
		edgeView.setLayoutParams(dltp);

		// 重新设置默认护头按钮
		dltp = (FrameLayout.LayoutParams) footerView.getLayoutParams();
		dltp.topMargin = boxsY;
		dltp.width = (int) width;
		// The footer spans the full width, with height from boxSize[2]: 35 × 2.25 = 78 pixels.
		dltp.height = (int) (boxSize[2] * scale);
		footerView.setLayoutParams(dltp);

		itemWidth = (int) (itemSize[0] * scale);
		itemHeight = (int) (itemSize[1] * scale);
		// itemLeftMargin is stored and reused in the same expression: at scale 2.25 it is (int)
		// 195.75 = 195, and itemGap is (int) 48.75 = 48.
		itemGap = (int) ((itemLeftMargin = (int) (itemMargin[0] * scale)) * 0.25f);
		itemTopMargin = (int) (itemMargin[1] * scale) + topViewHeight;

		// 设置容器宽高
		updateContainerWidth();

		// 重新设置容器中item的位置参数
		int count = container.getChildCount();
		// applyItemParams ignores position, so after any size change every container child, the
		// extra item included, sits on the first slot until a slide animator moves it.
		for (int j = 0; j < count; j++) {
			View child = container.getChildAt(j);
			FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) child.getLayoutParams();
			applyItemParams(j, childLp);
			child.setLayoutParams(childLp);
		}

		// 设置开盖光芒的大小和位置
		dltp = (FrameLayout.LayoutParams) lightOpenView.getLayoutParams();
		dltp.width = (int) (coverSize[0] * scale);
		dltp.leftMargin = (int) (coverMargin[0] * scale);
		// The top is set so the light's bottom edge sits 20 pixels below the cover's top, using
		// the light's measured height, which is 0 before its first layout. The bottom-right pivot
		// is what the rotationX in createOpenAnimator turns about.
		dltp.topMargin = (int) (coverMargin[1] * scale - lightOpenView.getHeight() + 20.0f) + topViewHeight;
		lightOpenView.setLayoutParams(dltp);
		ViewHelper.setPivotX(lightOpenView, lightOpenView.getWidth());
		ViewHelper.setPivotY(lightOpenView, lightOpenView.getHeight());

		// 设置大盖的的大小和位置
		dltp = (FrameLayout.LayoutParams) coverView.getLayoutParams();
		dltp.width = (int) (coverSize[0] * scale);
		dltp.height = (int) (coverSize[1] * scale);
		dltp.leftMargin = (int) (coverMargin[0] * scale);
		dltp.topMargin = (int) (coverMargin[1] * scale) + topViewHeight;
		coverView.setLayoutParams(dltp);

		// 计算游标点相关
		int dotViewWidth = (int) (itemWidth * 1.1f);
		int dotViewHeight = (int) (itemHeight * 1.1f);
		int dotViewX = (int) ((width - dotViewWidth) / 2.0f);
		int dotViewY = (int) (itemTopMargin - itemHeight * 0.05f);

		// 重新设置翻转提示位置
		dltp = (FrameLayout.LayoutParams) hintImage.getLayoutParams();
		// The hint is centred on that rectangle with its bottom 10 pixels above the rectangle's
		// bottom; its own size is 0 until it has been measured.
		dltp.leftMargin = dotViewX + dotViewWidth / 2 - hintImage.getWidth() / 2;
		dltp.topMargin = dotViewY + dotViewHeight - hintImage.getHeight() - 10;
		hintImage.setLayoutParams(dltp);

		dltp = (FrameLayout.LayoutParams) effectTipView.getLayoutParams();
		dltp.leftMargin = dotViewX + dotViewWidth / 2 - effectTipView.getWidth() / 2;
		dltp.topMargin = dotViewY + dotViewHeight - effectTipView.getHeight() - 10;
		effectTipView.setLayoutParams(dltp);

		// 计算相邻两指示点的距离
		if (adapter.getItemCount() > 0) {
			// Integer division of the dot row width by item count + 1; dotSpacing is static, so
			// every instance shares it. A 200-pixel row with 4 items gives 40.
			dotSpacing = dotLayout.getWidth() / (adapter.getItemCount() + 1);
		}

		// 重新设置游标位置
		FrameLayout.LayoutParams dotlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotlp.leftMargin = dotViewX + (dotViewWidth - dotLayout.getWidth()) / 2;
		// The row's top is itemLeftMargin / 1.8 above the rectangle's bottom: 141 + 1174 − 108.3
		// gives 1206 at scale 2.25.
		dotlp.topMargin = (int) (dotViewY + dotViewHeight - itemLeftMargin / 1.8);
		dotLayout.setLayoutParams(dotlp);

		// 正上方的闪动效果
		dltp = (FrameLayout.LayoutParams) effectView.getLayoutParams();
		// The effect sits dotViewHeight / 6 below the box top, right of the decoration width plus
		// half a gap; its 98 × 180 design size is scaled and divided by 1.25.
		dltp.topMargin = dotViewHeight / 6 + boxsY;
		dltp.leftMargin = boxsX + dotViewWidth + itemGap / 2;
		dltp.width = (int) (98 * scale / 1.25);
		dltp.height = (int) (180 * scale / 1.25);

		effectView.setLayoutParams(dltp);

		// 特殊护头提示
		dltp = (FrameLayout.LayoutParams) specialTipView.getLayoutParams();
		dltp.width = dotViewWidth;
		dltp.leftMargin = dotViewX;
		// At scale 2.25 with topViewHeight 0: 64 + 48 + (162 − 64) + 1174 / 1.95 ≈ 812.
		dltp.topMargin = (int) (boxsY + itemGap + dotViewX - boxsX + dotViewHeight / 1.95);
		specialTipView.setLayoutParams(dltp);

		// 重设定护头在中间时候的装饰遮罩（开门、光效）
		dltp = (FrameLayout.LayoutParams) spellKaiView.getLayoutParams();
		// The spell image, light and highlight all cover the same rectangle as the scaled-up
		// centre item.
		dltp.width = dotViewWidth;
		dltp.height = dotViewHeight;
		dltp.leftMargin = dotViewX;
		dltp.topMargin = dotViewY;
		spellKaiView.setLayoutParams(dltp);

		dltp = (FrameLayout.LayoutParams) lightView.getLayoutParams();
		dltp.width = dotViewWidth;
		dltp.height = dotViewHeight;
		dltp.leftMargin = dotViewX;
		dltp.topMargin = dotViewY;
		lightView.setLayoutParams(dltp);

		dltp = (FrameLayout.LayoutParams) highlightView.getLayoutParams();
		dltp.width = dotViewWidth;
		dltp.height = dotViewHeight;
		dltp.leftMargin = dotViewX;
		dltp.topMargin = dotViewY;
		highlightView.setLayoutParams(dltp);

		// 重设置预览护头
		if (!extraDisabled) {
			dltp = (FrameLayout.LayoutParams) extraItemView.getLayoutParams();
			applyItemParams(0, dltp);
			extraItemView.setLayoutParams(dltp);
		}

		// 重设置底部弹出面板
		dltp = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
		dltp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		bottomPanel.setLayoutParams(dltp);
		// Bottom panel children start unclickable; startPreview turns them on and stopPreview off.
		setChildrenClickable((ViewGroup) bottomPanel, false);
	}

	// 设置子组件的宽高和位置
	private FrameLayout.LayoutParams applyItemParams(int position, FrameLayout.LayoutParams childLp) {
		// Gives the item size and the first slot's margins; position is not read.
		childLp.width = itemWidth;
		childLp.height = itemHeight;
		childLp.leftMargin = itemLeftMargin;
		childLp.topMargin = itemTopMargin;
		return childLp;
	}

	/**
	 * Arranged slot for position, matching createSlideAnimator's formula; a zero leftMargin counts
	 * as itemLeftMargin. Position 3 with itemWidth 688, itemGap 48 and margin 195: (2064 + 7 × 48)
	 * × 1.1 − 19.5 = 2620.5, giving 2620.
	 */
	private FrameLayout.LayoutParams computeItemParams(int position, FrameLayout.LayoutParams childLp) {
		int dstLeftMargin = (int) ((itemWidth * position + (position + 4) * itemGap) * 1.1f - (childLp.leftMargin == 0 ? itemLeftMargin : childLp.leftMargin) * 0.1f);
		childLp.width = itemWidth;
		childLp.height = itemHeight;
		childLp.leftMargin = dstLeftMargin;
		childLp.topMargin = itemTopMargin;
		return childLp;
	}

	/**
	 * Applied as the container's minimum width, recomputed from the current child count.
	 */
	private void updateContainerWidth() {
		container.setMinimumWidth(computeContainerWidth());
	}

	private void ensureExtraItem() {
		addExtraItem();
	}

	/**
	 * Static forwarders that let AnimationControler and its anonymous listeners read and change
	 * this instance's private fields and methods; each acts only on the layout passed in.
	 */
	static void setScrollStatusOf(LingFuLayout lingFuLayout, Animator.AnimatorListener listener) {
		lingFuLayout.setScrollStatus(listener);
	}

	static void setStatusOf(LingFuLayout lingFuLayout, Status status) {
		lingFuLayout.setStatus(status);
	}

	static AnimationControler getAnimationControllerOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.animationController;
	}

	static LingFuListener getListenerOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.listener;
	}

	static View getFooterViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.footerView;
	}

	static ImageView getLightViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.lightView;
	}

	static ImageView getDimViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.dimView;
	}

	static void setDotLayoutHiddenOf(LingFuLayout lingFuLayout, boolean b) {
		lingFuLayout.setDotLayoutHidden(b);
	}

	static int getPositionOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.getCurrentPostion();
	}

	static void setPositionOf(LingFuLayout lingFuLayout, int pos) {
		lingFuLayout.setCurrentPostion(pos);
	}

	static void notifyPageChangedOf(LingFuLayout lingFuLayout, int pos) {
		lingFuLayout.notifyPageChanged(pos);
	}

	static void notifySelectedOf(LingFuLayout lingFuLayout) {
		lingFuLayout.notifySelected();
	}

	static void unregisterReceiverOf(LingFuLayout lingFuLayout) {
		lingFuLayout.unregisterSystemDialogReceiver();
	}

	/**
	 * enableTouchOf and disableTouchOf go through enableTouchNow and disableTouchNow, which only
	 * flip touchEnabled.
	 */
	static void enableTouchOf(LingFuLayout lingFuLayout) {
		lingFuLayout.enableTouchNow();
	}

	static void disableTouchOf(LingFuLayout lingFuLayout) {
		lingFuLayout.disableTouchNow();
	}

	static void setDotPositionOf(LingFuLayout lingFuLayout, int position) {
		lingFuLayout.setCurrentDotPosition(position);
	}

	static ImageView getHighlightViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.highlightView;
	}

	static ImageView getSpellKaiViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.spellKaiView;
	}

	static ImageView getLightOpenViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.lightOpenView;
	}

	static ShapeFlowView getFlowViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.flowView;
	}

	static View getExtraItemOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.extraItemView;
	}

	static View getBottomPanelOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.bottomPanel;
	}

	static View getBottomViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.bottomView;
	}

	static int getItemTopMarginOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.itemTopMargin;
	}

	static int getItemHeightOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.itemHeight;
	}

	static int getItemWidthOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.itemWidth;
	}

	static int getItemGapOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.itemGap;
	}

	static int getItemLeftMarginOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.itemLeftMargin;
	}

	static FrameLayout getContainerOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.container;
	}

	static ImageView getCoverViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.coverView;
	}

	static void ensureExtraItemOf(LingFuLayout lingFuLayout) {
		lingFuLayout.ensureExtraItem();
	}

	static void addExtraItemOf(LingFuLayout lingFuLayout) {
		lingFuLayout.addExtraItem();
	}

	static NestHorizontalScrollView getScrollViewOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.scrollView;
	}

	static LingFuAdapter getAdapterOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.adapter;
	}

	static Status getStatusOf(LingFuLayout lingFuLayout) {
		return lingFuLayout.status;
	}

	static void setChildrenClickableOf(LingFuLayout lingFuLayout, ViewGroup viewGroup, boolean b) {
		lingFuLayout.setChildrenClickable(viewGroup, b);
	}

	/**
	 * 禁止在子类中调用
	 */
	private void enableTouchNow() {
		enableTouch();
	}

	/**
	 * 禁止在子类中调用
	 */
	private void disableTouchNow() {
		disableTouch();
	}

	// 根据item数量计算Container宽度
	private int computeContainerWidth() {
		// Width is one item width and three left margins, plus one slot of itemWidth + itemGap per
		// child. With 3 children at scale 2.25: 688 + 585 + 3 × 736 = 3481.
		int width = itemWidth + itemLeftMargin * 3;
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			width += itemGap + itemWidth;
		}
		return width;
	}

	// 设置当前选中的指示点
	private void setCurrentDotPosition(int position) {
		int itemCount = adapter.getItemCount();

		// Valid positions are 0 to itemCount, which includes the extra item's dot. Only dots that
		// already exist are updated.
		if (position < 0 || position > itemCount) {
			return;
		}

		// dotLen keeps the loop inside the existing dots. With 4 items but only 3 dots it is 2, so
		// a position of 3 passes the check above yet highlights nothing and every dot is reset.
		int dotLen = Math.min(itemCount, dotLayout.getChildCount() - 1);
		for (int i = 0; i <= dotLen; i++) {
			if (i == position) {
				((ImageView) (dotLayout.getChildAt(i))).setImageResource(R.drawable.fy_introductions_putong);
			} else {
				((ImageView) (dotLayout.getChildAt(i))).setImageResource(R.drawable.fy_introductions_mei);
			}
		}
	}

	// 按item数量重设指示点
	private void updateDots() {
		if (dotLayout == null) {
			return;
		}

		// The wanted count is items + 1, and each call moves toward it by a limited step. For
		// example, 5 items with 3 dots add one dot, making 4, and a later call adds the rest.
		int count = adapter.getItemCount() + 1; // 包括最后一个额外item
		int dotCount = dotLayout.getChildCount();
		if (count == dotCount) {
			return;
		}

		if (count > dotCount) {
			int needCount = count - dotCount;
			needCount = needCount > 2 ? 1 : needCount; // 超过2个时只添加1个
			for (int i = 0; i < needCount; i++) {
				ImageView addDot = new ImageView(getContext());
				addDot.setImageResource(R.drawable.fy_introductions_mei);
				LinearLayout.LayoutParams addlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				addlp.leftMargin = 10;
				dotLayout.addView(addDot, addlp);
			}
		} else {
			dotLayout.removeViewAt(dotLayout.getChildCount() - 1); // 每次只移除一个
		}
		// The highlight and the row's left margin are refreshed after any change.
		setCurrentDotPosition(getCurrentPostion());
		layoutDots();
	}

	/*********************************************************** 对外接口 ***********************************************************/

	public void setAdapter(LingFuAdapter<?> adapter) {
		// Must be set before initLayout, which reads it throughout.
		this.adapter = adapter;
	}

	/**
	 * 初始化面板
	 */
	public void initLayout() {
		// Builds every child and registers the system-dialog receiver; setAdapter must come first,
		// and the listener must be set before any animation plays.
		buildViews(getContext());
		registerSystemDialogReceiver();
	}

	public void setOnLingFuListener(LingFuListener lingFuListener) {
		listener = lingFuListener;
	}

	/**
	 * 展开护头面板
	 */
	public void expand() {
		// From INIT_HALF it runs the expand animator, which ends in SCROLL. From any other status
		// it inserts a fresh view for the current position and refreshes it with state 1 at once.
		// In both cases the dots are shown and resynced to the item count.
		if (status == Status.INIT_HALF) {
			AnimatorSet seq = animationController.createExpandAnimator();
			seq.start();
			setDotLayoutHidden(false);
			updateDots();
		} else {
			insertCentreView();
			setDotLayoutHidden(false);
			updateDots();
			adapter.updateItem(getPositionOf(LingFuLayout.this), getCentreView(LingFuLayout.this), footerView, 1, true);
		}
	}

	/**
	 * 把当前item移到末尾的位置，并在当前位置插入新的item
	 */
	private void insertCentreView() {
		// The current view keeps its index but gets the params of the slot after the last child,
		// while a new adapter view is inserted at the current index with that slot's params, so
		// the container grows by one. With 3 children at position 1, the old view gets slot 3 and
		// the new one goes to index 1 with slot 1.
		View origin = container.getChildAt(getCurrentPostion());

		FrameLayout.LayoutParams lp = computeItemParams(container.getChildCount(), createDefaultParams(getContext()));
		lp.rightMargin = itemLeftMargin;
		origin.setLayoutParams(lp);

		// 在中心位置添加一个item
		View newCentreItem = adapter.getItemView(getCurrentPostion(), null, container);
		lp = computeItemParams(getCurrentPostion(), createDefaultParams(getContext()));
		container.addView(newCentreItem, getCurrentPostion(), lp);

		updateContainerWidth();
		notifySelected();
		notifyPageChanged(getCurrentPostion());
	}

	/**
	 * 加咒的动画
	 */
	public void playSpellJiaAnimation() {
		// Runs the spell sequence with fuType 1; when it ends the listener gets onSpellJiaEnd with
		// the current position, then animating false, and touch is turned back on.
		AnimatorSet spellKaiAnim = animationController.createSpellAnimator(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				getListenerOf(LingFuLayout.this).onSpellJiaEnd(getPositionOf(LingFuLayout.this));
				getListenerOf(LingFuLayout.this).onSpellAnimating(false);
				enableTouchOf(LingFuLayout.this);
			}
		}, 1);
		spellKaiAnim.start();
	}

	/**
	 * 开咒的动画
	 */
	public void playSpellKaiAnimation() {
		// Same sequence with fuType 0, ending in onSpellKaiEnd.
		AnimatorSet spellJiaAnim = animationController.createSpellAnimator(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				getListenerOf(LingFuLayout.this).onSpellKaiEnd(getPositionOf(LingFuLayout.this));
				getListenerOf(LingFuLayout.this).onSpellAnimating(false);
				enableTouchOf(LingFuLayout.this);
			}
		}, 0);
		spellJiaAnim.start();
	}

	/**
	 * Ignored while touch is off. In PREVIEW it only leaves preview; otherwise it runs
	 * createCloseAnimator, and when that ends touch is on again, onClosed fires and the
	 * system-dialog receiver is unregistered.
	 */
	public void playOpenAnimation() {
		if (!touchEnabled) {
			return;
		}
		if (status == Status.PREVIEW) {
			animationController.stopPreview();
		} else {
			disableTouchNow();
			AnimatorSet openAnim = animationController.createCloseAnimator();
			openAnim.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					enableTouchOf(LingFuLayout.this);
					getListenerOf(LingFuLayout.this).onClosed();
					unregisterReceiverOf(LingFuLayout.this);
				}
			});

			openAnim.start();
		}
	}

	/**
	 * Starts createOpenAnimator at once, without the touchEnabled check used by playOpenAnimation.
	 */
	public void playCloseAnimation(Animator.AnimatorListener listener) {
		animationController.createOpenAnimator(listener).start();
	}

	/**
	 * 退出预览状态
	 */
	public void exitPreview() {
		// Does nothing unless the panel is in PREVIEW.
		if (animationController != null && status == Status.PREVIEW) {
			animationController.stopPreview();
		}
	}

	/**
	 * 是否可以交互
	 */
	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/**
	 * 刷新中间的护头
	 */
	public void updateCentreItem() {
		// Refreshes the current centre with state 0 and centre true.
		adapter.updateItem(getCurrentPostion(), getCurrentCentre(), footerView, 0, true);
	}

	/**
	 * 播放灵符飞舞的动画
	 */
	public void resumeFlow() {
		flowView.resume();
	}

	/**
	 * 显示或隐藏特殊护头提示
	 */
	public void setTeShuFuTipStatus(boolean bl) {
		// GONE when hidden, so the tip takes no layout space.
		if (bl) {
			specialTipView.setVisibility(View.VISIBLE);
		} else {
			specialTipView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置特殊护头提示文字
	 */
	public void setTeShuFuTipText(String text) {
		specialTipView.setText(text);
	}

	/**
	 * 获取特殊护头提示文字
	 */
	public String getTeShuFuTipText() {
		return specialTipView.getText().toString();
	}

	/**
	 * 显示游曳状态的提示
	 */
	public void showEffectTip() {
		effectTipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏游曳状态的提示
	 */
	public void hideEffectTip() {
		effectTipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示翻转提示
	 */
	public void showFlipHint() {
		hintImage.setVisibility(View.VISIBLE);
		// Each call installs a new click listener that forwards to onHintClick.
		hintImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getListenerOf(LingFuLayout.this).onHintClick();
			}
		});
	}

	/**
	 * 隐藏翻转的提示
	 */
	public void hideFlipHint() {
		hintImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * A true argument hides the matching view by making it INVISIBLE; bottomView's clickable flag
	 * takes the bottomButton value directly.
	 */
	public void setBottomVisibility(boolean bottomButton, boolean footer) {
		bottomView.setVisibility(bottomButton ? View.INVISIBLE : View.VISIBLE);
		footerView.setVisibility(footer ? View.INVISIBLE : View.VISIBLE);
		bottomView.setClickable(bottomButton);
	}

	public LingFuAdapter<?> getAdapter() {
		return adapter;
	}

	/*********************************************************** 滚动 ***********************************************************/

	/**
	 * 滚动到最后一个item
	 */
	public void scrollToEnd() {
		// Touch is turned off first; if the builder returns null in INIT_HALF it is turned on
		// again at once, otherwise the animator's end re-enables it.
		disableTouchNow();

		AnimatorSet scrollAnim = animationController.createScrollToEndAnimator();
		if (scrollAnim != null) {
			scrollAnim.start();
		} else {
			enableTouchNow();
		}
	}

	/**
	 * Same pattern; the builder returns null in INIT_HALF or when pos is not below the child
	 * count.
	 */
	public void scrollToPosition(int pos) {
		disableTouchNow();

		AnimatorSet scrollAnim = animationController.createScrollToPositionAnimator(pos);
		if (scrollAnim != null) {
			scrollAnim.start();
		} else {
			enableTouchNow();
		}
	}

	/**
	 * Recomputes the row's left margin from dotSpacing × (items + 1) instead of the measured row
	 * width used in setupView. With dotSpacing 40 and 4 items the row is 200 wide and the margin
	 * 162 + (756 − 200) / 2 = 440.
	 */
	private void layoutDots() {
		int dotViewWidth = (int) (itemWidth * 1.1f);
		int dotViewHeight = (int) (itemHeight * 1.1f);
		int dotViewX = (int) ((getWidth() - dotViewWidth) / 2.0f);
		int dotViewY = (int) (itemTopMargin - itemHeight * 0.05f);
		// 重新设置游标位置
		FrameLayout.LayoutParams dotlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotlp.leftMargin = (int) (dotViewX + (dotViewWidth - dotSpacing * (adapter.getItemCount() + 1)) / 2.0f);
		dotlp.topMargin = (int) (dotViewY + dotViewHeight - itemLeftMargin / 1.8);
		dotLayout.setLayoutParams(dotlp);
	}
}
