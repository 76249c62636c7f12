package oms.mmc.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Android 14 (API 34) 兼容性辅助类
 *
 * 提供 Android 14 系统以及新特性需要的兼容性处理方法
 */
object Android14Helper {

    /**
     * 排除的页面（不使用 edge-to-edge）
     * Activity 类名包含其中任一项即被排除
     */
    private val excludedPackages = arrayListOf("com.velviria.cangbaoge","oms.mmc.fu")

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度（像素），获取失败时返回默认值
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Fallback order is the public dimen, then reflection on the internal R class, then a
        // fixed 24dp. Each step returns 0 on failure so the next one is tried.
        var result = getResourceStatusBarHeight(context)
        if (result == 0) {
            result = getInternalStatusBarHeight(context)
        }
        if (result == 0) {
            // 返回默认状态栏高度，约 24dp
            result = getDefaultStatusBarHeight(context)
        }
        return result
    }

    /**
     * 获取默认状态栏高度（dp 转 px）
     */
    private fun getDefaultStatusBarHeight(context: Context): Int {
        return MMCUtil.dpToPx(context, 24f)
    }

    /**
     * 通过 resource 获取状态栏高度
     */
    @SuppressLint("InternalInsetResource")
    private fun getResourceStatusBarHeight(context: Context): Int {
        try {
            // getIdentifier returns 0 when the resource is absent, hence the > 0 check.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            // Failures are swallowed; returning 0 triggers the next fallback.
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 通过反射获取内部状态栏高度
     */
    @SuppressLint("PrivateApi")
    private fun getInternalStatusBarHeight(context: Context): Int {
        try {
            // A missing class or field throws and is caught below, yielding 0.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val field = clazz.getField("status_bar_height")
            val resId = field[obj] as Int
            if (resId > 0) {
                return context.resources.getDimensionPixelSize(resId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 判断当前 Activity 是否允许启用 edge-to-edge
     * 检查 Activity 的类名是否包含排除列表中的包名
     */
    private fun isEdgeToEdgeAllowed(activity: Activity): Boolean {
        // Matching is by substring of the fully qualified class name, so any class whose name
        // contains an entry anywhere is excluded.
        val activityPackageName = activity.javaClass.name

        // An empty exclusion list allows every Activity.
        return if (excludedPackages.isEmpty()) {
            true
        } else {
            excludedPackages.none { activityPackageName.contains(it) }
        }
    }

    /**
     * Android 13+ 注册 BroadcastReceiver 需要指定导出标记
     *
     * @param context 上下文
     * @param receiver BroadcastReceiver
     * @param intentFilter IntentFilter
     * @param exported 是否导出（RECEIVER_EXPORTED 或 RECEIVER_NOT_EXPORTED）
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun registerReceiverApi33(
        context: Context,
        receiver: android.content.BroadcastReceiver?,
        intentFilter: android.content.IntentFilter,
        exported: Boolean
    ) {
        // Apps targeting Android 14 must pass one of these flags for non-system broadcasts, or
        // registration throws.
        context.registerReceiver(
            receiver,
            intentFilter,
            if (exported) {
                Context.RECEIVER_EXPORTED
            } else {
                Context.RECEIVER_NOT_EXPORTED
            }
        )
    }

    /**
     * 兼容 Android 13+ 的 BroadcastReceiver 注册
     *
     * 默认注册为导出，如需指定导出标记请使用 [registerReceiverCompat]
     */
    @JvmStatic
    fun registerReceiver(context: Context?, receiver: android.content.BroadcastReceiver?, intentFilter: android.content.IntentFilter?) {
        // Always registers as exported, so other apps can send to this receiver.
        registerReceiverCompat(context, receiver, intentFilter, exported = true)
    }

    /**
     * 兼容 Android 13+ 的 BroadcastReceiver 注册
     *
     * @param context 上下文
     * @param receiver BroadcastReceiver
     * @param intentFilter IntentFilter
     * @param exported 是否导出（默认为 true）
     */
    @JvmStatic
    fun registerReceiverCompat(context: Context?, receiver: android.content.BroadcastReceiver?, intentFilter: android.content.IntentFilter?, exported: Boolean = true) {
        // A null context or filter is a silent no-op; a null receiver is passed through unchanged.
        if (context == null || intentFilter == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverApi33(context, receiver, intentFilter, exported)
        } else {
            // Below API 33 there is no export flag, and exported is ignored.
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * 启用 Edge-to-Edge 布局（Android 15+）
     *
     * @param rootView 根视图
     * @param statusBarColor 背景颜色
     */
    @JvmStatic
    fun setEdgeToEdge(
        rootView: View?,
        statusBarColor: Int
    ) {
        applyEdgeToEdge(rootView, statusBarColor, true)
    }

    /**
     * 启用 Edge-to-Edge 布局（Android 15+）
     * @param rootView 根视图
     * @param statusBarColor 背景颜色（默认 Color.WHITE，此时使用半透明黑色背景）
     * @param usePadding 顶部 inset 为 0 时是否使用状态栏高度作为顶部 padding（默认 true）
     *
     * 注意：类名包含排除包名的 Activity 不启用 edge-to-edge
     */
    @JvmStatic
    @JvmOverloads
    fun applyEdgeToEdge(rootView: View?, statusBarColor: Int = Color.WHITE, usePadding: Boolean = true) {
        // A null view or a non-Activity context ends here, so rootView is non-null below.
        val activity = rootView?.context as? Activity ?: return

        // Android 15+ 才需要 edge-to-edge 支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        // Excluded activities are left untouched, default background included.
        if (!isEdgeToEdgeAllowed(activity)) {
            return
        }
        // 如果根视图没有设置背景色，则设置默认背景色
        if (rootView!!.background == null) {
            // Applied only when no background exists, so a caller's background wins.
            rootView.setBackgroundColor("#F5F5F5".toColorInt()) // 设置默认背景色
        }
        // Background and padding go on the content frame, not on rootView, so rootView sits inside
        // that padding.
        val finalView = activity.window.decorView.findViewById<View>(android.R.id.content)

        // Runs on every inset dispatch, so background and padding are reapplied whenever insets
        // change.
        ViewCompat.setOnApplyWindowInsetsListener(finalView) { v, insets ->
            // 设置内容视图背景色
            if (statusBarColor != Color.WHITE) {
                // Color.WHITE doubles as the default, so passing white gives the translucent black
                // below instead.
                v.setBackgroundColor(statusBarColor)
            } else {
                // 默认使用半透明黑色背景
                v.setBackgroundColor(Color.argb(0.68f, 0f, 0f, 0f)) // #AD000000
            }

            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 顶部 inset 为 0 且 usePadding 为 true 时，使用状态栏高度作为顶部 padding
            val top = systemBars.top
            // A zero top inset falls back to the status bar height when usePadding is set;
            // otherwise it stays 0.
            val finalTop = if (usePadding && top == 0) {
                getStatusBarHeight(activity)
            } else {
                top
            }
            // Bottom padding is always 0 whatever the insets.
            v.setPadding(systemBars.left, finalTop, systemBars.right, 0)

            insets
        }
        ViewCompat.requestApplyInsets(finalView)
    }

    /**
     * 启动前台服务（Android 14+ 需要指定类型）
     *
     * @param id 通知 ID
     * @param notification 通知对象
     * @param foregroundServiceType 前台服务类型（可选，默认使用 FOREGROUND_SERVICE_TYPE_DATA_SYNC）
     */
    @JvmStatic
    fun Service.startForegroundCompat(id: Int, notification: android.app.Notification, foregroundServiceType: Int? = null) {
        // On API 34+ the type must be declared for this service in the manifest, or
        // startForeground throws; null selects DATA_SYNC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ 需要指定 type
            val serviceType = foregroundServiceType ?: ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            startForeground(id, notification, serviceType)
        } else {
            // Before API 34 foregroundServiceType is ignored.
            startForeground(id, notification)
        }
    }

    /**
     * 为前台服务创建通知渠道并启动前台通知，其余参数均使用默认值
     *
     * @param channelId 通知渠道 ID
     */
    @JvmStatic
    fun Service.startForegroundWithChannel(channelId: String) {
        // Uses notification id 1, channel name AppChannel and no title or text.
        startForegroundNotification(channelId, null, null, null, null)
    }

    /**
     * 为前台服务创建通知渠道并启动前台通知
     * 支持扩展参数以满足不同需求
     *
     * @param channelId 通知渠道 ID
     * @param notificationId 通知 ID（可选，默认为 1）
     * @param channelName 通知渠道名称（可选，默认使用内置名称）
     * @param contentTitle 通知标题（可选，默认为 null）
     * @param contentText 通知内容（可选，默认为 null）
     */
    @JvmStatic
    @JvmOverloads
    fun Service.startForegroundNotification(
        channelId: String,
        notificationId: Int? = null,
        channelName: String? = null,
        contentTitle: String? = null,
        contentText: String? = null
    ) {
        // 使用默认值
        val finalChannelName = channelName ?: "AppChannel"
        // startForeground rejects id 0, so an explicit 0 fails there.
        val finalNotificationId = notificationId ?: 1

        // Channels exist only from API 26; re-creating an existing channel id does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                finalChannelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // On API 26+ the notification posts to channelId, which must be the channel created above.
        val builder = NotificationCompat.Builder(baseContext, channelId)
        contentTitle?.let { builder.setContentTitle(it) }
        contentText?.let { builder.setContentText(it) }
        val notification = builder.build()

        // No type is passed, so API 34+ uses DATA_SYNC.
        startForegroundCompat(finalNotificationId, notification)
    }
}
