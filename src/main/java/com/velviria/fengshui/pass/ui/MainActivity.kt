/*
 * Runs the app's five-tab main screen: a swipeable pager of fragments kept in step with a bottom
 * radio group, plus startup of permissions, ads, SDK plugins, databases, notifications and push or
 * deep-link routing. loadRootFragment builds the tabs, and initApp then initServices run after
 * super.onCreate returns. Tab selection flows both ways: checking a radio button moves the pager,
 * and a page change checks the radio child at the same index, so radio child order must match the
 * order tabs are added to the adapter. The adapter is shared by back-key handling and
 * activity-result forwarding.
 */
package com.velviria.fengshui.pass.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talvavan.basesdkplug.SdkPlugin
import com.velviria.alg.huangli.db.AssetsDatabaseManager
import com.velviria.fengshui.R
import com.velviria.fengshui.databinding.ActivityMainBinding
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils
import com.velviria.fengshui.pass.adapter.BaseFragmentAdapter
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.order.core.Dataupgrade
import com.velviria.fengshui.pass.push.FcmPushHandler
import com.velviria.fengshui.pass.settlement.SettlementManager
import com.velviria.fengshui.pass.ui.fragment.FslpMainWebFragment
import com.velviria.fengshui.pass.ui.fragment.HomeTabFragment
import com.velviria.fengshui.pass.ui.fragment.MainCompassIndexFragment
import com.velviria.fengshui.pass.ui.viewmodel.MainViewModel
import com.velviria.fengshui.pass.utils.ClipboardUtil
import com.velviria.fengshui.pass.utils.DClickExit
import com.velviria.fengshui.pass.view.SlidingViewPager
import com.velviria.huangli.contants.Config
import com.velviria.talvavan.login.http.LoginRequestManager
import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.base.util.WindowEdgeInsetsUtil
import oms.mmc.fu.ui.FyChoiceMainFragment
import oms.mmc.permissionshelper.PermissionsListener
import oms.mmc.permissionshelper.PermissionsUtils

class MainActivity : BaseFastActivity<ActivityMainBinding>() {

    private lateinit var viewPager: SlidingViewPager
    private lateinit var radioGroup: RadioGroup
    lateinit var adapter: BaseFragmentAdapter
    /**
     * Created lazily on first access, which is the context assignment at the top of onCreate.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun loadRootFragment() {
        initViews()
    }

    override fun inflateBinding(): ActivityMainBinding =
        ActivityMainBinding.inflate(layoutInflater)

    /**
     * Kept as a field because the same instance that starts the request must receive the result in
     * onRequestPermissionsResult.
     */
    private val permissionsUtils = PermissionsUtils()

