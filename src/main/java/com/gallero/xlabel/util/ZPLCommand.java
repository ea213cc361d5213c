package com.gallero.xlabel.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Label printer commands: the media lines the printer takes before a format (SIZE, GAP, BLINE,
 * in mm), and the ZPL commands of a format from ^XA to ^XZ, where lengths are dots
 * (mm times ConvertUtil.getRatio()).
 */
public class ZPLCommand {
    public static byte[] sizeBymm(double width, double height) {
        return bytes("SIZE " + mm(width) + " mm," + mm(height) + " mm\r\n");
    }

    /** Gap between labels and its offset. */
    public static byte[] gapBymm(double gap, double offset) {
        return bytes("GAP " + mm(gap) + " mm," + mm(offset) + " mm\r\n");
    }

    /** Height of the black mark and the label's offset from it. */
    public static byte[] blineBymm(double gap, double offset) {
        return bytes("BLINE " + mm(gap) + " mm," + mm(offset) + " mm\r\n");
    }

    public static byte[] xa() {
        return bytes("^XA\n");
    }

    /** Darkness, 0 to 30. */
    public static byte[] sd(int density) {
        return bytes(String.format(Locale.ROOT, "~SD%02d\n", density));
    }

    public static byte[] pwBymm(double width) {
        return bytes("^PW" + dots(width) + "\n");
    }

    public static byte[] llBymm(double height) {
        return bytes("^LL" + dots(height) + "\n");
    }

    public static byte[] fo(int x, int y) {
        return bytes("^FO" + x + "," + y + "\n");
    }

    /** The bitmap as a graphic field (^GF, hex), its dark opaque pixels printed. */
    public static byte[] bitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        StringBuilder hex = new StringBuilder(rowBytes * height * 2 + 40);
        hex.append("^GFA,").append(rowBytes * height).append(',').append(rowBytes * height).append(',').append(rowBytes).append(',');
        for (int y = 0; y < height; y++) {
            for (int b = 0; b < rowBytes; b++) {
                int value = 0;
                for (int x = b * 8; x < Math.min(b * 8 + 8, width); x++) {
                    int p = pixels[y * width + x];
                    int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                    if (Color.alpha(p) >= 128 && luminance < 128) value |= 0x80 >> (x - b * 8);
                }
                hex.append(Character.forDigit(value >> 4, 16)).append(Character.forDigit(value & 0xF, 16));
            }
        }
        return bytes(hex.append("^FS\n").toString().toUpperCase(Locale.ROOT));
    }

    /** Prints count labels, cutting after every cutEvery (0: no cut count). */
    public static byte[] pq(int count, int cutEvery) {
        return bytes("^PQ" + count + "," + cutEvery + ",0,Y\n");
    }

    public static byte[] xz() {
        return bytes("^XZ\n");
    }

    private static String mm(double value) {
        return BigDecimal.valueOf(Math.round(value * 100), 2).stripTrailingZeros().toPlainString();
    }

    private static long dots(double mm) {
        return Math.round(mm * ConvertUtil.getRatio());
    }

    private static byte[] bytes(String command) {
        return command.getBytes(StandardCharsets.US_ASCII);
    }
}
