/*
 * Tests the search page. A query submitted with the keyboard's search action opens the composition
 * list in search mode and is kept in the search history that CacheUtil stores. An entry in that
 * history can be opened again or deleted, and the history holds at most ten entries, newest first,
 * with no repeats. No login is done here; freshServer alone supplies the seeded compositions the
 * list shows.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbetix.lib_base.base.CacheUtil;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CompositionListActivity;
import com.valvivo.writingnote.ui.home.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Sets the text and fires IME_ACTION_SEARCH, as the keyboard's search key would, then returns
     * the intent that the search started.
     */
    private static Intent search(SearchActivity page, String words) {
        EditText input = page.findViewById(R.id.et_search);
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSearchOpensTheListAndIsKeptInTheHistory() {
        freshServer();
        SearchActivity page = launch(SearchActivity.class);
        Intent list = search(page, "秋天");
        assertEquals("秋天", list.getStringExtra("arg0"));
        assertEquals("search", list.getStringExtra("arg1"));
        CompositionListActivity found = launch(CompositionListActivity.class, list);
        waitFor(() -> text(found, R.id.base_bar_title).equals("“秋天”共1条"));

        RecyclerView history = page.findViewById(R.id.recycler_view_search_history);
        // Tapping a history row searches that word again.
        row(history, 0).performClick();
        assertEquals("秋天", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("arg0"));
        row(history, 0).findViewById(R.id.iv_delete_history).performClick();
        // Deleting from the row clears both the adapter and the CacheUtil store.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, CacheUtil.getInstance().getHistoryData().size());
    }

    @Test
    public void historyKeepsTheTenNewestFirstWithoutRepeats() {
        freshServer();
        SearchActivity page = launch(SearchActivity.class);
        // Eleven searches pass the limit of ten, so the oldest entry, 词1, is dropped. Searching 词5
        // again then moves it to the front instead of adding a copy, giving 词5, 词11 down to 词6,
        // then 词4 down to 词2.
        for (int i = 1; i <= 11; i++) {
            search(page, "词" + i);
        }
        search(page, "词5");
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"),
                CacheUtil.getInstance().getHistoryData());
        assertEquals(10, ((RecyclerView) page.findViewById(R.id.recycler_view_search_history)).getAdapter().getItemCount());
    }
}
