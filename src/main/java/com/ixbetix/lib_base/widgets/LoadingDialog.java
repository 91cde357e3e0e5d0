/*
 * Shows a full-screen loading dialog with an animated image and a message, and replaces the
 * message with an error if the dialog stays open too long. Although the class extends Dialog, its
 * content is placed in a separate inner dialog, mLoadingDialog, which show, close and isShow act
 * on. show posts a timeout message to the handler. When that message fires, onError stops the
 * animation, shows the error text and posts a close two seconds later. Cancelling the inner dialog
 * with the back key is passed to the abstract onBackPressed.
 */
package com.ixbetix.lib_base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetix.lib_base.R;

/**
 * @describe : Loding页面
 */
public abstract class LoadingDialog extends Dialog {

    private Context mContext;
    private String mContent;
    Dialog mLoadingDialog;
    /**
     * This comes from the ImageView's drawable, so the layout must give animation_iv an
     * AnimationDrawable, or the cast in the constructor fails.
     */
    private final AnimationDrawable mAnimationDrawable;
    private final TextView mLoadingText;
    /**
     * The delay in milliseconds before the timeout fires. For example, 10000 shows the error text
     * at 10 s and closes the dialog at 12 s.
     */
    private int mTimeOut;

    public LoadingDialog(Context context, String msg, int timeOut) {
        super(context);
        mContext = context;
        mContent = msg;
        mTimeOut = timeOut;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_view, null);
        // These window settings apply to this outer Dialog's window, while the content goes into
        // mLoadingDialog below.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView animationIv = (ImageView) v.findViewById(R.id.animation_iv);
        mAnimationDrawable = (AnimationDrawable) animationIv.getDrawable();
        mLoadingText = (TextView) v.findViewById(R.id.loading_text);
        mLoadingText.setText(msg);
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_theme);
        // The back key cancels the inner dialog, but a touch outside it does not.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    // 0: 请求超时, 1: 关闭弹窗
    private Handler handler = new Handler() {
        // The enclosing handler is created without a Looper, so it uses the looper of the thread
        // that constructs the instance, and that thread must have one.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onError("请求超时");
                    break;
                case 1:
                    close();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void onError(String errorMsg) {
        mAnimationDrawable.stop();
        // Drops any pending timeout, so a direct call is not followed by a second error later.
        handler.removeMessages(0);
        mLoadingText.setText(errorMsg);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void show() {
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                // A close still pending from an earlier error must not dismiss this showing.
                handler.removeMessages(1);
                // Each new showing restarts the timeout from this moment.
                handler.sendEmptyMessageDelayed(0, mTimeOut);
                mLoadingText.setText(mContent);
                mLoadingDialog.show();
                mAnimationDrawable.start();
            }
        }
    }

    @Override
    public abstract void onBackPressed();

    /**
     * Removes only the timeout. A pending close (message 1) from onError may still run later and
     * dismiss again, unless show runs first.
     */
    public void close() {
        if (mLoadingDialog != null) {
            handler.removeMessages(0);
            mAnimationDrawable.stop();
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reports the state of the inner dialog, not of this outer Dialog.
     */
    public boolean isShow() {
        if (mLoadingDialog != null ) {
            return mLoadingDialog.isShowing();
        }
        return false;
    }
}
