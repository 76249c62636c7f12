package com.velviria.talvavan.login.base;

import androidx.fragment.app.DialogFragment;

/**
 * A login screen shown as a dialog over another page.
 */
public abstract class BaseLoginDialogFragment extends DialogFragment {
}
