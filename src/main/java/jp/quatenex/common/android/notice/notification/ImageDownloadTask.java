/*
 * Background task that downloads the image at a URL into memory and stores the bytes for a
 * notification id. doInBackground runs the download. onPostExecute passes any non-null result to
 * NotificationPrefDBHelper.insertBannerImg together with the URL and id. Every failure path yields
 * null, so nothing is written to the database when the download fails.
 */
package jp.quatenex.common.android.notice.notification;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.CustomAsyncTask;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;

public class ImageDownloadTask extends CustomAsyncTask<Void, Void, byte[]>{
    
    private static LogObject log = new LogObject("LAN-ImageDownloadTask");
    String imageUrl = null;
    long notiId = 0;

    public ImageDownloadTask(String imageUrl, long notiId) {
        this.imageUrl = imageUrl;
        this.notiId = notiId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        return downloadImage();
    }

    /**
     * A null result from a failed or skipped download is dropped here without any database write.
     */
    @Override
    protected void onPostExecute(byte[] bytes) {
        // db insert
        if (bytes != null) {
            new NotificationPrefDBHelper(LineNoticeConfig.getContext()).insertBannerImg(imageUrl, notiId, bytes);
        }
        super.onPostExecute(bytes);
    }

    /**
     * Returns null for an empty URL, a malformed URL or any IOException during the connection or
     * read. Otherwise it returns the whole response body.
     */
    private byte[] downloadImage() {
        log.info("downloadImage imageUrl:" + imageUrl);
        if (StringUtils.isEmpty(imageUrl)) {
            Log.e("error", "ImageDownloadTask downloadImage imageUrl is null!");
            return null;
        }
        long start = System.currentTimeMillis();
        byte[] resultByte = null;
        URL url = null;
        HttpURLConnection con = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            // Trims the URL first, so stray surrounding whitespace does not make it malformed.
            url = new URL(imageUrl.trim());
            con = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            bufferedInputStream = new BufferedInputStream(con.getInputStream());
            outputStream = new ByteArrayOutputStream();
            // Uses a 1 MiB buffer, so most images are copied in a few reads; the loop still
            // handles larger bodies.
            byte[] buffer = new byte[1024*1024];
            int length = 0;

            // read returns -1 at end of stream, which ends the loop. A read of zero bytes would
            // also stop it.
            while ((length = bufferedInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // This is reached only if the whole body was read, so a failure part way through
            // discards the partial data and returns null.
            resultByte = outputStream.toByteArray();

        } catch (MalformedURLException e1) {
            Log.e("error", "ImageDownloadTask e1:" + e1);
        } catch (IOException e2) {
            Log.e("error", "ImageDownloadTask e2:" + e2);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                    Log.e("error", "ImageDownloadTask e3:" + e3);
                }
            }

            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException  e4) {
                    Log.e("error", "ImageDownloadTask e4:" + e4);
                }
            }

            if (con != null) {
                con.disconnect();
            }
        }
        
        // The elapsed download time is logged only in debug builds.
        if (LineNoticeConfig.isDebug()) {
            log.info("downloadImage time:" + (System.currentTimeMillis() - start));
        }
        return resultByte;
    }



}
