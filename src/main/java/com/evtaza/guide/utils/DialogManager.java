/*
 * Keeps a static, process-wide list used as a stack of open dialog fragments, so a new guide
 * dialog can close the one shown before it. Entries are appended at the end, and dismissTop
 * dismisses and removes the last one or does nothing when the list is empty.
 */
package com.evtaza.guide.utils;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    private static List<DialogFragment> dialogs = new ArrayList<>();

    public static boolean isShowing(DialogFragment dialog){
        return dialogs.contains(dialog);
    }

    public static void addDialog(DialogFragment dialog){
        dialogs.add(dialog);
    }

    public static void removeDialog(DialogFragment dialog){
        dialogs.remove(dialog);
    }

    public static void dismissTop(){
        if(dialogs.size() == 0)
            return;
        DialogFragment dialog = dialogs.get(dialogs.size() - 1);
        dialog.dismiss();
        dialogs.remove(dialogs.size() - 1);
    }

}
