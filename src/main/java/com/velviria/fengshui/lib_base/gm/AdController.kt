/*
 * Declares an empty abstract base type that GmAdManager keeps as its controller.
 */
package com.velviria.fengshui.lib_base.gm

abstract class AdController