    /**
     * Stays null until initApp runs; onKeyDown then falls back to the default back handling.
     */
    private var exitHelper: DClickExit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is bound before the base class runs its setup
        viewModel.context = this
        super.onCreate(savedInstanceState)
        val topBgColor = ContextCompat.getColor(this, R.color.fslp_base_top_bg_cor)
        // Pads the root view for system bars and fills that padding with the top background
        // colour.
        WindowEdgeInsetsUtil.setupPaddingWithBackground(viewBinding.root, false, topBgColor)
        initApp()
        initServices()
    }

    private fun initApp() {
        requestPermissions()
        initCompassAd()

        PluginAppController.init(activity.applicationContext)
        Config.isEnabled = true
        Config.setSandboxEnabled(false)

        SdkPlugin.getInstance().fetchOnlineData(this) { }
        SettlementManager.instance.observeNetwork(this)

        initPlaceholder()
        // Reads the deep-link extras only here at creation; onNewIntent does not repeat this.
        launchModuleFromIntent()
        // A tapped bazi notification starts this screen afresh, so its flag is routed here too
        viewModel.handlePushIntent(intent)
        // A push's target that the launcher hands on (see IntentHelper.startMainWithAction)
        intent.getStringExtra("actioncontent")?.takeIf { it.isNotEmpty() }?.let { FcmPushHandler.handle(this, it) }
        ClipboardUtil.checkClipboard(this)
        // A back press on the home tab goes through this helper, whose callback finishes the
        // activity.
        exitHelper = DClickExit(this) { _, _ -> finish() }
    }

    /**
     * Each call is fired in sequence with no result checked, so one step's outcome does not stop
     * the next.
     */
    private fun initServices() {
        viewModel.recoverPayOrders()
        viewModel.initAd()
        viewModel.initAlmanac()
        viewModel.updateOnlineConfig()
        viewModel.initMDManager()
        viewModel.handleNotifyPrefs()
        viewModel.ensureContext()
        viewModel.initLtvTracking()

        LuoPanRecordHelper.syncOrdersIfStale(applicationContext)
        MmcDbManager.getInstance(applicationContext)
        AssetsDatabaseManager.init(this)
        FslpBaseGmPayManager.fetchPriceQuietly(this)
        LoginRequestManager.reportDeviceInfo(this)
        Dataupgrade.runDataUpgrade(this)
        SharedPreferencesUtils.setLocalPushEnable(this, true)
        NotifyReceiver.sendNotifyBroadcast(this)
        // An explicit intent, so only OrderNotifyReceiver gets this broadcast.
        sendBroadcast(Intent(this, OrderNotifyReceiver::class.java))
    }

    /**
     * Uses request code 100; both listener callbacks are empty, so the screen continues whether or
     * not the permissions are granted.
     */
    private fun requestPermissions() {
        permissionsUtils.setPermissionsListener(object : PermissionsListener {
            override fun onGranted() {}
            override fun onDenied(perms: Array<String>) {}
        })
            .setActivity(this)
            .requestPermissions(this, 100, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun initViews() {
        viewPager = findViewById(R.id.fslp_main_vp)
        radioGroup = findViewById(R.id.radio_group)

        adapter = BaseFragmentAdapter(supportFragmentManager, applicationContext)
        // Each tag combines the radio child's view id with its index, tying a page to its button.
        adapter.addTab(BaseFragmentAdapter.makeFragmentTag(radioGroup.getChildAt(0).id, 0L), HomeTabFragment::class.java, Bundle(), "首页")

        val calravioBtn = findViewById<RadioButton>(R.id.calravio_tab_radiobtn)
        // The calculation tab is added only through this callback, and it must land at index 1 for
        // the index mapping in onTabChecked to hold.
        viewModel.addCalculationTab(calravioBtn) { tag, bundle, title ->
            adapter.addTab(tag, FslpMainWebFragment::class.java, bundle, title)
        }

        adapter.addTab(
            BaseFragmentAdapter.makeFragmentTag(radioGroup.getChildAt(2).id, 2L), MainCompassIndexFragment::class.java,
            Bundle(), "风水"
        )
        adapter.addTab(
            BaseFragmentAdapter.makeFragmentTag(radioGroup.getChildAt(3).id, 3L), FyChoiceMainFragment::class.java,
            Bundle(), "咨询"
        )
        val sppBtn = findViewById<RadioButton>(R.id.shengpin_tab_radiobtn)
        viewModel.addLingqianTab(sppBtn) { tag, bundle, title ->
            adapter.addTab(tag, FslpMainWebFragment::class.java, bundle, title)
            // The button's label comes from the title the view model supplies.
            sppBtn.text = title
        }

        viewPager.setAdapter(adapter)
        // With five tabs, a limit of 5 keeps every page alive instead of recreating it when swiped
        // away.
        viewPager.offscreenPageLimit = 5
        // Overridden at the end of initViews: selectDefaultTab checks radio child 2, whose
        // listener moves the pager to page 2.
        viewPager.currentItem = 1
        viewPager.setEnableScrollable(true)

        // Registered before selectDefaultTab so the default check actually moves the pager.
        radioGroup.setOnCheckedChangeListener { _, checkedId -> onTabChecked(checkedId) }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Checking the button re-enters onTabChecked, which asks for the page already shown.
            override fun onPageSelected(position: Int) {
                (radioGroup.getChildAt(position) as RadioButton).isChecked = true
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        selectDefaultTab()
    }

    /**
     * Ids not listed are ignored, leaving the pager where it is.
     */
    private fun onTabChecked(checkedId: Int) {
        when (checkedId) {
            R.id.home_tab_radiobtn -> viewPager.setCurrentItem(0)
            R.id.calravio_tab_radiobtn -> viewPager.setCurrentItem(1)
            R.id.fslp_fs_tab_radiobtn -> viewPager.setCurrentItem(2)
            R.id.zixun_tab_radiobtn -> viewPager.setCurrentItem(3)
            R.id.shengpin_tab_radiobtn -> viewPager.setCurrentItem(4)
        }
    }

    private fun initPlaceholder() {}

    private fun selectDefaultTab() {
        (radioGroup.getChildAt(2) as RadioButton).isChecked = true
    }

    /**
     * Moves the pager directly; onPageSelected then checks the matching radio button.
     */
    fun selectZixunTab() { viewPager.currentItem = 3 }

    /**
     * Whether an ad actually appears depends on the remote config check in showExitAdIfNeeded.
     */
    fun onHomeExit() {
        showExitAdIfNeeded()
        adShown = true
    }

    private var adShown = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forward the result to every fragment held by the adapter
        val fragments = adapter.fragments
        for (i in 0 until fragments.size()) {
            // The adapter's fragment collection may hold empty slots, which are skipped.
            val f = fragments.valueAt(i) ?: continue
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back on the home tab goes to the double-press exit helper; on any other tab it jumps to
        // the home page and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentFragment = getCurrentFragment()
            if (currentFragment is HomeTabFragment) {
                return exitHelper?.handleKey(keyCode, event) ?: super.onKeyDown(keyCode, event)
            } else {
                viewPager.setCurrentItem(0)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the push flag is handled on a reused instance; moduleName and actioncontent extras are
     * not read here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            viewModel.handlePushIntent(it)
        }
    }

    private fun getCurrentFragment(): Fragment {
        // Asks the adapter for the current page's fragment, creating it if the adapter has none
        // yet.
        return adapter.getOrCreateFragment(viewPager.currentItem)
    }

    private fun launchModuleFromIntent() {
        // Without a moduleName extra nothing is opened.
        val moduleName = intent.getStringExtra("moduleName") ?: return
        val isWeb = intent.getBooleanExtra("isWeb", false)
        val data = intent.getStringExtra("moduleData")
        // In the web branch moduleName is passed as the internal URL and moduleData is not used.
        if (isWeb) {
            PluginAppController.getInstance().openInternalUrl(this, moduleName)
        } else {
            PluginAppController.getInstance().openModule(this, moduleName, data)
        }
    }

    fun showExitAdIfNeeded() {
        // Gated by the remote ad config key, so the full-screen ad shows only when that flag is
        // on.
        if (GMAdDataSourceManager.getInstance().isConfigEnabled("is_home_exit_app_ad_show")) {
            viewModel.showFullScreenAd()
        }
    }

    private fun initCompassAd() {
        // Preloads the full-screen ad at startup so it is ready later without waiting.
        CompassAdHelper.getInstance().preloadFullScreenAd(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the helper so its listener callbacks fire for request code 100.
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
