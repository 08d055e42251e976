/*
 * Blurs a bitmap with a box blur: doBlur reads its pixels into an int array, blurPass averages
 * them along rows into a second array, and a second blurPass averages that along columns back into
 * the first. The blurred pixels are then written back into the returned bitmap.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.graphics.Bitmap;

/**
 * 顶部浮层背景的模糊处理：横向与纵向各做一次均值（box）模糊
 */
final class FastBlur {

    /**
     * reuse为true时直接在传入的位图上模糊，否则先复制一份
     *
     * @param bitmap 原图
     * @param radius 模糊半径（像素）
     * @param reuse 是否复用原图
     * @return Bitmap 模糊后的位图
     */
    final Bitmap doBlur(Bitmap bitmap, int radius, boolean reuse) {
        // The pixels are written back with setPixels, so an immutable bitmap is always copied as
        // mutable ARGB_8888, even when reuse is true.
        Bitmap result = reuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // With a radius of zero or less, the bitmap (or its copy) is returned unblurred.
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Horizontal pass: h rows of w pixels each, with neighbours 1 apart and rows w apart,
        // written into temp.
        blurPass(pixels, temp, h, w, radius, 1, w);
        // Vertical pass over temp and back into pixels: w columns of h pixels each, with
        // neighbours w apart and columns 1 apart.
        blurPass(temp, pixels, w, h, radius, w, 1);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 沿一个方向求每个像素前后radius范围内各通道的平均值。lines条线，每条length个像素，
     * step为线内相邻像素的下标差，lineStep为相邻两条线起点的下标差。
     */
    private static void blurPass(int[] in, int[] out, int lines, int length, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // The window is clipped at both ends of a line, so edge pixels average fewer
                // neighbours. For example, with i = 0 and radius 2, k runs 0..2 and count is 3.
                // Because k = i is always inside the window, count is never zero.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // Alpha needs the unsigned shift, because an opaque pixel is a negative int;
                    // the other channels are masked instead.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
