/*
 * A static table, filled once when the class loads, that maps lowercase file extensions to
 * "audio", "video" or "photo".
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import java.util.HashMap;
import java.util.Map;

public class MediaUtils {
	private static Map<String, String> extensionTypes = new HashMap<String, String>();
	static {
		extensionTypes.put("mp3", "audio");
		extensionTypes.put("mid", "audio");
		extensionTypes.put("midi", "audio");
		extensionTypes.put("asf", "audio");
		extensionTypes.put("wm", "audio");
		extensionTypes.put("wma", "audio");
		extensionTypes.put("wmd", "audio");
		extensionTypes.put("amr", "audio");
		extensionTypes.put("wav", "audio");
		extensionTypes.put("3gpp", "audio");
		extensionTypes.put("mod", "audio");
		extensionTypes.put("mpc", "audio");
		
		extensionTypes.put("fla", "video");
		extensionTypes.put("flv", "video");
		// "wav" was already put as audio; this second put overwrites it, so the map holds "wav" as
		// video.
		extensionTypes.put("wav", "video");
		extensionTypes.put("wmv", "video");
		extensionTypes.put("avi", "video");
		extensionTypes.put("rm", "video");
		extensionTypes.put("rmvb", "video");
		extensionTypes.put("3gp", "video");
		extensionTypes.put("mp4", "video");
		extensionTypes.put("mov", "video");
		extensionTypes.put("swf", "video");
		// The key is the four-letter string "null", not a null key.
		extensionTypes.put("null", "video");
		
		extensionTypes.put("jpg", "photo");
		extensionTypes.put("jpeg", "photo");
		extensionTypes.put("png", "photo");
		extensionTypes.put("bmp", "photo");
		extensionTypes.put("gif", "photo");
	}
}
