/*
 * Agreement body as a list of text parts plus its footer; serializing it works because
 * AgreementFoot is Serializable too.
 */
package com.velviria.talvavan.login.http

import java.io.Serializable

data class AgreementInfo(
    val content:List<String>,
    val foot:AgreementFoot

): Serializable
