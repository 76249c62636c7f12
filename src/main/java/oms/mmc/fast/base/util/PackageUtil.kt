/*
 * Declares the PackageUtil singleton object, which holds no members.
 */
package oms.mmc.fast.base.util

object PackageUtil
