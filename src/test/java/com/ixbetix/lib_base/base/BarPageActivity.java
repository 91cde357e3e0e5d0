package com.ixbetix.lib_base.base;

import android.os.Bundle;

import com.ixbetix.lib_base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page as the app writes them: a title bar, a loading layer and the base's calls in order.
 */
public class BarPageActivity extends MBaseNormalBar {
    final List<String> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog, true);
    }

    @Override
    protected void initView() {
        super.initView();
        setHomeBar("标题");
        calls.add("initView");
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        calls.add("doRequest");
    }

    @Override
    protected void option() {
        calls.add("option");
    }
}
