/*
 * Shares an image to WeChat or QQ through their SDKs, and each share call builds a fresh SDK
 * client from an app id looked up under a key through FromMateDataUtils. shareWx packs the bitmap
 * and a scaled thumbnail into a WeChat request. shareToQQ sends a Bundle that names a local image
 * path. The QQ client is kept in a field so that shareToQqonActivityResult, which takes the host
 * activity's result arguments, forwards them only after a QQ share has started.
 */
package com.lanvarel.best.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zennolio.ad.utils.FromMateDataUtils;

public class ShareUtils {

    private static ShareUtils defaultInstance = null;
    /**
     * Width and height of the thumbnail in pixels; scaling ignores aspect ratio, so a 300x600
     * image becomes a 150x150 thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI api;
    private Tencent mTencent;

    /**
     * The second null test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static ShareUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (ShareUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShareUtils();
                }
            }
        }
        return defaultInstance;
    }


    public void shareWx(Activity activity, Bitmap bitmap, int scene) {
        // Each share replaces the api field with a new client; String.valueOf turns a missing id
        // into the text "null" rather than throwing.
        api = WXAPIFactory.createWXAPI(activity, String.valueOf(FromMateDataUtils.getObjectFromMateData(activity,"XX_WX_APPID")), false);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // This recycles the caller's bitmap, so it must not be drawn or reused after this call.
        // It comes after the thumbnail is compressed, as a bitmap already 150x150 is its own thumbnail.
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "img" followed by the current millisecond timestamp, so two
        // shares in different milliseconds get different tags.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The caller's scene value is passed through unchanged and picks the WeChat destination.
        req.scene = scene;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }


    /**
     * With a null type only the timestamp is returned.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void shareToQQ(Activity activity, String imageUrl, String appName, IUiListener iUiListener) {
        // Stored in the field so the result handler can tell whether a QQ share was started.
        mTencent = Tencent.createInstance(String.valueOf(FromMateDataUtils.getObjectFromMateData(activity, "XX_QQ_APPID")), activity);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageUrl);
        params.putString("appName", appName);
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, iUiListener);
    }

    public void shareToQqonActivityResult(int requestCode, int resultCode, Intent data, IUiListener iUiListener) {
        // 10103: QQ 分享的请求码
        if (requestCode == 10103 && mTencent != null) {
            // Runs only for request code 10103 after shareToQQ has created mTencent, so other
            // request codes pass through to the host untouched.
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
    }
}
