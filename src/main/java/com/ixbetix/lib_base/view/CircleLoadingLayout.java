/*
 * Builds a loading overlay that stacks three centered children inside the base layout: a spinner
 * with a caption, a failure image and an empty-message text. The public init must run first, since
 * it creates these views and every state method uses them. Each state method updates isloading and
 * passes a code to setLoadingState, which shows one child and hides the other two. Taps on the
 * failure image or the empty text go through OnClick, which reads clickType and onResetLoadingListener
 * from the base class and either restarts loading or just reports the tap.
 */
package com.ixbetix.lib_base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetix.lib_base.R;

/**
 * CircleLoadingLayout 这是一个圆圈 动画 的自定义loading layout
 */
public class CircleLoadingLayout extends BaseLoadingLayout {

    /**
     * 进度动画
     */
    private LinearLayout loadingLl;
    /**
     * 数据获取失败
     */
    private ImageView loadingFailureIv;
    /**
     * 数据为空
     */
    private TextView loadingEmptyTv;
    private int failureImgId;
    /**
     * Opaque light grey in ARGB, applied to both this layout and the failure image.
     */
    private int backgColor = 0xFFF1F1F1;
    /**
     * True from entering the loading state until a success, failure or empty call; OnClick and
     * startRest ignore input while it is set.
     */
    private boolean isloading;
    private final int LOADING = -1;

    public CircleLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CircleLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLoadingLayout(Context context) {
        super(context);
    }

    /**
     * Must be called before any state or content method, because the constructors create no child
     * views and those methods use them.
     */
    public void init(Context context, int fixationImgId, int tailorImgId,
                     int failureImgId) {
        // Assigned before the views are built because init(Context) passes it to setImageResource.
        this.failureImgId = failureImgId;
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(backgColor);

        loadingLl = new LinearLayout(getContext());
        loadingLl.setOrientation(LinearLayout.VERTICAL);
        loadingLl.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(getContext());
        pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.base_loading_progress));
        loadingLl.addView(pb);
        TextView tv = new TextView(getContext());
        tv.setText("正在加载...");
        tv.setTextSize(14F);
        tv.setTextColor(0xFF666666);
        tv.setPadding(0, 40, 0, 0);
        loadingLl.addView(tv);
        // All three children share CENTER_IN_PARENT and so overlap; only their visibility decides
        // which one is seen.
        RelativeLayout.LayoutParams rlpLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingLl, rlpLoading);

        this.loadingFailureIv = new ImageView(context);
        loadingFailureIv.setImageResource(failureImgId);
        loadingFailureIv.setBackgroundColor(backgColor);
        RelativeLayout.LayoutParams rlpFailure = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpFailure.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingFailureIv, rlpFailure);
        // The handler tells its two sources apart by comparing the tapped view with
        // loadingEmptyTv.
        loadingFailureIv.setOnClickListener(new OnClick());

        loadingEmptyTv = new TextView(context);
        RelativeLayout.LayoutParams rlpEmpty = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpEmpty.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingEmptyTv.setGravity(Gravity.CENTER);
        loadingEmptyTv.setTextColor(0xFF999999);
        loadingEmptyTv.setTextSize(14F);
        loadingEmptyTv.setLineSpacing(6F, 1.0F);
        loadingEmptyTv.setCompoundDrawablePadding(10);
        loadingEmptyTv.setOnClickListener(new OnClick());
        addView(loadingEmptyTv, rlpEmpty);
    }

    /**
     * Unlike startRest, this switches to the spinner even while a load is already under way.
     */
    @Override
    public void startLoading() {
        isloading = true;
        setLoadingState(1);
    }

    @Override
    public void setLoadingSucceed() {
        // Clears the loading flag but leaves the children's visibility as it is.
        isloading = false;

    }

    @Override
    public void setLoadingFailed() {
        isloading = false;
        setLoadingState(2);
    }

    /**
     * Retry entry point that does nothing while a load is in progress, so repeated taps cannot
     * restart it.
     */
    @Override
    public void startRest() {
        if (isloading) {
            return;
        }
        isloading = true;
        setLoadingState(1);
    }

    @Override
    public void setLoadingEmpty(int typeClick) {
        super.setLoadingEmpty(typeClick);
        isloading = false;
        setLoadingState(3);
    }

    @Override
    public void setEmptyContent(int iconResId, String content, int typeClick) {
        super.setEmptyContent(iconResId, content, typeClick);
        if (iconResId != 0) {
            Drawable drawable = getContext().getResources().getDrawable(iconResId);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            loadingEmptyTv.setCompoundDrawables(null, drawable, null, null);
        }
        loadingEmptyTv.setText(content);
        isloading = false;
        setLoadingState(3);
    }

    /**
     * 1 = loading, 2 = failure, 3 = empty content; other states leave the views unchanged
     */
    private void setLoadingState(int state) {

        switch (state) {
            case 3:
                loadingEmptyTv.setVisibility(VISIBLE);
                loadingFailureIv.setVisibility(GONE);
                loadingLl.setVisibility(GONE);
                break;
            case 2:
                loadingEmptyTv.setVisibility(GONE);
                loadingFailureIv.setVisibility(VISIBLE);
                loadingLl.setVisibility(GONE);
                break;
            case 1:
                loadingEmptyTv.setVisibility(GONE);
                loadingFailureIv.setVisibility(GONE);
                loadingLl.setVisibility(VISIBLE);
                break;
        }
    }

    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The empty text ignores taps when clickType is 0; the failure image has no such
            // check.
            if (v == loadingEmptyTv) {
                if (clickType == 0) {
                    return;
                }
            }
            if (isloading) {
                return;
            }
            // Example: clickType 2 reports onWarningClick(2) without showing the spinner, while
            // clickType 1 goes on to startRest, shows the spinner and then reports 1.
            if (clickType > 1) {
                if (onResetLoadingListener != null) {
                    onResetLoadingListener.onWarningClick(clickType);
                }
                return;
            }
            // startRest runs before the listener, so isloading is already true when onWarningClick
            // is called.
            startRest();
            if (onResetLoadingListener == null) {
                return;
            }
            onResetLoadingListener.onWarningClick(clickType);
        }
    }

}
