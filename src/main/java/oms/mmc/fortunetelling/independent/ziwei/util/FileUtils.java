/*
 * Declares only the nested PathStatus enum, with three constants, and nothing else.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

public class FileUtils {
	public enum PathStatus {
		SUCCESS, EXITS, ERROR
	}
}
