/*
 * Shows only the QR code layout on the plain base activity, with no home bar title set.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.MBaseActivity;

public class QrCodeActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_qr);
    }
}
