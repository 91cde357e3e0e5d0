/*
 * Turns an RxJava stream of HttpResult responses into four callbacks: onSuccess when the result
 * code is 0, onCodeError for any other code, and onNetError, reached through onFailure, when the
 * stream errors. When the progress flag is set, a loading dialog opens on subscribe and closes
 * before either outcome is dispatched. Pressing back in that dialog disposes the subscription
 * saved in onSubscribe. Exceptions thrown by subclass callbacks are caught and printed, so they
 * never reach the stream.
 */
package com.ixbetix.lib_base.net;

import android.app.Activity;
import android.content.Context;

import com.ixbetix.lib_base.widgets.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class BaseRetrofitObserver<T> implements Observer<HttpResult> {
    protected Context mContext;
    private boolean mIsProgressShow ;

    private String mHosCode;
    private LoadingDialog mLoadingDialog;
    /**
     * Null until onSubscribe runs; the dialog's back handler reads it to cancel the request in
     * flight.
     */
    private Disposable disposable;

    public BaseRetrofitObserver(Context cxt, boolean isProgressShow) {
        mContext = cxt;
        mIsProgressShow = isProgressShow;
    }

    public BaseRetrofitObserver(Context cxt, boolean isProgressShow, String hosCode) {
        mContext = cxt;
        mIsProgressShow = isProgressShow;
        mHosCode = hosCode;
    }

    /**
     * Leaves the progress flag false, so no dialog is ever shown for this observer.
     */
    public BaseRetrofitObserver(Context cxt) {
        mContext = cxt;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onRequestStart();
    }

    @Override
    public void onNext(HttpResult result) {
        // The dialog closes before either callback runs, whatever the result code.
        onRequestEnd();

        if (result.getCode() == 0) {
            try {
                onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                onCodeError(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            onFailure(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 返回成功
     */
    protected abstract void onSuccess(HttpResult<T> value) throws Exception;

    /**
     * 返回成功了,但是code错误
     */
    protected abstract void onCodeError(HttpResult<T> value) throws Exception;

    /**
     * 网络错误
     */
    protected abstract void onNetError(String value) throws Exception;

    protected void onFailure(Throwable e) throws Exception {
        // Every failure gets the same fixed message, whatever the exception type.
        onNetError("网络无法连接");
        if (e instanceof HttpException) {
        }
    }

    protected void onRequestStart() {
        if (mIsProgressShow) {
            showProgressDialog();
        }
    }

    protected void onRequestEnd() {
        if (mIsProgressShow) {
            dismissProgressDialog();
        }
    }


    public void showProgressDialog() {
        // Created on the first show and reused afterwards, so the back handler always sees the
        // current disposable field.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(mContext, "加载中...", 30000) {
                /**
                 * 返回键取消当前请求
                 */
                @Override
                public void onBackPressed() {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            };
        // mContext must be an Activity for this cast; showing is skipped while that activity is
        // finishing.
        if (!((Activity) mContext).isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Closing only a created, visible dialog makes onRequestEnd harmless when the dialog never
        // opened.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }
}
