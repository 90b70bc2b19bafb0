/*
 * Shared HTTP helpers for billing API calls. getHttpUrlConnection builds a configured connection
 * that is not yet connected. checkApiDelay pauses the calling thread to simulate a slow API, but
 * only when test settings turn it on.
 */
package jp.quatenex.common.android.billing.api.util;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.test.BillingTestConfig;

public class HttpUtil {

    public static BillingLog log = new BillingLog("billing");

    public static final String jsonContentType = "application/json";
    public static final String plainTextContentType = "text/plain";
    public static final String urlEncodedContentType = "application/x-www-form-urlencoded";

    /**
     * 15 seconds (1000 × 15 ms), used for both the connect timeout and the read timeout.
     */
    private static final int CONNECTION_TIME_OUT = 1000 * 15;

    /**
     * @param url
     * @param method (GET/POST)
     * @param contentType
     */
    public static HttpURLConnection getHttpUrlConnection(String url, String method, String contentType) throws IOException {
        URL aURL = new URL(url);
        // The connection is wrapped by Firebase Performance so its request is recorded. A URL that
        // does not parse throws MalformedURLException, which is an IOException.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(aURL.openConnection());
        connection.setConnectTimeout(CONNECTION_TIME_OUT);
        connection.setReadTimeout(CONNECTION_TIME_OUT);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        return connection;
    }

    public static void checkApiDelay() {
        if (BillingTestConfig.useApiDelay) {
            log.debug("checkApiDelay start");
            try {
                // An interrupt ends the sleep early and is ignored.
                Thread.sleep(BillingTestConfig.apiDelayTime);
            } catch (InterruptedException e) {
            }
            log.debug("checkApiDelay end");
        }
    }
}
