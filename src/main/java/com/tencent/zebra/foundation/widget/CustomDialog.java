/*
 * Builds a dialog from the custom_dialog layout: a root view, a TitleBar wrapper around the title
 * and two buttons, and a FrameLayout that takes the caller's content. The constructor makes the
 * window full width, with a height converted from dp and capped at the screen height. Callers then
 * configure the bar through getTitleBar().setup and attach content and button listeners.
 */
package com.tencent.zebra.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;

/**
 * The app's dialog: a title bar with a left and a right button over a content area. Its height is
 * given in dp and kept within the screen.
 */
public class CustomDialog extends Dialog
{
    private final TitleBar titleBar;
    private final FrameLayout content;
    private final View root;

    public CustomDialog(Context context)
    {
        // WRAP_CONTENT is negative, so it skips the dp conversion below and reaches setLayout
        // unchanged.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CustomDialog(Context context, int heightDp)
    {
        super(context, R.style.CustomDialog);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        root = findViewById(R.id.custom_dialog_root);
        content = (FrameLayout) findViewById(R.id.custom_dialog_content);
        titleBar = new TitleBar(findViewById(R.id.custom_dialog_title_bar));
        int height = heightDp;
        // Only positive heights are treated as dp; zero and the negative MATCH_PARENT and
        // WRAP_CONTENT constants pass straight through.
        if (heightDp > 0)
        {
            float density = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 300 dp at density 2.0 gives 600 px and at 1.5 gives 450
            // px; on a screen 400 px tall, 600 is cut to 400.
            height = Math.min((int) (heightDp * density + 0.5f),
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        // The width always fills the screen; only the height varies.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public TitleBar getTitleBar()
    {
        return titleBar;
    }

    public void setBackgroundColor(int color)
    {
        root.setBackgroundColor(color);
    }

    /** Puts view in the content area, under the title bar. */
    public void addContentView(View view)
    {
        // Nothing is removed first, so each added view stacks on top of the earlier ones in the
        // FrameLayout.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts view in the content area, under the title bar, with params. */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        // Overrides Dialog's version so that views go into the content area instead of over the
        // whole window.
        content.addView(view, params);
    }

    public void setLeftButtonListener(View.OnClickListener listener)
    {
        // An INVISIBLE button receives no clicks, so a listener on a button hidden by setup never
        // fires.
        titleBar.leftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener)
    {
        titleBar.rightButton.setOnClickListener(listener);
    }

    /** The bar at the dialog's top: title, left button and right button. */
    public static class TitleBar
    {
        public final TextView title;
        public final Button leftButton;
        public final Button rightButton;

        /**
         * The views are looked up inside bar, so these ids must exist in that subtree.
         */
        TitleBar(View bar)
        {
            title = (TextView) bar.findViewById(R.id.custom_dialog_title);
            leftButton = (Button) bar.findViewById(R.id.custom_dialog_left);
            rightButton = (Button) bar.findViewById(R.id.custom_dialog_right);
        }

        /** A null or empty button text hides that button. */
        public void setup(String titleText, String leftText, String rightText, ButtonStyle leftStyle,
                ButtonStyle rightStyle)
        {
            title.setText(titleText);
            style(leftButton, leftText, leftStyle);
            style(rightButton, rightText, rightStyle);
        }

        private static void style(Button button, String text, ButtonStyle style)
        {
            // INVISIBLE rather than GONE keeps the button's space in the bar.
            if (text == null || text.length() == 0)
            {
                button.setVisibility(View.INVISIBLE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            // style is not read for a hidden button, so it may be null there; for a visible button
            // a null style throws.
            button.setBackgroundResource(style.background);
            // The colour resource is resolved through the button's own Resources.
            button.setTextColor(button.getResources().getColor(style.textColor));
        }
    }
}
