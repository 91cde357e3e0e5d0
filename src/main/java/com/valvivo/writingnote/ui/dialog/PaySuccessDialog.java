package com.valvivo.writingnote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valvivo.writingnote.R;

/**
 * Tells the member that the payment went through; its button closes it.
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        findViewById(R.id.button).setOnClickListener(v -> dismiss());
    }
}
