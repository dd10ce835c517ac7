package com.tencent.zebra.util;

import android.app.Activity;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.foundation.widget.HorizontalListView;
import com.tencent.zebra.logic.share.ShareAdapter;
import com.tencent.zebra.logic.share.ShareManager;

/**
 * The app's dialogs (provisional: only the share list dialog and its flag).
 */
public class DialogUtils
{
    /** Set when a share list choice closes its dialog. */
    public static boolean beClosed = false;

    /**
     * The share list dialog for the picture at path: a row of the platforms; a choice shares
     * through ShareManager and closes it. The Sina login listener is registered while it shows.
     */
    public static CustomDialog showShareDialog(Activity activity, String path)
    {
        ShareManager.getInstance().init(activity, path);
        beClosed = false;
        CustomDialog dialog = new CustomDialog(activity, 160);
        dialog.getTitleBar().setup(activity.getString(R.string.share_list_title), null, null, null, null);
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setId(R.id.share_list);
        list.setAdapter(new ShareAdapter(activity));
        list.setOnItemClickListener(new ChooserItemClickListener(dialog));
        dialog.addContentView(list);
        dialog.setOnShowListener(new DialogShowHandler());
        dialog.setOnDismissListener(new DialogDismissHandler());
        dialog.show();
        return dialog;
    }

    /**
     * The camera screen's exit dialog: its right button exits the camera (ExitCameraClickListener),
     * its left button closes it.
     */
    public static CustomDialog showExitDialog(com.android.camera.CameraActivity activity)
    {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.getTitleBar().setup(activity.getString(R.string.exit_camera_title), activity.getString(R.string.com_cancel),
                activity.getString(R.string.exit_camera_confirm),
                com.tencent.zebra.foundation.widget.ButtonStyle.BACK, com.tencent.zebra.foundation.widget.ButtonStyle.BLUE);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        dialog.setRightButtonListener(new ExitCameraClickListener(activity, dialog));
        dialog.show();
        return dialog;
    }
}
