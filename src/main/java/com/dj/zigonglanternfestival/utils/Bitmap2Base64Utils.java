/*
 * Compresses a Bitmap to JPEG bytes in memory and returns them as one Base64 string, or null when
 * the bitmap is null or an IOException is caught.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Bitmap2Base64Utils {

    private static final String TAG = Bitmap2Base64Utils.class.getSimpleName();

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // quality goes to Bitmap.compress unchanged, which expects 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                baos.flush();
                baos.close();

                // Reading the bytes after close still works, because closing a
                // ByteArrayOutputStream leaves its buffer intact.
                byte[] bitmapBytes = baos.toByteArray();

                L.i(TAG, "--->>>bitmapBytes length2:" + bitmapBytes.length);
                result = Base64.encodeBytes(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This closes the stream a second time; ByteArrayOutputStream.close does nothing, so
            // repeating it has no effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

}
