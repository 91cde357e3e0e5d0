package com.ixbetix.lib_base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs: each answers its listener with its own type, an event and strings.
 * isAvailable is whether back may close it; the dialogs also close themselves on a tap only then.
 */
public class MBaseDialog extends Dialog implements View.OnClickListener {
    protected boolean isAvailable = true;
    protected OnDialogBackListener onDialogBackListener;

    public MBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBackPressedAvailable(boolean available) {
        isAvailable = available;
        setCancelable(available);
    }

    public void setOnDialogBackListener(OnDialogBackListener listener) {
        onDialogBackListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnDialogBackListener {
        void onDialogBack(int dialogType, int eventType, String... args);
    }
}
