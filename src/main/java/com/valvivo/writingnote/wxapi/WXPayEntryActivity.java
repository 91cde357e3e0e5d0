package com.valvivo.writingnote.wxapi;

/**
 * WeChat answers a payment here; WXEntryActivity hands the answer on as a WeiXin event of type 3
 * with its errCode (0 paid).
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
