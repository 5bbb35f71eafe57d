/*
 * Sets its layout in the constructor, so setMessage works before show; the text goes to the
 * tv_message view, which the megLive test reads back.
 */
package com.calrolio.mjandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calrolio.mjandroid.R;

/**
 * A progress bar with a message beside it.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView mMessageView;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_progress);
        mMessageView = findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }
}
