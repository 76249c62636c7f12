/*
 * Wraps one single-line EditText in a padded frame. setName fills the field and puts the cursor at
 * the end, getName reads it back trimmed, and hideKeyboard closes the soft keyboard that was
 * opened for it.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The nickname field of the profile's edit dialog.
 */
public class EditNickNameView extends FrameLayout {
    private final EditText input;

    public EditNickNameView(Context context) {
        super(context);
        // Converts 20 dp to pixels. For example, a density of 2.0 gives 40 px on the sides and 20
        // px on top.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, 0);
        input = new EditText(context);
        input.setSingleLine(true);
        addView(input);
    }

    public void setName(String name) {
        input.setText(name);
        // Putting the selection at the text length places the cursor after the last character.
        input.setSelection(input.getText().length());
    }

    public String getName() {
        // The text is trimmed, so a field holding only spaces comes back as an empty string.
        return input.getText().toString().trim();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through this field's window token; if there is no
        // InputMethodManager, nothing happens.
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
