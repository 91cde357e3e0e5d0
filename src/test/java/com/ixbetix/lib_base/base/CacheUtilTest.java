/*
 * These Robolectric checks cover the CacheUtil singleton: the token's saved time, login state tied
 * to a kept user, and search history read back as a list. Each check asserts the state it starts
 * from before changing it.
 */
package com.ixbetix.lib_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixbetix.lib_base.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    private final CacheUtil cache = CacheUtil.getInstance();

    @Test
    public void tokenTimeIsKeptInSecondsAndClearedWithTheToken() {
        // Seconds, the unit getTokenTime is held to. The stored time must fall between the moments
        // before and after setToken.
        long before = System.currentTimeMillis() / 1000;
        cache.setToken("abc");
        assertEquals("abc", cache.getToken());
        long time = cache.getTokenTime();
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);

        cache.setToken("");
        assertEquals(0, cache.getTokenTime());
    }

    @Test
    public void loggedInOnlyWhileAUserIsKept() {
        // Expects no user to be kept when this starts.
        assertFalse(cache.isLogin());
        UserInfo user = new UserInfo();
        user.setStoreid(3);
        cache.setUserInfo(user);
        assertTrue(cache.isLogin());
        assertEquals(3, cache.getUserInfo().getStoreid());

        // Setting null is what ends the login.
        cache.setUserInfo(null);
        assertFalse(cache.isLogin());
    }

    @Test
    public void searchHistoryReadsBackAsAChangeableList() {
        // History that was never saved reads as null, not as an empty list.
        assertEquals(null, cache.getHistoryData());
        cache.setHistoryData(Arrays.asList("春天", "秋天"));
        List<String> history = cache.getHistoryData();
        // Arrays.asList gives a fixed-size list, so this add passes only if getHistoryData returns
        // a resizable list.
        history.add(0, "夏天");
        assertEquals(Arrays.asList("夏天", "春天", "秋天"), history);
    }
}
