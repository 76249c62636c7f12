/*
 * Pair of styled texts fixed at construction and read back through two getters; there are no
 * setters, and nothing checks for null.
 */
package oms.mmc.ziwei.model;

import android.text.SpannableStringBuilder;

public class CaiYunItem {

	private SpannableStringBuilder first;
	private SpannableStringBuilder second;

	public CaiYunItem(SpannableStringBuilder first, SpannableStringBuilder second) {
		this.first = first;
		this.second = second;
	}

	public SpannableStringBuilder getSecond() {
		return second;
	}

	public SpannableStringBuilder getFirst() {
		return first;
	}
}
