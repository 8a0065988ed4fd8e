package com.zendador.cloud.platform.strategy.core.kit.tools.blur;

import android.graphics.Bitmap;

/** Blurs in plain Java: a horizontal then a vertical box blur whose radius is the intensity. */
class JavaBlurProcess implements BlurProcess {

    @Override
    public Bitmap blur(Bitmap original, float intensity) {
        int radius = Math.max(1, Math.round(intensity));
        int w = original.getWidth(), h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pixels, tmp, w, h, radius, 1, w);
        pass(tmp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One pass along lines of length len (step between pixels), lines apart by lineStep. */
    private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
