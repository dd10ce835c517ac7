/*
 * Keeps the counter label and clear button of the long-text editor in step with what the user
 * types, reading showCounter, limitConfig and sceneKey from the LongTextEditClickListener that
 * created it. After each change it marks the scene as customized with "1", clears
 * limitConfig.modified, and redraws "count/max", showing the count in red once it passes the
 * limit. While typing, a length at or above the limit is handed to DialogUtils.changeTextColor.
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

class CharCountTextWatcher
        implements TextWatcher {
    final LongTextEditClickListener owner;
    final EditText text;
    final TextView counterLabel;
    final ImageView clearButton;

    CharCountTextWatcher(LongTextEditClickListener owner, EditText text, TextView counterLabel, ImageView clearButton) {
        this.owner = owner;
        this.text = text;
        this.counterLabel = counterLabel;
        this.clearButton = clearButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        WatermarkManager.getInstance().setCustomizeFlag(this.owner.sceneKey, "1");
        this.owner.limitConfig.modified = false;
        int count = this.text.getText().length();
        if ((this.owner.showCounter) && (count >= 0)) {
            String countText = Integer.toString(count);
            String labelText = countText;
            // Only a count above the limit turns red, for example 32 with a limit of 30 shows a
            // red 32 followed by "/30", while exactly 30 stays plain.
            if (count > this.owner.limitConfig.maxLength) {
                labelText = "<font color=\"#DD4F4F\">" + countText + "</font>";
            }
            this.counterLabel.setText(Html.fromHtml(labelText + "/" + this.owner.limitConfig.maxLength));
        }
        // The clear button is hidden once the field is empty, matching how
        // LongTextEditClickListener first sets it up.
        this.clearButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // This fires at length equal to the limit as well, one character earlier than the red
        // counter in afterTextChanged.
        if ((this.owner.showCounter) && (charSequence.length() >= this.owner.limitConfig.maxLength)) {
            DialogUtils.changeTextColor(this.owner.context, charSequence, this.owner.limitConfig.maxLength, this.text, this.owner.limitConfig);
        }
    }
}
