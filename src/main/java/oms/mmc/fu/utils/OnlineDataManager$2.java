package oms.mmc.fu.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<String> for Gson deserialization.
 */
class OnlineDataManager$2 extends TypeToken<List<String>> {
}
