/*
 * A dialog whose whole content is one indeterminate ProgressBar, drawn with the library's loading
 * drawable under its own theme.
 */
package com.ixbetix.lib_base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ixbetix.lib_base.R;

/**
 * A spinner shown while a screen waits for the server.
 */
public class DialogCustomWaiting extends Dialog {

    public DialogCustomWaiting(Context context) {
        super(context, R.style.loading_dialog_theme);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.base_loading_progress));
        setContentView(progressBar);
        // Taps outside do not dismiss it, but the back key still can unless setCancelable(false)
        // is called.
        setCanceledOnTouchOutside(false);
    }
}
