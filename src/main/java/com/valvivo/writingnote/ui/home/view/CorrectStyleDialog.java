/*
 * Shows a two-option dialog for choosing how a correction is done. On creation it wires both
 * buttons to the dialog's own click handler and fetches a price in the background. The price is
 * kept in a field and also written into the first button's label. A click may dismiss the dialog,
 * then reports the choice to the registered back listener, with the price attached only for the
 * first option.
 */
package com.valvivo.writingnote.ui.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.view.MBaseDialog;

import java.util.Map;

import org.json.JSONObject;

public class CorrectStyleDialog extends MBaseDialog {

    private Context context;
    private String loginType = "1";

    public CorrectStyleDialog(Context context) {
        super(context, R.style.WaitingDialog);
        this.context = context;
        setBackPressedAvailable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_style_correct);
        initViews();
    }

    /**
     * Stays 0.0 until the price request succeeds, so a click on the first button before then
     * reports "0.0".
     */
    private double price;

    private void initViews() {
        TextView btn_one = findViewById(R.id.eight);
        TextView btn_two = findViewById(R.id.ten);

        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);

        // Load the single-correction price and show it on the first button
        Map<String, Object> map = NetUtil.getMap();
        BusinessRetrofitWrapper.getInstance()
                .getService().getLeOne(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result.getData().toString());
                        price = jsonObject.getDouble("price");
                        // The cast truncates toward zero, so a price of 9.9 is shown as 9 while
                        // the callback still gets "9.9".
                        btn_one.setText("单次批改 " + (int) price + "元一次");
                    }

                    // On an error code or a network failure the label keeps its layout text and
                    // price keeps its last value.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

    }


    @Override
    public void onClick(View v) {
        // When isAvailable is set, the dialog is dismissed before the listener check, so it closes
        // even with no listener registered.
        if (isAvailable) dismiss();
        if (onDialogBackListener == null) return;
        switch (v.getId()) {
            case R.id.eight:
                //单次批改
                onDialogBackListener.onDialogBack(1, 1, String.valueOf(price));
                break;
            case R.id.ten:
                // The second option passes an empty string where the first passes the price.
                onDialogBackListener.onDialogBack(1, 2, "");
                break;
        }

    }
}
