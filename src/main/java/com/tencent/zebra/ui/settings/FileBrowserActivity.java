/*
 * currentPath is the one piece of state. onCreate seeds it, a row click or a pull on the list
 * replaces or rereads it, and the confirm button hands it to StorageUtil. refresh rebuilds
 * fileList from disk for that path, and the adapter, built over that same list, redraws from it.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.PullableListView;
import com.tencent.zebra.foundation.widget.WidgetCallback;
import com.tencent.zebra.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The save-folder browser: lists the folders of currentPath, opens one on a click, makes new
 * ones, and saves pictures to the folder shown when its confirm button is pressed.
 */
public class FileBrowserActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, WidgetCallback {
    String currentPath;
    /**
     * The adapter was given this exact list, so refresh clears and refills it; replacing the list
     * would leave the adapter on the old one.
     */
    final ArrayList<FileItem> fileList = new ArrayList<FileItem>();
    ArrayAdapter<FileItem> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_save_folder);
        findViewById(R.id.title_back).setOnClickListener(new FileBrowserCloseClickListener(this));
        TextView confirm = (TextView) findViewById(R.id.title_right);
        confirm.setText(R.string.com_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);
        findViewById(R.id.file_browser_new_folder).setOnClickListener(new FileBrowserNewFolderClickListener(this));
        findViewById(R.id.file_browser_refresh).setOnClickListener(new FileBrowserRefreshClickListener(this));
        pathView = (TextView) findViewById(R.id.file_browser_path);

        final Drawable folderIcon = getResources().getDrawable(R.drawable.icon_folder);
        adapter = new ArrayAdapter<FileItem>(this, R.layout.setting_list_item, fileList) {
            // The row text comes from FileItem.toString, which is the name. Only the icon is set
            // here, and it defaults to the folder icon.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Drawable icon = getItem(position).icon;
                row.setCompoundDrawablesWithIntrinsicBounds(icon != null ? icon : folderIcon, null, null, null);
                return row;
            }
        };
        PullableListView list = (PullableListView) findViewById(R.id.file_browser_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setCallback(this);

        File saveDir = new File(StorageUtil.getSavePath());
        // A save path that is missing or is not a folder falls back to the root of external
        // storage.
        currentPath = saveDir.isDirectory() ? saveDir.getPath() : Environment.getExternalStorageDirectory().getPath();
        refresh();
    }

    /** Lists the folders of currentPath again, sorted, under the entry that goes up. */
    void refresh() {
        fileList.clear();
        File current = new File(currentPath);
        File parent = current.getParentFile();
        // At the file system root there is no parent, so no ".." row is added.
        if (parent != null) {
            fileList.add(new FileItem(getResources().getDrawable(R.drawable.icon_folder_up), "..", parent.getPath(), true));
        }
        File[] files = current.listFiles();
        // listFiles gives null when the folder cannot be read, and the list then holds only the
        // ".." row.
        if (files != null) {
            for (File file : files) {
                // Files are skipped, because only folders can be chosen.
                if (file.isDirectory()) {
                    fileList.add(new FileItem(null, file.getName(), file.getAbsolutePath(), false));
                }
            }
        }
        // Sorting after all rows are in puts ".." first, then the folders by name.
        Collections.sort(fileList);
        adapter.notifyDataSetChanged();
        pathView.setText(currentPath);
    }

    /** Opens the clicked folder. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ".." row carries the parent's path, so clicking it goes up in the same way.
        currentPath = ((FileItem) parent.getItemAtPosition(position)).path;
        refresh();
    }

    /** The list pulled down past its header and let go: the folders are listed again. */
    @Override
    public void onCallback(Object source) {
        refresh();
    }

    /** The confirm button: pictures are saved to the folder shown from now on. */
    @Override
    public void onClick(View v) {
        StorageUtil.setSavePath(currentPath);
        // RESULT_OK tells a caller that started this screen for a result that the folder was set.
        setResult(RESULT_OK);
        finish();
    }
}
