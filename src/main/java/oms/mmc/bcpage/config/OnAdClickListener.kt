/*
 * Gives BCPageListener a second name; both are the same type.
 */
package oms.mmc.bcpage.config

import oms.mmc.bcpage.listener.BCPageListener

typealias OnAdClickListener = BCPageListener
