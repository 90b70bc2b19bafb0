package com.linecorp.abc.z;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 일반적으로 쓸 수 있는 기능들을 모아놓은 클래스 입니다
 */
public class ZFunc
{
    // 기본 로캘의 숫자 포맷
    private static final NumberFormat numberFormat;

    static {
        // Created once for the default locale at class load, so later locale changes are not
        // picked up.
        numberFormat = NumberFormat.getInstance();
    }

    /**
     * 매개변수로 지정된 String을 md5 코드로 바꾸어 16진수 문자열로 만들어주는 함수 입니다.
     * 
     * @param data md5 알고리즘을 적용시킬 원본 문자열 데이터
     * @return data의 md5 결과를 16진수로 나타낸 문자열 (실패시 null)
     */
    public static String toMD5(final String data) {
        String md5 = null;
        try {
            //Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // data must be non-null; a null throws an exception this catch does not handle.
            // getBytes() uses the platform charset, so non-ASCII input hashes per that charset.
            digest.update(data.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. So
                // 0x0A becomes "10a" and then "0a". The output is always 32 lowercase hex
                // characters.
                String h = Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1);
                hexString.append(h);
            }
            md5 = hexString.toString();
        }
        catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 provider lands here, and then null is returned.
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 지정된 ArrayList 에서 임의의 오브젝트를 떼어내 맨처음에 붙이는 방식으로 섞어버린다.
     * 
     * @param arrayToPatternize 섞고 싶은 배열
     */
    public static void ShakeArraylist(final ArrayList arrayToPatternize) {
        // Makes 2*size moves, each taking a random element to the front. The list is changed in
        // place, and an empty list is left as is.
        final int max = arrayToPatternize.size();
        for (int i = 0; i < max * 2; ++i) {
            final int index = MAKE_RANDOM_INT(0, max - 1);
            arrayToPatternize.add(0, arrayToPatternize.remove(index));
        }
    }

