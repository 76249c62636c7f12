/*
 * Holds the title, description and link of an agreement's footer as a Serializable value.
 */
package com.velviria.talvavan.login.http

import java.io.Serializable

data class AgreementFoot (
    val title:String,
    val desc:String,
    val url :String,
): Serializable
