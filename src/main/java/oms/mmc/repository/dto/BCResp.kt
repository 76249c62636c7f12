/*
 * Declares an empty singleton object that holds no state or functions.
 */
package oms.mmc.repository.dto

object BCResp{

}
