package com.weibo.sdk.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the Weibo SDK's authorization: a plain sign-in dialog (views tagged "account",
 * "password", "authorize", "cancel"). Any account name with a password signs in: it gets a new
 * token valid for a day, a uid made from the name, and the name as its screen name. Blank fields
 * end in onError. The tokens it gave are the only ones the stand-in's APIs accept.
 */
public class Weibo
{
    private static Weibo instance;
    /** token to {uid, screen name} */
    private static final Map<String, String[]> tokens = new HashMap<String, String[]>();

    /**
     * appKey and redirectUrl are ignored in this stub, unlike the Weibo SDK, which keeps them for
     * its authorization request.
     */
    public static synchronized Weibo getInstance(String appKey, String redirectUrl)
    {
        if (instance == null)
        {
            instance = new Weibo();
        }
        return instance;
    }

    /** The {uid, screen name} of a token that this stand-in gave, or null. */
    public static synchronized String[] lookupToken(String token)
    {
        return tokens.get(token);
    }

    /**
     * params is ignored in this stub, and no web page is loaded; the Weibo SDK's dialog opens its
     * authorization page in a WebView.
     */
    public void startDialog(Context context, WeiboParameters params, final WeiboAuthListener listener)
    {
        final Dialog dialog = new Dialog(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("Weibo sign-in");
        final EditText account = field(context, "account", InputType.TYPE_CLASS_TEXT);
        final EditText password = field(context, "password",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button authorize = new Button(context);
        authorize.setText("Authorize");
        authorize.setTag("authorize");
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        form.addView(title);
        form.addView(account);
        form.addView(password);
        form.addView(authorize);
        form.addView(cancel);
        dialog.setContentView(form);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                listener.onCancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
        authorize.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                String name = account.getText().toString().trim();
                if (name.length() == 0 || password.getText().length() == 0)
                {
                    listener.onError(new WeiboDialogError("account or password is empty"));
                    return;
                }
                listener.onComplete(signIn(name));
            }
        });
        dialog.show();
    }

    private static EditText field(Context context, String tag, int inputType)
    {
        EditText edit = new EditText(context);
        edit.setTag(tag);
        edit.setHint(tag);
        edit.setInputType(inputType);
        return edit;
    }

    private static synchronized Bundle signIn(String name)
    {
        String token = UUID.randomUUID().toString().replace("-", "");
        String uid = String.valueOf(1000000000L + (name.hashCode() & 0x7fffffffL));
        tokens.put(token, new String[] {uid, name});
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", "86400");
        values.putString("uid", uid);
        return values;
    }
}
