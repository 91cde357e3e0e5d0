/*
 * Shows the invite rules layout under a title bar whose text is taken from the arg0 intent extra
 * in initView, alongside the fixed title set in onCreate.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.MBaseNormalBar;

/**
 * @Description:活动规则
 *
 */
public class InviteRuleActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_invite);
        setHomeBar("返现规则");
    }

    @Override
    protected void initView() {
        super.initView();
        setHomeBar(getIntent().getStringExtra("arg0"));
    }
}
