/*
 * Click handler that opens a second dialog for editing long watermark text, with an optional
 * character count against config.maxLength, a clear button and a save button. It shares its state
 * with the listeners it creates: countLines fills visibleLineCount and newlineCount, which
 * CountTextWatcher reads to show the count and to set the highlighting limit.
 * SaveTextClickListener reads originalText, loginKey and dialog to save the text and close both
 * dialogs.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;

final class LongTextEditor implements OnClickListener
{

    final Context context;

    final String title;

    final CustomDialog dialog;

    final String originalText;

    final int cursorPosition;

    final String watermarkKey;

    final boolean showCount;

    /**
     * Non-newline characters seen so far during countLines; this count decides which newlines are
     * visible.
     */
    private int charCount;

    final String loginKey;

    int visibleLineCount; // 显示的换行字符个数

    int newlineCount; // 换行总字符个数

    final TextLimitConfig config;

    LongTextEditor(final TextLimitConfig config, final Context context, final String title,
            final CustomDialog dialog, final String originalText, final int cursorPosition,
            final boolean showCount, final String watermarkKey, final String loginKey)
    {
        super();
        this.config = config;
        this.context = context;
        this.title = title;
        this.dialog = dialog;
        this.originalText = originalText;
        this.cursorPosition = cursorPosition;
        this.showCount = showCount;
        this.watermarkKey = watermarkKey;
        this.loginKey = loginKey;
        this.visibleLineCount = 0;
        this.newlineCount = 0;
        this.charCount = 0;
    }

    /**
     * Recounts from scratch on each call, counting a newline as visible only while fewer than
     * maxLength other characters come before it; with maxLength 12, "ab\ncd" gives 1 visible and 1
     * total, while a newline after 12 letters adds only to newlineCount.
     */
    final void countLines(final CharSequence s)
    {
        visibleLineCount = 0;
        newlineCount = 0;
        charCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                if (charCount < config.maxLength) visibleLineCount++;
                newlineCount++;
            } else {
                charCount++;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        final CustomDialog editDialog = new CustomDialog(context, DialogUtils.CHOOSER_HEIGHT);
        editDialog.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        editDialog.getTitleBar().setup(
                context.getString(R.string.wm_chooser_long_text_title_edit),
                title,
                context.getString(R.string.com_complete),
                ButtonStyle.BACK,
                ButtonStyle.BLUE);
        dialog.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        final View contentView = LayoutInflater.from(context).inflate(R.layout.wm_chooser_long_text_edit, null);
        final EditText editText = ((EditText) contentView.findViewById(R.id.edit_text));
        editText.setText(originalText);
        // cursorPosition has to lie within originalText, because setSelection throws for positions
        // past the end of the text.
        editText.setSelection(cursorPosition);
        final TextView label = (TextView) contentView.findViewById(R.id.label);

        countLines(originalText);
        String curLen = null;
        // The initial count comes from cursorPosition, not from the text length, and only above
        // maxLength are newlines subtracted and the number colored; e.g. position 15 with 2
        // newlines shows a highlighted 13/12, while position 10 shows 10/12.
        if (cursorPosition > config.maxLength) {
            curLen = "<font color=\"#DD4F4F\">" + (cursorPosition - newlineCount) + "</font>";
        } else {
            curLen = cursorPosition + "";
        }
        if (showCount) {
            label.setText(Html.fromHtml(curLen + "/" + config.maxLength));
            // As in CountTextWatcher, the raw length including newlines triggers highlighting,
            // with the limit widened by the visible newlines.
            if (originalText.length() >= config.maxLength) {
                DialogUtils.changeTextColor(context, originalText, config.maxLength + visibleLineCount,
                        editText, config);
            }
        }
        final ImageView clear = (ImageView) contentView.findViewById(R.id.btn_clear);
        clear.setOnClickListener(new ClearTextListener(this, editText));
        // The clear button starts visible only for a positive cursor position; after that, the
        // watcher bases it on the text length.
        clear.setVisibility(cursorPosition > 0 ? View.VISIBLE : View.GONE);
        // The watcher is added after setText, so loading the initial text neither marks the
        // watermark as customized nor touches the count.
        editText.addTextChangedListener(new CountTextWatcher(this, editText, label, clear));
        editDialog.setLeftButtonListener(new DismissOnlyClickListener(editDialog));
        editDialog.setRightButtonListener(new SaveTextClickListener(this, editText, editDialog));
        editDialog.addContentView(contentView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        editDialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        editDialog.show();
    }

}
