// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): a fragment that the
// support stack can show.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    boolean onBackPressedSupport();
}
