/*
 * Wraps a list of AdBlockModel in a serializable data class compared by its list.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class AdDataModel(var data: List<AdBlockModel>) : Serializable
