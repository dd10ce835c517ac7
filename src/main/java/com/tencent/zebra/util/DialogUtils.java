package com.tencent.zebra.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.AnniversaryRecord;
import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.foundation.widget.HorizontalListView;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.share.ShareAdapter;
import com.tencent.zebra.logic.share.ShareManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's dialogs: the share list, the watermark's edit dialogs opened by a tap on its items
 * (provisional here: the scene, anniversary and business card ones), the notice page and the
 * reply/share prompt of the camera screen with the feedback dialog.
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
     * Opens the dialog that edits item of watermark data, the kind its edit names (provisional: the
     * other kinds join at merge).
     */
    public static void showEditDialog(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        switch (item.edit)
        {
            case "scene":
                showSceneChooser(context, data, item);
                break;
            case "anniversary":
                showAnniversaryChooser(context, data, item);
                break;
            case "card":
                showBusinessCard(context, data, item);
                break;
            default:
                break;
        }
    }

    /** The watermark's choices as its catalogue entry lists them; empty when it has none. */
    private static JSONArray choices(WaterMarkDomData data)
    {
        JSONArray choices = AnniversaryManager.getInstance().getMarkRecord(data.id).getData().optJSONArray("choices");
        return choices != null ? choices : new JSONArray();
    }

    private static boolean isMutable(WaterMarkDomData data)
    {
        return AnniversaryManager.getInstance().getMarkRecord(data.id).getData().optBoolean("mutable");
    }

    /**
     * The scene chooser of watermark data: its choices, each as its picture (shipped, or fetched
     * from the resource server, with a download button when that fails) or its text, the shown one
     * marked, new ones flagged for a moment. A tap on a choice stores it for item (on a face
     * watermark, as the scene row of item's slot) and the layer shows it; back keeps the old text.
     */
    public static CustomDialog showSceneChooser(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        JSONArray choices = choices(data);
        ArrayList<ChooserItem> items = new ArrayList<ChooserItem>();
        HashSet<Integer> newItems = new HashSet<Integer>();
        for (int i = 0; i < choices.length(); i++)
        {
            items.add(new ChooserItem(choices.optJSONObject(i), data.id));
            if (choices.optJSONObject(i).optBoolean("new"))
            {
                newItems.add(i);
            }
        }
        CustomDialog dialog = new CustomDialog(context, 420);
        dialog.getTitleBar().setup(context.getString(R.string.wm_chooser_scene_title),
                context.getString(R.string.com_back), null, ButtonStyle.BACK, null);
        dialog.setLeftButtonListener(new CloseDialogClickListener2(dialog));
        FrameLayout frame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wm_chooser_dialog, null);
        ListView list = (ListView) frame.findViewById(R.id.chooser_list);
        list.setAdapter(new ChooserListAdapter(context, items, WatermarkRefresher.getInstance().getItemText(data.id, item),
                newItems, context.getApplicationContext(), ImageLoaderProvider.getInstance().getImageLoader()));
        int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.wm_chooser_thumb_size);
        list.setOnItemClickListener(new WatermarkChooserItemClickListener(items, item.key, dialog, context, thumbSize,
                isMutable(data), new String[] {item.key}, data.id));
        list.setOnScrollListener(new ChooserScrollListener(frame, context));
        dialog.addContentView(frame);
        dialog.setOnDismissListener(new ChooserDismissListener());
        dialog.show();
        return dialog;
    }

    /**
     * The anniversary dialog of watermark data: its date, which the date picker changes, over the
     * list of anniversaries under their group headers. A tap on one stores its name under the
     * watermark's other anniversary item and the layer shows it; back keeps the old text.
     */
    public static CustomDialog showAnniversaryChooser(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        ArrayList<String> nameKeys = new ArrayList<String>();
        String date = "";
        for (WaterMarkDomData.Item each : data.items)
        {
            if (DateSetListener.KEY.equals(each.key))
            {
                date = WatermarkRefresher.getInstance().getItemText(data.id, each);
            }
            else if (item.edit.equals(each.edit))
            {
                nameKeys.add(each.key);
            }
        }
        JSONArray choices = choices(data);
        ArrayList<AnniversaryRecord> records = new ArrayList<AnniversaryRecord>();
        for (int i = 0; i < choices.length(); i++)
        {
            JSONObject choice = choices.optJSONObject(i);
            AnniversaryRecord record;
            if (choice.has("header"))
            {
                record = new DialectRecordImpl();
                record.title = choice.optString("header");
            }
            else
            {
                record = new AnniversaryRecord(choice, data.id);
            }
            records.add(record);
        }
        CustomDialog dialog = new CustomDialog(context, 420);
        dialog.getTitleBar().setup(context.getString(R.string.wm_chooser_anniversary_title),
                context.getString(R.string.com_back), null, ButtonStyle.BACK, null);
        dialog.setLeftButtonListener(new DialogCloseListener2(dialog));
        View view = LayoutInflater.from(context).inflate(R.layout.wm_chooser_anniversary, null);
        TextView dateView = (TextView) view.findViewById(R.id.anniversary_date);
        dateView.setText(date);
        dateView.setOnClickListener(new DatePickerClickListener(date, context, dateView));
        ListView list = (ListView) view.findViewById(R.id.anniversary_list);
        list.setAdapter(new AnniversaryListAdapter(context.getApplicationContext(), records, context));
        list.setOnItemClickListener(new AnniversaryItemClickListener2(records, isMutable(data),
                nameKeys.toArray(new String[nameKeys.size()]), data.id, dialog));
        dialog.addContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The business card dialog: for the account item, the QQ, WeChat and phone accounts; for the
     * other, the personal pages. Confirm saves them into the profile and the watermark shows the
     * chosen one; back keeps the old text.
     */
    public static CustomDialog showBusinessCard(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        boolean account = "AccountTypeString".equals(item.key);
        CustomDialog dialog = new CustomDialog(context, 220);
        dialog.getTitleBar().setup(context.getString(account ? R.string.business_card_account_title
                : R.string.business_card_page_title), context.getString(R.string.com_back),
                context.getString(R.string.com_confirm), ButtonStyle.BACK, ButtonStyle.BLUE);
        View view = LayoutInflater.from(context).inflate(account ? R.layout.wm_business_card_account
                : R.layout.wm_business_card_page, null);
        dialog.addContentView(view);
        dialog.setLeftButtonListener(new DialogCancelListener2(dialog));
        if (account)
        {
            dialog.setRightButtonListener(new OwnerActionClickListener(new AccountCardController(view, context), context, dialog));
        }
        else
        {
            dialog.setRightButtonListener(new ActionDialogConfirmListener(
                    new BusinessCardHolder(new BusinessCardPageController(view, context), context), dialog));
        }
        dialog.show();
        return dialog;
    }

    /**
     * The notice page at url (through the server setting) on the camera screen. Its links: a
     * "watermark:" one posts 80019 with the link to handler, "externalurl:" opens its url parameter
     * in the browser, "internalurl:" loads its host here, "webview://close" closes; a page that
     * fails to load closes it, as does close.
     */
    public static CustomDialog showNoticeDialog(Activity activity, Handler handler, String url)
    {
        CustomDialog dialog = new CustomDialog(activity, 420);
        dialog.getTitleBar().setup(activity.getString(R.string.notice_title), activity.getString(R.string.prompt_close), null,
                ButtonStyle.BACK, null);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebErrorClient(webView, dialog, handler, activity));
        dialog.setLeftButtonListener(new WebCloseClickListener(webView, dialog));
        dialog.addContentView(webView);
        webView.loadUrl(Util.serverUrl(url));
        dialog.show();
        return dialog;
    }

    /**
     * The reply/share prompt on the camera screen: reply posts 2 (feedback) and share 4 (share the
     * last picture) to the screen's handler; close only closes.
     */
    public static CustomDialog showReplySharePrompt(Activity activity, Handler handler)
    {
        CustomDialog dialog = new CustomDialog(activity, 180);
        dialog.getTitleBar().setup(activity.getString(R.string.prompt_title), null, null, null, null);
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_prompt_dialog, null);
        view.findViewById(R.id.prompt_reply).setOnClickListener(new ReplyClickListener(handler, dialog));
        view.findViewById(R.id.prompt_share).setOnClickListener(new ShareClickListener(handler, dialog));
        view.findViewById(R.id.close).setOnClickListener(new DialogIdClickListener(dialog));
        dialog.addContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The feedback dialog that the prompt's reply opens: send hands the user's words and contact to
     * the feedback server (FeedBackUtils) and closes; nothing is sent without words; back sends
     * nothing.
     */
    public static CustomDialog showFeedbackDialog(final Activity activity)
    {
        final CustomDialog dialog = new CustomDialog(activity, 240);
        dialog.getTitleBar().setup(activity.getString(R.string.feedback_title), activity.getString(R.string.com_back),
                activity.getString(R.string.feedback_send), ButtonStyle.BACK, ButtonStyle.BLUE);
        final View view = LayoutInflater.from(activity).inflate(R.layout.wm_feedback_dialog, null);
        dialog.addContentView(view);
        dialog.setLeftButtonListener(new DialogDismissListener2(dialog));
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String text = ((EditText) view.findViewById(R.id.feedback_text)).getText().toString().trim();
                if (text.length() > 0)
                {
                    new FeedBackUtils(activity).sendFeedback(text,
                            ((EditText) view.findViewById(R.id.feedback_contact)).getText().toString().trim());
                    Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
