/*
 * Opens a dialog with a text field for a new folder name; confirming hands the field to the
 * create-folder listener, cancelling just closes it.
 */
package com.tencent.zebra.ui.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;

class FileBrowserNewFolderClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    FileBrowserNewFolderClickListener(FileBrowserActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // The same EditText instance is given to the dialog and the listener, so the listener
        // reads what the user typed.
        EditText editText = new EditText(this.activity);
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.setting_input_folder_name)).setView(editText).setPositiveButton(this.activity.getResources().getString(R.string.com_confirm), new FileBrowserCreateFolderDialogListener(this, editText)).setNegativeButton(this.activity.getResources().getString(R.string.com_cancel), null).show();
    }
}
