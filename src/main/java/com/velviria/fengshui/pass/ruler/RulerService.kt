/*
 * Marker interface that exposes a ruler service as an ARouter IProvider.
 */
package com.velviria.fengshui.pass.ruler

import com.alibaba.android.arouter.facade.template.IProvider

interface RulerService : IProvider
