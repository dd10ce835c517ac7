/*
 * The handler runs on the main looper and is shared with FontUtils, so download messages and this
 * screen's own messages arrive in onFontMessage on the main thread. startFontTask marks a font as
 * downloading and queues a message. MSG_START_DOWNLOAD starts fontUtils.download, whose message 1
 * moves the percent and whose messages 2 or 4 end the download. downloading and progress are the
 * state that updateRows turns into row text.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.util.FontUtils;
import com.tencent.zebra.util.NetworkUtils;

import java.util.ArrayList;

/**
 * The font screen: the fonts for watermark texts with their state. A click on a font that is there
 * offers to use it, on another one to download it; a finished download offers to use the new font.
 * It opens scrolled to the font given as "fontId".
 */
public class SettingFontActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** Messages of the font handler besides FontUtils' download messages 1, 2 and 4. */
    private static final int MSG_START_DOWNLOAD = 110;
    /**
     * Its arg1 is a font index, used to name the font in the toast.
     */
    private static final int MSG_FONT_SELECTED = 119;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onFontMessage(msg);
        }
    };
    /**
     * The handler field is declared above this one, so it is already set when FontUtils gets it;
     * swapping the two would hand it null.
     */
    private final FontUtils fontUtils = new FontUtils(handler);
    private final ArrayList<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private String[] names;
    /** The font being downloaded, -1 when none, and its percent done. */
    private int downloading = -1;
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_font);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_font);
        findViewById(R.id.title_back).setOnClickListener(this);
        names = getResources().getStringArray(R.array.setting_font_names);
        adapter = new ArrayAdapter<String>(this, R.layout.setting_list_item, rows);
        ListView list = (ListView) findViewById(R.id.setting_font_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        updateRows();
        // Without a "fontId" extra the list opens at the font in use.
        list.setSelection(getIntent().getIntExtra("fontId", FontUtils.getSelectedFont()));
    }

    /** Each row: the font's name and whether it is in use, there, downloading or to download. */
    private void updateRows() {
        rows.clear();
        int selected = FontUtils.getSelectedFont();
        for (int i = 0; i < names.length; i++) {
            String state;
            // Downloading wins over the other states, so a font shows its percent, for example
            // "Name    40%", until message 2 clears it.
            if (i == downloading) {
                state = progress + "%";
            } else if (i == selected) {
                state = getString(R.string.setting_font_in_use);
            } else if (FontUtils.isDownloaded(i)) {
                state = getString(R.string.setting_font_there);
            } else {
                state = getString(R.string.download);
            }
            rows.add(names[i] + "    " + state);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FontUtils.isDownloaded(position)) {
            FontUtils.showUseFontDialog(this, position);
        } else if (downloading == -1) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                FontUtils.showDownloadDialog(this, position);
            } else {
                FontUtils.showNoNetworkDialog(this);
            }
        }
    }

    /** The back button. */
    @Override
    public void onClick(View v) {
        finish();
    }

    /** Watermark texts use the font at index from now on: the camera screen's are drawn again in it. */
    public void selectFont(int index) {
        FontUtils.setSelectedFont(index);
        // The font is saved first so that AnniversaryManager's refresh and the rows both see it.
        AnniversaryManager.getInstance().refresh();
        updateRows();
    }

    /** Shows the font at index as downloading, and sends message what for it after delay ms. */
    public void startFontTask(int index, int what, int delay) {
        downloading = index;
        // Reset so the row starts at 0% rather than at a previous download's percent.
        progress = 0;
        updateRows();
        postFontMessage(index, what, delay);
    }

    /** Sends message what for the font at index to the font handler after delay ms. */
    public void postFontMessage(int index, int what, int delay) {
        // arg1 carries the index and arg2 is unused; MSG_START_DOWNLOAD and MSG_FONT_SELECTED read
        // the index from arg1.
        handler.sendMessageDelayed(handler.obtainMessage(what, index, 0), delay);
    }

    private void onFontMessage(Message msg) {
        switch (msg.what) {
        case MSG_START_DOWNLOAD:
            fontUtils.download(msg.arg1);
            break;
        case 1:
            // For message 1, arg1 is the percent done, not a font index.
            progress = msg.arg1;
            updateRows();
            break;
        case 4:
            // The part written is dropped, and the download ends as failed: falls through to 2.
            FontUtils.getFontFile((String) msg.obj).delete();
        case 2:
            // Sent at 100% and again when the task ends, or after 4: only the first one counts.
            if (downloading != -1) {
                // Kept before downloading is cleared, so the dialog is about the right font.
                // Whether the file is there, not which message came, decides success or failure.
                int index = downloading;
                downloading = -1;
                updateRows();
                if (FontUtils.isDownloaded(index)) {
                    FontUtils.showDownloadedDialog(this, index);
                } else {
                    FontUtils.showDownloadFailedDialog(this);
                }
            }
            break;
        case MSG_FONT_SELECTED:
            // names[msg.arg1] needs arg1 to be a valid font index.
            Toast.makeText(this, getString(R.string.setting_font_now_used, names[msg.arg1]), Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
