package com.talvavan.mingdeng.fragment;

public final class FragmentPlaceholder {
}
