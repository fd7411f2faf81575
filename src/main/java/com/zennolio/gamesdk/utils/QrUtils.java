/*
 * Renders text as a QR code bitmap using ZXing's QRCodeWriter with UTF-8 text and a one-module
 * margin. The BitMatrix is copied into an ARGB_8888 bitmap pixel by pixel: black for set modules,
 * white otherwise.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrUtils {

    /**
     * 生成size*size的二维码图片（内容放不下时更大），失败返回null
     */
    public static Bitmap createQRImage(String content, int size) {
        // Empty content or a non-positive size returns null before any encoding is tried.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The size is read back from the matrix rather than reused from size, because the
            // encoder can return a larger matrix when the content needs more modules.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at index y*width+x, so for width 200 the point
                    // (3, 2) lands at 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            LogUtil.e("createQRImage " + e.getMessage());
            return null;
        }
    }
}
