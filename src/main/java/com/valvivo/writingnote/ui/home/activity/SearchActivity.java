/*
 * Provides a search screen with a persisted history of recent queries. initView wires the back
 * button, the history list and the keyboard's search action; initData then loads the cached
 * history into the adapter, so the adapter must already exist. Submitting from the keyboard or
 * tapping a history row opens CompositionListActivity with the query and the tag "search". Saving
 * and deleting both edit mSearchHistory, refresh the adapter from it and write it back through
 * CacheUtil.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.adapter.SearchHistoryAdapter;
import com.ixbetix.lib_base.base.BaseActivity;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private EditText mSearchEt;
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * Backing list for the adapter and the cache; null until initData or the first save fills it,
     * and its index order matches the adapter's rows.
     */
    private List<String> mSearchHistory;

    @Override
    protected int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchEt = findViewById(R.id.et_search);
        RecyclerView recyclerViewSearchHistory = findViewById(R.id.recycler_view_search_history);
        recyclerViewSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new SearchHistoryAdapter();
        recyclerViewSearchHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row text comes from the adapter's data, which was set from mSearchHistory.
                String item = (String) adapter.getData().get(position);
                mSearchEt.setText(item);
                // Puts the cursor after the filled-in text.
                mSearchEt.setSelection(item.length());
                ActivityUtile.startActivity(CompositionListActivity.class, item, "search");
            }
        });
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete_history) {
                    // Works by position because the adapter shows mSearchHistory in the same
                    // order.
                    mSearchHistory.remove(position);
                    mHistoryAdapter.setNewData(mSearchHistory);
                    CacheUtil.getInstance().setHistoryData(mSearchHistory);
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    saveHistoryData();
                    // The untrimmed text is passed on and the list is opened even when the query
                    // is blank, since the blank case only skips saving.
                    ActivityUtile.startActivity(CompositionListActivity.class, mSearchEt.getText().toString(), "search");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves the trimmed query to the front of the history, dropping any earlier equal entry so
     * each query appears once, then keeps at most 10 entries and writes the list to the cache. A
     * blank query is not kept.
     */
    private void saveHistoryData() {
        String searchData = mSearchEt.getText().toString().trim();
        if (searchData.isEmpty()) {
            return;
        }
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        // Breaks right after removing, so the for-each never advances past a structural change,
        // which would raise ConcurrentModificationException.
        for (String item : mSearchHistory) {
            if (searchData.equals(item)) {
                mSearchHistory.remove(item);
                break;
            }
        }
        mSearchHistory.add(0, searchData);
        // Drops from the tail, which holds the oldest entries: with 11 entries after the insert,
        // the last one is removed.
        while (mSearchHistory.size() > 10) {
            mSearchHistory.remove(mSearchHistory.size() - 1);
        }
        mHistoryAdapter.setNewData(mSearchHistory);
        CacheUtil.getInstance().setHistoryData(mSearchHistory);
    }

    @Override
    protected void initData() {
        initHistoryData();
    }

    private void initHistoryData() {
        // Loaded history may exceed the cap; the trim below is not written back to the cache until
        // the next save or delete.
        mSearchHistory = CacheUtil.getInstance().getHistoryData();
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        // With 12 cached entries, the last two are dropped and indices 0 to 9 are shown.
        while (mSearchHistory.size() > 10) {
            mSearchHistory.remove(mSearchHistory.size() - 1);
        }
        mHistoryAdapter.setNewData(mSearchHistory);
    }
}
