/*
 * Declares an empty singleton object with no members.
 */
package oms.mmc.actresult.core

object ActivityResultApi{}
