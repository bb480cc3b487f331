// Stand-in for the zxing capture library (not served by any registry): only the members this app calls.
package com.mining.app.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/** Writes QR code images. */
public class QRCodeUtil {
    private QRCodeUtil() {
    }

    /**
     * Encodes content as a black-on-white QR code of width x height pixels, draws the logo (if
     * any) in the middle at a fifth of the width, and saves it to filePath: JPEG when the name
     * ends in .jpg/.jpeg, PNG otherwise. Missing parent folders are created.
     *
     * @return true when the file was written
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo,
                                        String filePath) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0 || filePath == null) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                int logoW = width / 5;
                int logoH = logoW * logo.getHeight() / logo.getWidth();
                int left = (width - logoW) / 2;
                int top = (height - logoH) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
            }

            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            String lower = filePath.toLowerCase();
            Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
