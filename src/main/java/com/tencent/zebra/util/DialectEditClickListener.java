/*
 * Opens a second, sliding dialog on top of an existing one for editing a sentence and a language
 * string. It fills two EditTexts with the given texts and cursor positions, shows a
 * count-over-limit label for the sentence, and passes itself to the focus listeners, text watchers
 * and button listeners, which read its fields (limits, tip flags, keys, context and the parent
 * dialog). The confirm button stores both texts through DialogUtils and closes both dialogs; the
 * cancel button closes only the new one.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialectEditClickListener implements View.OnClickListener {

    final Context context;
    final CustomDialog dialog;
    final String sentence;
    /**
     * Cursor position in the sentence field, also shown as the current count in the label.
     */
    final int sentenceSelection;
    final String language;
    final int languageSelection;
    /**
     * Its maxLength is the number shown after the slash in the label and the threshold
     * SentenceTextWatcher checks.
     */
    final TextLimitConfig sentenceLimit;
    final boolean showSentenceTip;
    /**
     * Key that both text watchers pass to WatermarkManager.setCustomizeFlag with "1" after any
     * change in either field.
     */
    final String sentenceFlagKey;
    final TextLimitConfig languageLimit;
    final boolean showLanguageTip;
    /**
     * Store key EditDialogConfirmListener passes to DialogUtils.updateCustomizeText for the
     * sentence.
     */
    final String sentenceStoreKey;

    DialectEditClickListener(Context context, CustomDialog dialog, String sentence,
                             int sentenceSelection, String language, int languageSelection,
                             TextLimitConfig sentenceLimit, boolean showSentenceTip,
                             String sentenceFlagKey, TextLimitConfig languageLimit,
                             boolean showLanguageTip, String sentenceStoreKey) {
        this.context = context;
        this.dialog = dialog;
        this.sentence = sentence;
        this.sentenceSelection = sentenceSelection;
        this.language = language;
        this.languageSelection = languageSelection;
        this.sentenceLimit = sentenceLimit;
        this.showSentenceTip = showSentenceTip;
        this.sentenceFlagKey = sentenceFlagKey;
        this.languageLimit = languageLimit;
        this.showLanguageTip = showLanguageTip;
        this.sentenceStoreKey = sentenceStoreKey;
    }

    @Override
    public void onClick(View v) {
        // dialogSub is separate from dialog; dialog stays open underneath until the confirm
        // listener closes it.
        final CustomDialog dialogSub = new CustomDialog(context, DialogUtils.CHOOSER_HEIGHT);
        dialogSub.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        dialogSub.getTitleBar().setup(context.getString(R.string.wm_chooser_dialect_text_title_edit),
                context.getString(R.string.wm_chooser_dialect_text_edit_left),
                context.getString(R.string.com_complete), ButtonStyle.BACK, ButtonStyle.BLUE);
        dialog.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        View contentView = LayoutInflater.from(context).inflate(R.layout.wm_chooser_dialect_text_edit, null);
        final EditText etSentence = (EditText) contentView.findViewById(R.id.edit_sentence);
        etSentence.setText(sentence);
        // sentenceSelection must lie within the sentence's length, since EditText.setSelection
        // throws for a position past the end.
        etSentence.setSelection(sentenceSelection);
        final EditText etLanguage = (EditText) contentView.findViewById(R.id.edit_language);
        etLanguage.setText(language);
        etLanguage.setSelection(languageSelection);
        final TextView tvLabel = (TextView) contentView.findViewById(R.id.label);
        // Example: with a limit of 20, selection 25 is wrapped in a #DD4F4F font tag so the label
        // reads 25/20 in that colour, while 12 stays plain as 12/20.
        String selection = ""
                + (sentenceSelection > sentenceLimit.maxLength ? "<font color=\"#DD4F4F\">"
                + sentenceSelection + "</font>" : sentenceSelection + "");
        // Without showSentenceTip the label is left unset here; EditFocusTipListener still fills
        // it when the sentence field gains focus.
        if (showSentenceTip) {
            tvLabel.setText(Html.fromHtml(selection + "/" + sentenceLimit.maxLength));
        }
        etSentence.setOnFocusChangeListener(new EditFocusTipListener(this, etSentence, tvLabel));
        etSentence.addTextChangedListener(new SentenceTextWatcher(this, etSentence, tvLabel));
        etLanguage.setOnFocusChangeListener(new LanguageFocusTipListener(this, etLanguage, tvLabel));
        etLanguage.addTextChangedListener(new LanguageTextWatcher(this, etLanguage, tvLabel));
        // Cancel only dismisses dialogSub; confirm also gets both fields so it can read their
        // final text.
        dialogSub.setLeftButtonListener(new EditDialogCancelListener(this, dialogSub));
        dialogSub.setRightButtonListener(new EditDialogConfirmListener(this, etSentence, etLanguage, dialogSub));
        dialogSub.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Slide animation is set before show so the dialog enters with it.
        dialogSub.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        dialogSub.show();
    }
}
