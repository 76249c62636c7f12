/*
 * Wraps a list of AdContentModel entries in a serializable data class compared by its list.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class AdSectionModel(var data: List<AdContentModel>) : Serializable
