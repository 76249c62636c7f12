package oms.mmc.repository.dto.util

import org.json.JSONObject

/**
 * Mutable holder; json stays null until a caller assigns it.
 */
class JSON {
    var json: JSONObject? = null
}
