/*
 * Shows a non-cancelable prompt dialog with either two buttons or one, depending on which
 * constructor runs. Each constructor calls initView to inflate the layout and bind the views, then
 * hides the unused button group and sets the text. One shared listener sends each click, by view
 * id, to one of three abstract callbacks. The buttons do not dismiss the dialog, so a subclass
 * must call dismiss itself.
 */
package com.ixbetix.lib_base.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetix.lib_base.R;

/**
 * @describe : 自定义退出弹窗
 */
public abstract class CustomDialog {
    /**
     * This is created in the field initializer, which runs before any constructor body, so it
     * already exists when initView attaches it to the buttons.
     */
    private ItemClickListener itemClickListener = new ItemClickListener();
    private Context mContext;
    private Dialog dialog;
    private TextView singleSure;
    private LinearLayout doubleLayout;
    private TextView dialogTitle;
    private TextView tipContent;
    private TextView doubleCancel;
    private TextView doubleSure;


    /**
     * @param context
     * @param tipTxt     提示信息
     * @param rightText  确定按钮文案
     * @param leftText   取消按钮文案
     */
    public CustomDialog(Context context, String tipTxt,
                        String rightText, String leftText) {
        // initView must come first, because every view field used below stays null until it runs.
        initView(context);
        tipContent.setText(tipTxt);
        // In two-button mode the single confirm button is hidden, and the texts go to the right
        // (confirm) and left (cancel) buttons.
        singleSure.setVisibility(View.GONE);
        doubleCancel.setText(leftText);
        doubleSure.setText(rightText);
    }

    public CustomDialog(Context context, String tipText, String singleText) {
        initView(context);
        // Single-button mode hides the whole two-button row.
        doubleLayout.setVisibility(View.GONE);
        tipContent.setText(tipText);
        singleSure.setText(singleText);
    }

    /**
     * Works like the String variant but keeps any styling spans in the tip text.
     */
    public CustomDialog(Context context, SpannableString tipText, String singleText) {
        initView(context);
        doubleLayout.setVisibility(View.GONE);
        tipContent.setText(tipText);
        singleSure.setText(singleText);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.custom_dialog, null);// 得到加载view
        dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可用“返回键”取消
        singleSure = (TextView) v.findViewById(R.id.custom_dialog_single_sure);
        doubleLayout = (LinearLayout) v.findViewById(R.id.custom_dialog_double);
        tipContent = (TextView) v.findViewById(R.id.custom_dialog_tip);
        singleSure.setOnClickListener(itemClickListener);
        doubleSure = (TextView) v.findViewById(R.id.custom_dialog_double_sure);
        doubleSure.setOnClickListener(itemClickListener);
        doubleCancel = (TextView) v.findViewById(R.id.custom_dialog_double_cancel);
        doubleCancel.setOnClickListener(itemClickListener);
        dialog.setContentView(v);// 设置布局
    }

    public void show() {
        // The context must be an Activity because it is cast here. Showing is skipped once that
        // Activity is finishing, and a call while the dialog is already visible does nothing.
        if (!((Activity) mContext).isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The int id widens to long, and comparing it with the int resource constants still
            // matches.
            long id = v.getId();
            if (id == R.id.custom_dialog_single_sure) {
                onSingleClick();
            }
            if (id == R.id.custom_dialog_double_sure) {
                onDoubleRightClick();
            }
            if (id == R.id.custom_dialog_double_cancel) {
                onDoubleLeftClick();
            }
        }
    }

    public abstract void onDoubleRightClick();

    public abstract void onDoubleLeftClick();

    public abstract void onSingleClick();
}
