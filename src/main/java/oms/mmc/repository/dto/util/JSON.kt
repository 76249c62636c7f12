package oms.mmc.repository.dto.util

import org.json.JSONObject

/**
 * Mutable holder; jsonObject stays null until a caller assigns it.
 */
class JSON {
    var jsonObject: JSONObject? = null
}
