/*
 * New-folder dialog confirm handler: creates the named folder under the browser's current path
 * and, on success, inserts it into the sorted list.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;

import java.io.File;
import java.util.Collections;

class FileBrowserCreateFolderDialogListener implements DialogInterface.OnClickListener {
    final EditText input;
    final FileBrowserNewFolderClickListener parent;

    FileBrowserCreateFolderDialogListener(FileBrowserNewFolderClickListener parent2, EditText input2) {
        this.parent = parent2;
        this.input = input2;
    }

    public void onClick(DialogInterface dialog, int which) {
        String value = this.input.getText().toString();
        // Blank or whitespace-only names do nothing; the untrimmed text is used as the folder
        // name.
        if (value != null && !value.trim().equals("")) {
            File folder = new File(String.valueOf(this.parent.activity.currentPath) + "/" + value);
            // A folder that already exists is left alone with no message.
            if (!folder.exists()) {
                if (folder.mkdir()) {
                    this.parent.activity.fileList.add(new FileItem(null, value, folder.getAbsolutePath(), false));
                    // Sorting relies on FileItem's natural ordering, and notifyDataSetChanged
                    // makes the adapter redraw with the new entry.
                    Collections.sort(this.parent.activity.fileList);
                    this.parent.activity.adapter.notifyDataSetChanged();
                    return;
                }
                Toast.makeText(this.parent.activity, this.parent.activity.getResources().getString(R.string.setting_new_folder_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
