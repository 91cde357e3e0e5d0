/*
 * Walks the daily share flow in one test. It loads the card list from a fresh server, then
 * collects and un-collects the top card, with the server's list confirming each step. It opens the
 * card's detail screen from the card's own intent and shares the card's picture to WeChat and QQ.
 * The wechat.account and qq.account system properties are set only for the sharing part and are
 * cleared in tearDown.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static com.valvivo.writingnote.AppTestSupport.weChatShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbetix.lib_base.net.NetUtil;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ShareInfo;
import com.valvivo.writingnote.ui.home.activity.DailyShareActivity;
import com.valvivo.writingnote.ui.home.activity.DailyShareDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DailyShareTest {

    @After
    public void tearDown() {
        System.clearProperty("wechat.account");
        System.clearProperty("qq.account");
    }

    @Test
    public void cardsCollectAndOpenTheirDetailWhichSharesThePicture() {
        freshServer();
        login("13800000000", "123456");
        DailyShareActivity cards = launch(DailyShareActivity.class);
        RecyclerView stack = cards.findViewById(R.id.recycler_view_share);
        // The fresh server provides three cards.
        waitFor(() -> stack.getAdapter().getItemCount() == 3);
        View top = row(stack, 0);
        assertEquals("时间", text(top, R.id.tv_share_title));
        // The card content is HTML loaded into a WebView, so its text is read from the data of the
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) top.findViewById(R.id.tv_share_content)).getLastLoadDataWithBaseURL().data.contains("少壮不努力"));

        tap(top.findViewById(R.id.tv_daily_collect));
        // the card knows it is collected before the second tap
        waitFor(() -> ((ShareInfo) ((BaseQuickAdapter<?, ?>) stack.getAdapter()).getData().get(0)).getIscang());
        // The server's type 2 collect-or-share list must now contain the card's quote.
        assertTrue(ask(service().getCollectOrShareList(params("type", 2), NetUtil.getHeadMap())).contains("少壮不努力"));
        // A second tap on the row removes the collection, after which the server list must report
        // zero total elements.
        tap(row(stack, 0).findViewById(R.id.tv_daily_collect));
        waitFor(() -> ask(service().getCollectOrShareList(params("type", 2), NetUtil.getHeadMap())).contains("\"totalElements\":0"));

        row(stack, 0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent started by the card is launched as-is, so the detail screen is tested with
        // exactly the extras the list passes.
        DailyShareDetailActivity detail = launch(DailyShareDetailActivity.class, open);
        assertEquals("时间", text(detail, R.id.tv_share_title));
        assertEquals("# 名言 #", text(detail, R.id.tv_share_type));
        // The time must begin with a yyyy-MM-dd date, and anything may follow.
        assertTrue(text(detail, R.id.tv_share_time).matches("\\d{4}-\\d\\d-\\d\\d.*"));
        // The detail screen must have drawn a QR code image.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_share_qrcode)).getDrawable());

        System.setProperty("wechat.account", "xiaoming");
        System.setProperty("qq.account", "10001");
        tap(detail.findViewById(R.id.button));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_friends_tv).performClick();
        weChatShare();
        tap(detail.findViewById(R.id.button));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_qq).performClick();
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // QQ sharing starts an activity in the QQ package and passes the picture as a local file,
        // which must not be empty.
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(new File(qq.getStringExtra("imageLocalUrl")).length() > 0);
    }
}
