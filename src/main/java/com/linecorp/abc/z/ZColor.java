package com.linecorp.abc.z;

import android.graphics.Color;

public class ZColor
{
    public static int White;

    static {
        // -1 has all 32 bits set, which is opaque white in ARGB.
        ZColor.White = -1;
    }

    /**
     * ARGB 값에서 '밝기'를 따로 분리해서 밝기 값만 바꾸는 색깔 처리 함수
     */
    public static int Brightness(final int color, final float brightness) {
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        // Sets V in HSV, expected in 0..1. HSVToColor returns an opaque color, so the input alpha
        // is dropped. The same applies to Saturation and Hue.
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }

    /**
     * ARGB 값에서 '밝기'를 따로 분리해 값만 얻어내는 함수
     */
    public static float GetBrightness(final int color) {
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        return hsv[2];
    }

    /**
     * ARGB 값에서 '채도'를 따로 분리해서 채도 값만 바꾸는 색깔 처리 함수
     */
    public static int Saturation(final int color, final float saturation) {
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        hsv[1] = saturation;
        return Color.HSVToColor(hsv);
    }

    /**
     * ARGB 값에서 '채도'를 따로 분리해 값만 얻어내는 함수
     */
    public static float GetSaturation(final int color) {
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        return hsv[1];
    }

    /**
     * ARGB 값에서 '색조'를 따로 분리해서 색조 값만 바꾸는 색깔 처리 함수
     */
    public static int Hue(final int color, final float theHue) {
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        // Hue is in degrees, 0..360.
        hsv[0] = theHue;
        return Color.HSVToColor(hsv);
    }

    /**
     * 두 색깔을 지정된 비율대로 혼색하는 색깔 처리 함수 (alpha = 1.0 인 경우는 첫번째 컬러로 가고, 0.0 이면 두번째 컬러로 가는 식)
     */
    public static int MixColor(final int color1, final int color2, final float alpha) {
        // alpha 1 gives color1 and 0 gives color2. For red 200 and 100 at 0.25: 50 + 75 = 125.
        // Fractions are truncated, and the result is always opaque whatever the input alphas.
        final float alpha2 = 1.0f - alpha;
        final int r = (int)(Color.red(color1) * alpha + Color.red(color2) * alpha2);
        final int g = (int)(Color.green(color1) * alpha + Color.green(color2) * alpha2);
        final int b = (int)(Color.blue(color1) * alpha + Color.blue(color2) * alpha2);
        return Color.argb(255, r, g, b);
    }

    /**
     * RGB(ARGB형이 아님) 값에 Alpha 값을 추가해 ARGB 로 만들어 주는 함수
     */
    public static int AlphaColor(final int color, final float alpha) {
        // alpha 0..1 scales to 0..255 and is truncated, so 0.5 gives 127. The color's own alpha is
        // discarded.
        return Color.argb((int)(alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Alpha 값을 가진 White로 바꿔주는 함수.
     */
    public static int WhiteAlpha(final float alpha) {
        return AlphaColor(-1, alpha);
    }

    /**
     * Alpha 값을 가진 Black 으로 바꿔주는 함수.
     */
    public static int BlackAlpha(final float alpha) {
        // -16777216 is 0xFF000000; only its RGB (black) is used here.
        return AlphaColor(-16777216, alpha);
    }

    /**
     * 문자열 형식의 16진수 컬러 코드('#'으로 시작)를 컬러형 값으로 바꾼다. 실패하면 기본값을 리턴한다.
     */
    public static int ParseColor(final String colorString, final int defaultColor) {
        // Only strings starting with '#' reach Color.parseColor. Names such as "red", null, empty
        // or malformed input return defaultColor.
        if (colorString != null) {
            if (colorString.length() > 0) {
                if (colorString.charAt(0) == '#') {
                    try {
                        return Color.parseColor(colorString);
                    }
                    catch (IllegalArgumentException e) {}
                }
            }
        }
        return defaultColor;
    }

}
