/*
 * Declares an empty singleton object with no members.
 */
package oms.mmc.actresult.router

object Router {
}
