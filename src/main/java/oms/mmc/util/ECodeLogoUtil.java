/*
 * Holds one instance in a nested holder class, created when that class first loads.
 */
package oms.mmc.util;

public class ECodeLogoUtil {
	
	private static class BitmapAddLogoUtilInstance {
		private static final ECodeLogoUtil instance = new ECodeLogoUtil();
	}
}
