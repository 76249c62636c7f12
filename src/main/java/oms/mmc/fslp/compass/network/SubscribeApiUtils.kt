/*
 * Declares a singleton object with no members in the network package.
 */
package oms.mmc.fslp.compass.network

object SubscribeApiUtils
