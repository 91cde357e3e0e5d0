/*
 * One holder serves one banner page. initView finds the page's ImageView, and updateUI loads the
 * given picture path into it.
 */
package com.valvivo.writingnote.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.valvivo.writingnote.R;

/**
 * A banner page showing one picture from the server.
 */
public class NetworkImageHolderView extends Holder<String> {
    /**
     * Kept apart from the item view, because it is what the image loader is given.
     */
    private final Context context;
    private ImageView imageView;

    public NetworkImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(String data) {
        // The server's path becomes a full address through CommUtil.getImageUrl before it is
        // loaded. Each call replaces the picture already shown.
        ImageLoadUtil.loadImg(context, CommUtil.getImageUrl(data), imageView);
    }
}
