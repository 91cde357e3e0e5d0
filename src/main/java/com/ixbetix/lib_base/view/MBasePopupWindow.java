package com.ixbetix.lib_base.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a subclass sets its layout in onCreate, which runs in the constructor,
 * and answers its listener with its type, an event and a value.
 */
public abstract class MBasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Activity activity;
    protected OnPopupBackListener onPopupBackListener;

    public MBasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        onCreate();
    }

    protected abstract void onCreate();

    protected void setPopupWindowView(int layoutRes) {
        setContentView(activity.getLayoutInflater().inflate(layoutRes, null));
    }

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void setOnPopupBackListener(OnPopupBackListener listener) {
        onPopupBackListener = listener;
    }

    /**
     * Shows the popup on the activity's window at gravity, such as Gravity.BOTTOM.
     */
    public void showLocation(int gravity) {
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    public interface OnPopupBackListener {
        void onPopupBack(int popupType, int eventType, Object obj);
    }
}
