// Stand-in for the android-crop fork's crop screen: only what this app uses.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the largest centred square (or the circle inside it) out of the image and writes it as a
 * PNG to the output address, then answers with that address.
 */
public class CropImageActivity extends Activity {

    /**
     * The stub crops at once, with no screen where the user can move or resize the frame. The
     * library's crop screen waits for the user to confirm the area they chose.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean circle = getIntent().getBooleanExtra(Crop.EXTRA_CIRCLE, false);
        try {
            Bitmap image;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                image = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            int size = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(square);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (circle) {
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(image, -(image.getWidth() - size) / 2f, -(image.getHeight() - size) / 2f, paint);
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
