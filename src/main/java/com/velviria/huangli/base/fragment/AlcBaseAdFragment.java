package com.velviria.huangli.base.fragment;

/** The base of the almanac pages that carry the shared ad bar (hidden unless a page shows it). */
public abstract class AlcBaseAdFragment extends AlcBaseFragment {
}