    /**
     * 이미지 로딩시 너무 큰 이미지에 대한 적절한 Sampling Rate를 계산해준다. (나누기 기준이되는 float 값은 디바이스 픽셀로
     * 넣어라)
     * 
     * @param reqWidth 화면 너비(디바이스 픽셀 기준)
     * @param reqHeight 화면 높이(디바이스 픽셀 기준)
     * @param imageRawWitdth 메타데이터에 적혀 있는 원본 이미지 자체의 너비
     * @param imageRawHeight 메타데이터에 적혀 있는 원본 이미지 자체의 높이
     * @param safeP 이 픽셀 수(가로세로곱)보다 작아지면 Sampling Rate를 한 단계 되돌림
     * @return Sampling Rate (1이면 변경 필요 없는 경우, 2면 1/2사이즈로)
     */
    public static int CalculateInSampleSize(float reqWidth, float reqHeight,
            float imageRawWitdth, float imageRawHeight,
            final int safeP) {
        int inSampleSize = 1;

        // Halves both sides while both exceed the request, so the loop stops once either side
        // fits. For 4000x3000 into 1000x1000 it goes 2000x1500 (2), then 1000x750 (4).
        while (imageRawWitdth > reqWidth && imageRawHeight > reqHeight) {
            imageRawHeight /= 2;
            imageRawWitdth /= 2;
            inSampleSize *= 2;
        }

        if (inSampleSize > 1) {
            // Doubling each side undoes the last halving, giving the pixel count at the previous
            // rate. Continuing the example, 2000*1500 = 3,000,000. With safeP 4,000,000 the result
            // falls back to 2.
            final float totalRawP = (imageRawWitdth * 2) * (imageRawHeight * 2);
            if (totalRawP < safeP) {
                inSampleSize /= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * from~to 범위에서 gap 값을 제외한 랜덤 정수를 만든다.
     * 
     * @param from 시작값
     * @param to 끝값
     * @param gap 제외할 값
     * @return 정수형 랜덤값
     */
    public static int MAKE_RANDOM_INT_WITHOUT_THE_VALUE(final int from, final int to, final int gap) {
        // Redraws until the value differs from gap. The range must hold at least one value other
        // than gap, or the recursion never ends.
        final int rh = MAKE_RANDOM_INT(from, to);
        if (rh == gap) {
            return MAKE_RANDOM_INT_WITHOUT_THE_VALUE(from, to, gap);
        }
        return rh;
    }

    /**
     * 현재 Random을 얻어내고 이것을 주어진 값들로 제한한 상태로 만들어주는 함수
     * 
     * @param randomAlgoFrom 시작값
     * @param randomAlgo 끝값
     * @return 정수형 랜덤값
     */
    public static int MAKE_RANDOM_INT(final int randomAlgoFrom, final int randomAlgo) {
        // 범위에 값이 하나 이하인 경우는 시작값을 그대로 리턴
        final int diffData = randomAlgo - randomAlgoFrom + 1;
        // When to <= from, from is returned; the bounds are not swapped.
        if (diffData <= 1) {
            return randomAlgoFrom;
        }
        // A draw in 0..999,999,999 is reduced modulo the range size, so both ends are inclusive.
        // For example, from 3 to 5 yields 3, 4 or 5.
        return ((int)(Math.random() * (1000000000)) % (diffData)) + randomAlgoFrom;
    }

    /**
     * 현재 Random을 얻어내고 이것을 주어진 값들로 제한한 상태로 만들어주는 함수
     * 
     * @param randomAlgoFrom 시작값
     * @param gap 끝값
     * @return 실수형 랜덤값
     */
    public static float MAKE_RANDOM_FLOAT(final float randomAlgoFrom, final float gap) {
        // Uniform in [from, gap) because Math.random() is below 1. Here gap is the upper end.
        return (float)(randomAlgoFrom + ((gap - randomAlgoFrom) * Math.random()));
    }

    /**
     * 참과 거짓을 랜덤으로 만들어낸다. (-5~5 사이의 랜덤 정수가 양수일 때 참)
     * 
     * @return 랜덤 참/거짓
     */
    public static boolean MAKE_RANDOM_BOOLEAN() {
        // -5..5 holds 11 values and 5 are positive, so true comes up about 5 times in 11.
        final int cda = MAKE_RANDOM_INT(-5, 5);
        return cda > 0;
    }


    /**
     * 점과 점간의 거리를 구합니다.
     * 
     * @param first_x 첫번째 점의 x
     * @param first_y 첫번째 점의 y
     * @param second_x 두번째 점의 x
     * @param second_y 두번째 점의 y
     * @return 두 점 사이의 거리
     */
    public static float Distance(final float first_x, final float first_y, final float second_x, final float second_y) {
        return (float)Math.sqrt(Distance2(first_x, first_y, second_x, second_y));
    }

    /**
     * 점과 0,0(원점) 간의 거리를 구합니다.
     * 
     * @param one_x 첫번째 점의 x
     * @param one_y 첫번째 점의 y
     * @return 거리
     */
    public static float Distance(final float one_x, final float one_y) {
        return (float)Math.sqrt(Distance2(one_x, one_y));
    }

    /**
     * 숫자를 기본 로캘의 숫자 형식(자릿수 구분 등)으로 포맷한다.
     * 
     * @param Target 넣고자 하는 숫자
     * @return 포멧된 문자열
     */
    public static String MakeNumberFormatString(final int Target) {
        final String retString = ZFunc.numberFormat.format(Target);
        return retString;
    }

    /**
     * 문자열을 정수의 숫자형태로 바꾼다. (실패시 기본값 리턴. 예를들어 abc123abc 같은 경우)
     * 
     * @param numericString 소스 숫자 문자열
     * @param valueOnParseFailed 포멧에 문제가 있을 때의 대비값
     * @return 성공시 소스, 실패시 기본값
     */
    public static int stringToInt(final String numericString, final int valueOnParseFailed) {

        try {
            // Accepts an optional sign but no spaces or decimals. Null also throws
            // NumberFormatException and returns the default.
            return Integer.parseInt(numericString);
        }
        catch (NumberFormatException e) {
            return valueOnParseFailed;
        }
    }

    /**
     * 비트맵 객체를 JPEG 파일 형태로 저장하는 메소드
     * 
     * @param bitmapOrigin 파일로 변환시키고자 하는 비트맵 객체 원본
     * @param saveTarget 파일의 저장 위치(File 형태)
     * @return 성공여부
     */
    public static boolean SaveBitmapToFile(final Bitmap bitmapOrigin, final File saveTarget) {

        boolean retSuccessful = true;

        try {
            final FileOutputStream fos = new FileOutputStream(saveTarget);
            // JPEG at quality 100. JPEG has no alpha channel, so transparency is lost.
            retSuccessful = bitmapOrigin.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        }
        catch (IOException e) {
            retSuccessful = false;
        }

        return retSuccessful;
    }

    /**
     * 점과 0,0(원점) 간의 제곱거리를 구합니다.
     * 
     * @param one_x 점의 x
     * @param one_y 점의 y
     * @return 제곱거리
     */
    public static float Distance2(final float one_x, final float one_y) {
        // Skips sqrt, which is enough for comparing distances; (3, 4) gives 25.
        final float xx = one_x * one_x;
        final float yy = one_y * one_y;
        return xx + yy;
    }

    /**
     * 두점의 제곱거리를 구합니다. 즉 보통의 두배 거리면 이 값은 4배가 됩니다.
     * 
     * @param first_x 첫번째 점의 x
     * @param first_y 첫번째 점의 y
     * @param second_x 두번째 점의 x
     * @param second_y 두번째 점의 y
     * @return 제곱거리
     */
    public static float Distance2(final float first_x, final float first_y,
            final float second_x, final float second_y) {
        // Swapping the points only flips signs, and squaring removes them.
        final float xx = second_x - first_x;
        final float yy = second_y - first_y;
        return Distance2(xx, yy);
    }

}
