/*
 * Asks the user for a note in a dialog with a text field, a save button and a close view. Saving
 * rejects empty input with a toast. Otherwise it dismisses first and then passes the text to
 * OnSaveListener. The inflated view replaces the base alert dialog's content.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velviria.fengshui.R;

import oms.mmc.util.ViewUtils;
import oms.mmc.widget.MMCAlertDialog;

public class RecordSaveDialog extends MMCAlertDialog {
    private OnSaveListener saveListener;

    private Button saveButton;
    private EditText inputEdit = null;

    public interface OnSaveListener {
        public void onSave(String text);
    }

    public RecordSaveDialog(Context context, OnSaveListener saveListener) {
        // Uses the default title resource; the title id is not otherwise used in the shown
        // constructor.
        this(context, saveListener, R.string.fslp_jianzhu_dialog_title);
    }

    public RecordSaveDialog(Context context, OnSaveListener saveListener, int titleResId) {
        super(context);

        this.saveListener = saveListener;
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_recordsave, null);
        inputEdit = (EditText) ViewUtils.findView(view, R.id.fslp_dialog_recordsave_edit);
        saveButton = (Button) ViewUtils.findView(view, R.id.fslp_dialog_recordsave_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = inputEdit.getText().toString();
                // TextUtils.isEmpty rejects only zero-length text. A note of only spaces is still
                // saved.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "备注不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                dismiss();
                // The listener is called without a null check, so a non-null OnSaveListener is
                // required for the save button.
                RecordSaveDialog.this.saveListener.onSave(text);
            }
        });
        replaceContent(view);

        View close = view.findViewById(R.id.fslp_dialog_recordsave_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordSaveDialog.this.dismiss();
            }
        });


    }
}
