/*
 * Static bitmap helpers: two ways to blur an image and one way to find its average color. Blur
 * forwards to BlurByRenderScript, which runs the platform blur intrinsic into a new ARGB_8888
 * bitmap. XX_Blur instead computes a stack blur in Java on a mutable copy. RGBAverageColor halves
 * the bitmap repeatedly, drawing through the shared pBmp paint, until one pixel remains.
 */
package com.linecorp.abc.z;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 네이티브 Bitmap의 기능을 쉽게 쓸 수 있도록 함수로 만든 클래스 입니다.
 */
public class ZBitmap
{

    public static Paint pBmp;

    static {
        ZBitmap.pBmp = new Paint(7);
    }

    /**
     * 이미지 블러 기능 (RenderScript 사용)
     * 
     * @param context 스크립트 엔진의 상하 문맥(Context)
     * @param sentBitmap 원본 이미지
     * @param radius blur 효과 강도
     * @return 변환된 이미지
     */
    public static Bitmap Blur(final Context context, final Bitmap sentBitmap, final int radius) {
        // The int radius widens to float. BlurByRenderScript then clamps it to the range 1 to 25,
        // so 0 acts as 1 and 40 acts as 25.
        return BlurByRenderScript(context, sentBitmap, radius);
    }

    /**
     * 픽셀을 직접 계산하는 소프트웨어 블러 기능
     * 
     * @param sentBitmap 원본 이미지
     * @param radius blur 효과 강도 (1 미만이면 null 리턴)
     * @return blur 처리된 이미지
     */
    public static Bitmap XX_Blur(final Bitmap sentBitmap, final int radius) {
        // Copies into a mutable bitmap so that setPixels at the end can write without touching the
        // source. When radius is below 1, the method returns null.
        final Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int wh = w * h;
        final int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        final int wm = w - 1;
        final int hm = h - 1;
        final int div = radius + radius + 1;
        final int[] r = new int[wh];
        final int[] g = new int[wh];
        final int[] b = new int[wh];
        final int[] vmin = new int[Math.max(w, h)];
        // divsum equals (radius + 1) squared, which is the total of the triangle weights r1 - |i|
        // across the window of div = 2 * radius + 1 pixels. For radius 2, the weights 1,2,3,2,1
        // add to 9. dv maps a weighted sum to its average, so dv[k] = k / 9. Its 9 * 256 entries
        // cover the largest possible sum, 255 * 9.
        int divsum = div + 1 >> 1;
        divsum *= divsum;
        final int[] dv = new int[divsum * 256];
        for (int i = 0; i < divsum * 256; ++i) {
            dv[i] = (i / divsum);
        }
        // Ring buffer of the div pixels currently in the window, each stored as red, green, blue.
        // stackpointer marks the centre entry.
        final int[][] stack = new int[div][3];
        final int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        int p;
        int stackpointer;
        int rsum;
        int gsum;
        int bsum;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int rbs;
        // 가로 방향 처리
        for (int y = 0; y < h; ++y) {
            rsum = gsum = bsum = 0;
            routsum = goutsum = boutsum = 0;
            rinsum = ginsum = binsum = 0;
            // Primes the window for the row's first pixel. Indices left of 0 repeat pixel 0, and
            // indices past wm repeat the last pixel. Entries with i <= 0 go into the out sums,
            // which leave as the window moves right; entries with i > 0 go into the in sums.
            for (int i = -radius; i <= radius; ++i) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                final int[] sir = stack[i + radius];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0xFF00) >> 8;
                sir[2] = (p & 0xFF);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;
            for (int x = 0; x < w; ++x) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Sliding one pixel right works in three steps. Subtracting the out sums lowers
                // every left-side weight by one. The oldest entry then drops out. Its slot is
                // refilled with the pixel at x + radius + 1, clamped to wm.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                final int[] stackstart = stack[(stackpointer - radius + div) % div];
                routsum -= stackstart[0];
                goutsum -= stackstart[1];
                boutsum -= stackstart[2];
                // These clamped column indices are the same for every row, so they are filled once
                // in row 0 and reused.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];
                stackstart[0] = (p & 0xFF0000) >> 16;
                stackstart[1] = (p & 0xFF00) >> 8;
                stackstart[2] = (p & 0xFF);
                rinsum += stackstart[0];
                ginsum += stackstart[1];
                binsum += stackstart[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                ++stackpointer;
                stackpointer %= div;
                // After advancing, the new centre entry moves from the in sums to the out sums,
                // since from the next step on it lies on the left side.
                final int[] stackstart2 = stack[stackpointer % div];
                rinsum -= stackstart2[0];
                ginsum -= stackstart2[1];
                binsum -= stackstart2[2];
                routsum += stackstart2[0];
                goutsum += stackstart2[1];
                boutsum += stackstart2[2];
                ++yi;
            }
            yw += w;
        }
        // 세로 방향 처리
        for (int x2 = 0; x2 < w; ++x2) {
            rsum = gsum = bsum = 0;
            routsum = goutsum = boutsum = 0;
            rinsum = ginsum = binsum = 0;
            // Vertical pass over the channel arrays written by the horizontal pass, with offsets
            // counted as rows times w. yp starts radius rows above the top, and Math.max clamps
            // those rows to row 0.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; ++i) {
                yi = Math.max(0, yp) + x2;
                final int[] sir2 = stack[i + radius];
                sir2[0] = r[yi];
                sir2[1] = g[yi];
                sir2[2] = b[yi];
                final int rbs2 = r1 - Math.abs(i);
                rsum += r[yi] * rbs2;
                gsum += g[yi] * rbs2;
                bsum += b[yi] * rbs2;
                if (i > 0) {
                    rinsum += sir2[0];
                    ginsum += sir2[1];
                    binsum += sir2[2];
                }
                else {
                    routsum += sir2[0];
                    goutsum += sir2[1];
                    boutsum += sir2[2];
                }
                // Stops moving down once i reaches hm. On images shorter than the window, the last
                // row is therefore repeated instead of reading past the arrays.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x2;
            int stackpointer2 = radius;
            for (int y3 = 0; y3 < h; ++y3) {
                // Keeps the source alpha byte and replaces the colour bytes with the averaged
                // channels.
                pix[yi] = ((pix[yi] & 0xFF000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum]);
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                final int[] stackstart3 = stack[(stackpointer2 - radius + div) % div];
                routsum -= stackstart3[0];
                goutsum -= stackstart3[1];
                boutsum -= stackstart3[2];
                if (x2 == 0) {
                    vmin[y3] = Math.min(y3 + r1, hm) * w;
                }
                p = x2 + vmin[y3];
                stackstart3[0] = r[p];
                stackstart3[1] = g[p];
                stackstart3[2] = b[p];
                rinsum += stackstart3[0];
                ginsum += stackstart3[1];
                binsum += stackstart3[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                ++stackpointer2;
                stackpointer2 %= div;
                final int[] stackstart4 = stack[stackpointer2];
                rinsum -= stackstart4[0];
                ginsum -= stackstart4[1];
                binsum -= stackstart4[2];
                routsum += stackstart4[0];
                goutsum += stackstart4[1];
                boutsum += stackstart4[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 비트맵을 반씩 줄여 1x1 크기가 될 때까지 축소해서 이미지의 평균 색깔을 구합니다.
     * 
     * @param orig 원본(Original) 이미지
     * @return 평균 ARGB 값
     */
    public static int RGBAverageColor(final Bitmap orig) {
        int width = orig.getWidth();
        int height = orig.getHeight();
        Bitmap cachedOrig = orig;
        while (true) {
            // Example for a 100 by 40 bitmap: 50x20, 25x10, 12x5, 6x2, 3x1, then 1x1. In the last
            // step, 1 / 2 gives a height of 0, which is raised back to 1.
            width /= 2;
            height /= 2;
            if (width == 0) {
                width = 1;
            }
            if (height == 0) {
                height = 1;
            }
            final Bitmap scaled = Bitmap.createBitmap(width, height, orig.getConfig());
            new Canvas(scaled).drawBitmap(cachedOrig, null, new Rect(0, 0, width, height), pBmp);
            // Intermediate bitmaps are recycled as soon as they have been drawn from, but the
            // caller's bitmap is never recycled.
            if (cachedOrig != orig) {
                cachedOrig.recycle();
            }
            // The loop ends only when both sides are 1. The single pixel's ARGB value is returned
            // after its bitmap is recycled.
            if (width == 1 && height == 1) {
                final int pixel = scaled.getPixel(0, 0);
                scaled.recycle();
                return pixel;
            }
            cachedOrig = scaled;
        }
    }

    /**
     * RenderScript 엔진을 이용한 블러(blur) 가속 기능의 실체 구현 함수
     * 
     * @param context 스크립트 엔진의 실행 문맥(Context)
     * @param bmp 원본 이미지
     * @param radius blur 효과 강도
     * @return blur 처리된 이미지
     */
    public static Bitmap BlurByRenderScript(final Context context, Bitmap bmp, float radius) {
        // Clamps the radius to the range 1 to 25; 0.5 becomes 1 and 30 becomes 25.
        radius = ((radius < 1.0f) ? 1.0f : ((radius > 25.0f) ? 25.0f : radius));
        // A bitmap with no config is given ARGB_8888. On SDK 19 and later, this changes the
        // caller's bitmap in place. Before SDK 19, the bitmap is drawn into a new ARGB_8888 bitmap
        // instead.
        if (bmp.getConfig() == null) {
            if (Build.VERSION.SDK_INT >= 19) {
                bmp.setConfig(Bitmap.Config.ARGB_8888);
            }
            else {
                final Bitmap src = bmp;
                bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(bmp).drawBitmap(src, 0, 0, null);
            }
        }
        Bitmap blurredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        try {
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, bmp);
            Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(blurredBitmap);
        }
        finally {
            // Releases the RenderScript context even when a step in the try block throws.
            rs.destroy();
        }
        return blurredBitmap;
    }

}
