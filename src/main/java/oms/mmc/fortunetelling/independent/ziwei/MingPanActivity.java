/*
 * Shows the current user's chart in a MingPanView, built from ZiWeiUserManager's person and
 * MingGongFactory. From it the user can select a gong, open its analysis, share a snapshot, or
 * open the yearly, monthly and daily charts. onCreate loads the gong position table, lays out the
 * view, and wires BaseMingPanAdapter with drawables, colours and the touch listener. It also sets
 * up window transitions, whose manager onResume and onPause then use to hide and show the system
 * UI. Analyses started for result with request code 1 can close this screen by answering with
 * result code 1.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.fragment.GuideFragment;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.util.MMCUtil;

public class MingPanActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

	/**
	 * Created in initViews after setUIData. shareMingPan and the pre-draw listener both change its
	 * drawing state.
	 */
	private BaseMingPanAdapter adapter;
    private Button analysisButton;
    private MingPan mingPan;
    /**
     * Chart-order index of the last touched gong after mapping through gongPositions; it stays -1
     * until a gong is touched.
     */
    private int selectedGong = -1;
    private ZiWeiPersonWrap personWrap;

    private int[] gongPositions; //命盘的方位顺序
    private MingPanView mingPanView = null;
    private WindowTransitionManager transitionManager;

	/**
	 * Delayed launch used when the screen is opened with action source 1. After about a second it
	 * opens analysis 0 for result, unless the activity is already finishing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MingPanActivity.this.isFinishing()) {
				return;
			}

			Intent i = new Intent(MingPanActivity.this, MingPanAnalysisDetailActivity.class);
			Bundle b = MingPanAnalysisDetailActivity.newArguments(0, personWrap.getContactId(), true);
			i.putExtras(b);
			startActivityForResult(i, 1);
		}
	};

	private void showGuide() {
		GuideFragment.showGuide(this, getSupportFragmentManager(), "mingpan_list_setup2.0.6", GuideFragment.firstGroupItems, false);
	}

    /**
     * Keys read by onCreate; only action type 1 triggers the automatic analysis launch.
     */
    public static Bundle createArgs(String contactId, int actionType) {
        Bundle b = new Bundle();
        b.putString("person_id", contactId);
        b.putInt("action_sorce", actionType);
        return b;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        transitionManager = new WindowTransitionManager(this);
        // When the enter transition ends, the chart is revealed; the listener removes itself so
        // this happens once.
        transitionManager.applyEnterTransition(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
                transitionManager.showWithReveal(mingPanView)
                        .addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        // When the return transition starts, the action bar and chart are hidden; removing the
        // listener keeps this one-shot.
        transitionManager.applyReturnTransition(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                transition.removeListener(this);
                getSupportActionBar().hide();
                transitionManager.hideWithReveal(mingPanView);
            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

	// 分享命盘
	private void shareMingPan() {
		// The player releases itself when the sound finishes.
		MediaPlayer player = MediaPlayer.create(this, R.raw.ziwei_plug_share);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();

		Toast.makeText(this, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		getSupportActionBar().hide();
		// Detail text is hidden only while the snapshot is drawn here, on the UI thread, and
		// turned back on afterwards.
		adapter.setHideDetailText(true);
		// The snapshot matches the view's current size in RGB_565. It is drawn synchronously on
		// the UI thread, so the detail text can be restored right after drawing. The bitmap is
		// then read only by the thread below.
		final Bitmap shot = Bitmap.createBitmap(mingPanView.getWidth(), mingPanView.getHeight(), Bitmap.Config.RGB_565);
		mingPanView.draw(new Canvas(shot));
		adapter.setHideDetailText(false);
		// String lookup and sharing run off the UI thread. The share text embeds a Google Play
		// link when the application reports its info ready, and a QQ app link otherwise. The image
		// is sent as JPEG at quality 90.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String title = getString(R.string.ziwei_plug_app_share_title);
				String content;
				if (((ZiWeiBaseInfoLisntener) MingPanActivity.this.getApplication()).isInfoReady()) {
					content = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(MingPanActivity.this.getApplication()));
				} else {
					content = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(MingPanActivity.this.getApplication()));
				}
				MMCUtil.shareBitmap(MingPanActivity.this, shot, Bitmap.CompressFormat.JPEG, 90, title, title, content);
			}
		}).start();
	}

    /**
	 * 初始化View
	 */
	public void initViews() {
		mingPanView = findViewById(R.id.mingpan_view);
        analysisButton = findViewById(R.id.mingpan_analysis_btn);
        analysisButton.setOnClickListener(this);

        Resources r = getResources();
		// 初始化拆宫命盘
		setUIData();
		// setUIData must run first, because the adapter is built from the mingPan and personWrap
		// it sets.
		adapter = new BaseMingPanAdapter(this, mingPanView, mingPan, personWrap.getContact());
		adapter.setOnTouchGongListener(touchListener);
		adapter.setBackground(r.getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
		adapter.setOverlayDrawable(r.getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
		adapter.setCenterDrawable(r.getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
		adapter.setDetailDrawable(r.getDrawable(R.drawable.ziwei_plug_lingji_share_logo_small));
        adapter.setBoardDrawable(r.getDrawable(R.drawable.ziwei_plug_watermark_logo));

		adapter.setTitleColor(r.getColor(R.color.ziwei_plug_gong_name_bg_color));
		adapter.setHighlightColor(r.getColor(R.color.ziwei_plug_gong_line_color));
		adapter.setShadowColor(r.getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
		adapter.setBorderColor(r.getColor(R.color.ziwei_plug_gong_bgfocus_color));
        adapter.setBodyColor(r.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        mingPanView.setMingAdapter(adapter);

        // 调整分析按钮的位置
        mingPanView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int rootWidth = mingPanView.getWidth();
                int rootHeight = mingPanView.getHeight();
                int buttonWidth = analysisButton.getWidth();
                int buttonHeight = analysisButton.getHeight();

                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) analysisButton.getLayoutParams();
                // Centres the button horizontally and puts its bottom 10px above three quarters of
                // the chart height. For a 1080x1600 view and a 300x120 button, x = 540 - 150 = 390
                // and y = 1200 - 120 - 10 = 1070. Height is divided by 4 before multiplying, so
                // 1602 also gives 1200.
                int x = rootWidth / 2 - buttonWidth / 2;
                int y = rootHeight / 4 * 3 - buttonHeight - 10;
                // Returning false skips every frame, including this last pass, until a pass finds
                // the button already in place; then the listener removes itself. Until then, each
                // pass moves the button and passes buttonHeight + 10 to the adapter as the
                // centre's bottom offset.
                if(x == lp.x && y == lp.y){
                    mingPanView.getViewTreeObserver().removeOnPreDrawListener(this);
                }else{
                    lp.x = x;
                    lp.y = y;
                    analysisButton.setLayoutParams(lp);
                    adapter.setCenterBottomOffset(buttonHeight+10);
                }
                return false;
            }
        });
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delayed launch and the analysis button both use request code 1, so a result code 1
        // from either closes this chart as well.
        if (requestCode == 1 && resultCode == 1) {
            this.finish();
        }
    }

    private void setUIData() {
        // The person comes from ZiWeiUserManager, and mingPan is built from its lunar data and
        // gender.
        personWrap = ZiWeiUserManager.getPersonWrap(false);
        mingPan = MingGongFactory.getInstance(this).createMingPan(this,
                personWrap.getPersonLunar(),personWrap.getGender());
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestAds(false);
		setTitleRes(R.string.ziwei_plug_tianpan_title);
		getSupportActionBar().hide();

        getIntent().getStringExtra("person_id");

        // Loaded before initViews, because the touch listener indexes this table.
        gongPositions = getResources().getIntArray(R.array.ziwei_plug_mingpan_pos);
		setContentView(R.layout.ziwei_plug_mingpan_app);
        showGuide();
		initViews();

		// Defaults to 2, so only callers passing 1 trigger the delayed analysis launch.
		int actionSource = getIntent().getIntExtra("action_sorce", 2);
		if(actionSource == 1){
	        handler.sendEmptyMessageDelayed(0, 1000);
		}

        // Must run in onCreate, because onResume and onPause call transitionManager, which is
        // created here.
        setupTransitions();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mingpan_menu, menu);
		return true;
	}

    @Override protected void onResume() {
        super.onResume();
        transitionManager.hideSystemUi();
    }

    @Override protected void onPause() {
        super.onPause();
        transitionManager.showSystemUi();
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.ziwei_plug_top_mingpan_share) {
			shareMingPan();
			return true;
		} else if (id == R.id.ziwei_plug_top_mingpan_fenxi) {
			// Opens analysis 0 with a plain startActivity, so its result cannot close this screen.
			Intent i = new Intent(this, MingPanAnalysisDetailActivity.class);
			Bundle b = MingPanAnalysisDetailActivity.newArguments(0, personWrap.getContactId(), true);
			i.putExtras(b);
			startActivity(i);
			return true;
		} else if (id == R.id.ziwei_plug_top_liunian) {
            // The yearly, monthly and daily branches open their chart for the current date. They
            // then reach the superclass call instead of returning true.
            Intent i = new Intent(this, LiuNianActivity.class);
            i.putExtras(LiuNianActivity.createArgs(personWrap.getContactId(), Calendar.getInstance().get(Calendar.YEAR)));
            startActivity(i);
        } else if (id == R.id.ziwei_plug_top_liuyue) {
            Intent i = new Intent(this, LiuYuePanActivity.class);
            i.putExtras(LiuYuePanActivity.buildArguments(personWrap.getContactId(), Calendar.getInstance()));
            startActivity(i);
        } else if (id == R.id.ziwei_plug_top_liunri) {
            Intent i = new Intent(this, LiuRiPanActivity.class);
            i.putExtras(LiuRiPanActivity.buildArgumentsForCalendar(personWrap.getContactId(), Calendar.getInstance()));
            startActivity(i);
        } else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 命盘上的touch事件 */
    private BaseMingPanAdapter.OnTouchGongListener touchListener = new BaseMingPanAdapter.OnTouchGongListener() {
        @Override
        public void onGongSelected(int gong) {
            // -1 means the touch hit no gong: the action bar toggles and the analysis button is
            // hidden.
            if (gong == -1) {
                ActionBar bar = getSupportActionBar();
                if (bar.isShowing())
                    bar.hide();
                else
                    bar.show();
                analysisButton.setVisibility(View.INVISIBLE);
            } else {
                int pos = gong;
                // Touched gong indexes are shifted relative to the ming gong before mapping
                // through gongPositions, so selectedGong is in chart orientation order.
                pos = MingPanAnalysisFragment.getGongOffset(mingPan.getMingGongIndex(), pos);
                selectedGong = gongPositions[pos];
                // Selecting a gong hides the action bar and shows the analysis button, which
                // onClick uses to open selectedGong.
                getSupportActionBar().hide();
                analysisButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mingpan_analysis_btn) {
            Intent i = new Intent(MingPanActivity.this, MingPanAnalysisDetailActivity.class);
            // Opens the analysis for the mapped gong for result with request code 1, so a result
            // code 1 closes this chart too.
            Bundle b = MingPanAnalysisDetailActivity.newArguments(selectedGong, personWrap.getContactId(), true);
            i.putExtras(b);
            startActivityForResult(i, 1);
        }
    }
}
