/*
 * Builds a BarPageActivity through its full Robolectric lifecycle and checks the base page's
 * contract: initView runs before doRequest, the bar shows the title, and a CircleLoadingLayout
 * covers the page until loading ends. The test then walks the loading layer's states in order: an
 * empty answer that can be tapped, a tap that runs doRequest again, an empty answer to that retry,
 * and a success that hides the layer. Last come the bar's buttons, where the right text routes to
 * option and back finishes the page.
 */
package com.ixbetix.lib_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetix.lib_base.R;
import com.ixbetix.lib_base.view.CircleLoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MBaseNormalBarTest {

    @Test
    public void pageRunsInitViewThenDoRequestUnderItsBarAndLoadingLayer() {
        ActivityController<BarPageActivity> controller = Robolectric.buildActivity(BarPageActivity.class).setup();
        BarPageActivity page = controller.get();
        // The page's calls list records hooks in the order they ran, so this checks both that each
        // hook ran exactly once on setup and that the order is initView, then doRequest.
        assertEquals(Arrays.asList("initView", "doRequest"), page.calls);
        assertEquals("标题", ((TextView) page.findViewById(R.id.base_bar_title)).getText().toString());

        // the page's wrapper holds the bar, the page and the loading layer over it
        ViewGroup wrapper = (ViewGroup) page.findViewById(R.id.custom_dialog_tip).getParent().getParent();
        // The layer is the wrapper's third child, after the bar and the page, so it is laid over
        // the page content rather than beside it.
        CircleLoadingLayout layer = (CircleLoadingLayout) wrapper.getChildAt(2);
        assertEquals(View.VISIBLE, layer.getVisibility());

        // an empty answer that may be tapped: the message shows and a tap loads again
        page.loadingSucceed(true, true);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The empty-message text is the layer's third child, while child 0 is the spinner checked
        // later.
        TextView empty = (TextView) layer.getChildAt(2);
        assertEquals("什么都没有发现", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        // The tap reaches the page's own doRequest, seen as a second entry in the list, rather
        // than only resetting the layer.
        assertEquals(Arrays.asList("initView", "doRequest", "doRequest"), page.calls);

        // an empty answer to that load: the spinner gives way to the message
        layer.setLoadingEmpty(1);
        assertEquals(View.GONE, layer.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        page.loadingSucceed();
        assertEquals(View.GONE, layer.getVisibility());

        // Index 2 selects the right-hand bar text, which is why the click below goes to
        // base_bar_right.
        page.setBarTvText(2, "保存");
        page.findViewById(R.id.base_bar_right).performClick();
        assertTrue(page.calls.contains("option"));

        page.findViewById(R.id.base_bar_back).performClick();
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
