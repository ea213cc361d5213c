/*
 * Turns a bitmap into pure black and white pixels, either with a fixed threshold of 128 or with
 * error diffusion. Both use blackWhite, which converts each pixel to luma and, when diffusing,
 * pushes its error onto neighbours not yet visited.
 */
package com.gallero.xlabel.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Black and white pictures, as thermal printers print them. */
public class ImgUtil {
    public Bitmap bitmap2Binary(Bitmap bitmap) {
        return blackWhite(bitmap, 128, false);
    }

    /** Floyd-Steinberg: each pixel's error against the threshold (of 255) goes to its neighbours. */
    public Bitmap bitmap2Dithering(Bitmap bitmap, int threshold) {
        return blackWhite(bitmap, threshold, true);
    }

    private static Bitmap blackWhite(Bitmap bitmap, int threshold, boolean diffuse) {
        int w = bitmap.getWidth();
        int[] pixels = new int[w * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Uses += because the pixel may already carry error diffused from earlier ones; the
            // luma weights 0.299, 0.587 and 0.114 are scaled by 1000.
            gray[i] += (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            boolean black = gray[i] < threshold;
            pixels[i] = black ? Color.BLACK : Color.WHITE;
            // Example: gray 100 against threshold 128 is black with error 100, adding 43 to the
            // right, 18 below-left, 31 below and 6 below-right after truncation.
            int error = diffuse ? gray[i] - (black ? 0 : 255) : 0;
            int x = i % w;
            if (x + 1 < w) gray[i + 1] += error * 7 / 16;
            // Only when a row below exists; the x checks stop error from wrapping to the opposite
            // edge.
            if (i + w < gray.length) {
                if (x > 0) gray[i + w - 1] += error * 3 / 16;
                gray[i + w] += error * 5 / 16;
                if (x + 1 < w) gray[i + w + 1] += error / 16;
            }
        }
        return Bitmap.createBitmap(pixels, w, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
