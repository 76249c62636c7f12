/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.velviria.fengshui.pass.settlement.constants

object SettlementType
