/*
 * Screen that gates a teacher-correction feature behind membership. Tapping the main button reads
 * the cached user: a non-member gets a toast and is sent to the membership screen, and a member
 * goes to the correction screen. The rule link opens the agreement screen with the argument "8",
 * and the back row closes the activity. onCreate sets the layout and a transparent status bar with
 * dark icons, while initView wires the click listeners.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ToastUtil;

public class WritingBackActivity extends MBaseActivity {
    /**
     * One single-click listener serves both the main button and the rule link and branches on the
     * view id.
     */
    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.button:
                    UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
                    // The return stops a non-member from also reaching the correction screen after
                    // being sent to the membership screen.
                    if (!userInfo.isVip()) {
                        ToastUtil.showToast(WritingBackActivity.this, "请先开通会员!");
                        ActivityUtile.startActivity(OpenMemberActivity.class);
                        return;
                    }
                    ActivityUtile.startActivity(TeacherCorrectActivity.class);
                    break;
                case R.id.tv_activity_rule:
                    // The "8" is passed as it stands to the agreement screen.
                    ActivityUtile.startActivity(AgreementActivity.class,"8");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_writing);
        // fitsSystemWindows(false) lets the layout draw under the transparent status bar, and
        // keyboard handling follows whatever keyboardScroll() returns.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)  /*顶部颜色*/
                .statusBarDarkFont(true)    /*状态栏颜色变黑*/
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll())
                .init();
    }


    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.button).setOnClickListener(mListener);
        findViewById(R.id.tv_activity_rule).setOnClickListener(mListener);
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
