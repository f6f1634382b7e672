/*
 * Decodes an asset image in two passes: a bounds-only decode reads its size, a power-of-two sample
 * size is chosen from it, and the asset is reopened for the real decode. A failed open prints the
 * trace and returns null.
 */
package com.lornetro.wishwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoderUtilitySuperHeroWallV {

    /** Decodes an asset image, sampled down to about the requested size. */
    public static Bitmap decodeSampledBitmapFromStream(Context context, String assetPath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        options.inSampleSize = 1;
        // Doubles while one more halving still keeps both sides at or above the request: a
        // 4000x3000 image asked for 1000x1000 stops at 2, since 3000/4 is 750, giving 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
