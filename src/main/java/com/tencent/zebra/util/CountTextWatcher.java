/*
 * Text watcher for the long-text edit dialog that keeps the character count, the over-limit
 * highlighting and the clear button in step with the EditText. On each change, onTextChanged first
 * has LongTextEditor.countLines recount newlines into the owner's shared fields, and
 * afterTextChanged then reads those counts, so the shown length leaves newlines out. Every edit
 * also marks the watermark as customized and resets config.modified.
 */
package com.tencent.zebra.util;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.watermark.WatermarkManager;

class CountTextWatcher implements TextWatcher
    {

        final EditText editText;

        final TextView countView;

        final ImageView clearButton;

        final LongTextEditor owner;

        CountTextWatcher(final LongTextEditor owner, final EditText editText, final TextView countView,
                final ImageView clearButton)
        {
            super();
            this.owner = owner;
            this.editText = editText;
            this.countView = countView;
            this.clearButton = clearButton;
        }

        @Override
        public void afterTextChanged(final Editable s)
        {
            WatermarkManager.getInstance().setCustomizeFlag(owner.watermarkKey, "1");
            owner.config.modified = false;
            final int usedLength = editText.getText().length();
            if (owner.showCount) {
                if (usedLength >= 0) {
                    // Newlines are subtracted, e.g. 14 characters of which 2 are newlines, with
                    // maxLength 12, show 12/12 in plain text.
                    String curLen = Integer.toString(usedLength - owner.newlineCount);
                    if (usedLength - owner.newlineCount > owner.config.maxLength) {
                        // Only a count above the limit is wrapped in a font tag so that
                        // Html.fromHtml colors it.
                        curLen = "<font color=\"#DD4F4F\">" + (usedLength - owner.newlineCount) + "</font>";
                    }
                    countView.setText(Html.fromHtml(curLen + "/" + owner.config.maxLength));
                }
            }
            clearButton.setVisibility(usedLength > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
        {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            owner.countLines(s);
            // The trigger uses the raw length including newlines, and the limit passed on is
            // maxLength plus the newlines counted before it, so those newlines don't use up the
            // allowance.
            if (owner.showCount && s.length() >= owner.config.maxLength) {
                // 计算当前输入多少文字，超过设置的数字后变成红色字
                DialogUtils.changeTextColor(owner.context, s, owner.config.maxLength + owner.visibleLineCount, editText,
                        owner.config);
            }
        }

    }
