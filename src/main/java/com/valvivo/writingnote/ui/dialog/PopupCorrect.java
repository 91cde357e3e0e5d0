/*
 * Popup that shows one annotation as a numbered heading above its text, and closes when the
 * share_view area is tapped.
 */
package com.valvivo.writingnote.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.view.MBasePopupWindow;

/**
 * 显示批注信息
 */
public class PopupCorrect extends MBasePopupWindow {

    public static final int POPUP_TYPE = 101;

    private TextView mTop;
    private TextView mBottom;
    private int position;
    private String correct;

    public PopupCorrect(Activity activity) {
        super(activity);
    }

    /**
     * 设置数据显示
     */
    public void setData(int position, String correct){
        this.correct = correct;
        // position is zero-based and shown one-based, so setData(0, text) gives the heading
        // "[注1]". mTop and mBottom are only assigned in onCreate, so that must have run first.
        this.position = position+1;
        mTop.setText("[注" + this.position +"]");
        mBottom.setText(correct);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_correct);

        setOutsideTouchable(true);
        findViewById(R.id.share_view).setOnClickListener(this);

        mTop = findViewById(R.id.tv_pop_top);
        mBottom = findViewById(R.id.tv_pop_bottom);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
