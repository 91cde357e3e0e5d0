/*
 * Wraps the WeChat open SDK for login and for sharing text, image, music, video or web content to
 * a chat or the timeline. initApi creates the IWXAPI that onLogin, isInstall and onShare use, so
 * it must run first. Each setContent method builds a WXMediaMessage with a thumbnail scaled to
 * 60x60 and PNG-encoded, and records a type tag. onShare wraps the stored message in a request
 * whose transaction id is that tag plus the current time.
 */
package com.valvivo.writingnote.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Singleton builder: set one content, then call onShareChat or onShareCircle; the last content set
 * is kept until onReset.
 */
public class WXManager {
    /**
     * Tag naming the last content kind set, or null after onReset; it prefixes the transaction id.
     */
    private String type;
    private IWXAPI api;
    private Context context;
    private WXMediaMessage mediaMessage;
    private static WXManager wxShare;

    public static WXManager getInstance() {
        if (wxShare == null) {
            wxShare = new WXManager();
        }
        return wxShare;
    }

    /**
     * A null context is ignored and passing the same context again does nothing; a different one
     * creates a new IWXAPI for the given app id.
     */
    public void initApi(Context contxt, String appId, boolean isVerify) {
        if (contxt == null)
            return;
        // 取消重复执行
        if (context == contxt)
            return;
        context = contxt;
        api = WXAPIFactory.createWXAPI(contxt, appId, isVerify);
    }

    /**
     * 第三方登录
     */
    public void onLogin(String scope, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        // Sends the auth request and returns at once; nothing here receives the reply.
        api.sendReq(req);
    }

    public WXManager onReset() {
        initData();
        // Returns the singleton so calls can be chained, e.g.
        // onReset().setContentWeb(...).onShareChat().
        return wxShare;
    }

    public boolean isInstall() {
        return api.isWXAppInstalled();
    }

    private void initData() {
        type = null;
        mediaMessage = null;
    }

    public WXManager setContentTxt(String title, String description, String msg, Bitmap thumbBmp) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = msg;
        mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = description;
        mediaMessage.title = title;
        if (thumbBmp != null)
            mediaMessage.thumbData = getBitmap2Bytes(thumbBmp);
        type = "text";
        return wxShare;
    }

    public WXManager setContentImage(String title, String description, Bitmap bmp, Bitmap thumbBmp) {
        // A null image returns without touching the stored message, so any content set earlier
        // would still be shared.
        if (bmp == null)
            return wxShare;
        WXImageObject imgObj = new WXImageObject(bmp);
        mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imgObj;
        mediaMessage.title = title;
        mediaMessage.description = description;
        // Unlike the other setters, this one uses thumbBmp without a null check, so it must be
        // non-null here.
        mediaMessage.thumbData = getBitmap2Bytes(thumbBmp);
        type = "img";
        return wxShare;
    }

    public WXManager setContentMusic(String title, String description, String musicUrl, Bitmap thumbBmp) {
        WXMusicObject music = new WXMusicObject();
        music.musicDataUrl = musicUrl;
        mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = music;
        mediaMessage.title = title;
        mediaMessage.description = description;
        if (thumbBmp != null)
            mediaMessage.thumbData = getBitmap2Bytes(thumbBmp);
        type = "music";
        return wxShare;
    }

    public WXManager setContentVideo(String title, String description, String videoUrl, Bitmap thumbBmp) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = video;
        mediaMessage.title = title;
        mediaMessage.description = description;
        if (thumbBmp != null)
            mediaMessage.thumbData = getBitmap2Bytes(thumbBmp);
        type = "video";
        return wxShare;
    }

    public WXManager setContentWeb(String title, String description, String webUrl, Bitmap thumbBmp) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = webUrl;
        mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = web;
        mediaMessage.title = title;
        mediaMessage.description = description;
        if (thumbBmp != null)
            mediaMessage.thumbData = getBitmap2Bytes(thumbBmp);
        type = "web";
        return wxShare;
    }

    public boolean onShareChat() {
        // In the SDK's SendMessageToWX scene values, 0 is the chat session and 1 is the timeline.
        return onShare(0);
    }

    public boolean onShareCircle() {
        return onShare(1);
    }

    private boolean onShare(int scene) {
        // Returns false only when no content is set. True means the request was handed to sendReq,
        // whose own result is ignored.
        if (mediaMessage == null)
            return false;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);
        return true;
    }

    private String buildTransaction(final String type) {
        // E.g. type "web" at time 123 gives "web123"; with no type it is just "123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Bitmap压缩到指定大小
     */
    private Bitmap getThumbData(Bitmap bmp) {
        // Any bitmap that is not exactly 60x60, such as 60x100, is scaled to it.
        if (bmp.getWidth() != 60 || bmp.getHeight() != 60) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 60, 60, true);
            // The input bitmap is recycled once scaled, so a caller must not draw it afterwards; a
            // bitmap already 60x60 is returned untouched.
            bmp.recycle();
            bmp = scaledBitmap;
        }
        return bmp;
    }

    private byte[] getBitmap2Bytes(Bitmap bm) {
        bm = getThumbData(bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
