package com.velviria.fengshui.lib_base.utils

import android.content.Context
import oms.mmc.util.MMCUtil

/** True for null, or for an Activity that is finishing or destroyed. */
fun Context?.isActivityDestroy(): Boolean = MMCUtil.isContextInvalid(this)
