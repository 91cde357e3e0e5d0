package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.viewpager2.widget.ViewPager2;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.UserHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    @Test
    public void showsTheUserAndTheirFeaturedAndAllCompositions() {
        freshServer();
        login("13800000000", "123456");
        UserHomePageActivity page = launch(UserHomePageActivity.class, "2");
        waitFor(() -> text(page, R.id.tv_home_page_name).equals("小红"));
        assertEquals("小学五年级", text(page, R.id.tv_user_page_grade));
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("美丽的秋天"));

        ((ViewPager2) page.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("美丽的秋天"));
    }
}
