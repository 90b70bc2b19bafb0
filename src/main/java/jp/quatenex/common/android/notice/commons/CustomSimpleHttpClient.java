/*
 * Minimal GET client over HttpURLConnection with Firebase Performance instrumentation. get()
 * builds a query URL, opens the connection and keeps the connection and its buffered stream in
 * fields. getStatusCode() and close() then work on that same connection, so a caller reads the
 * returned stream, may ask for the status, and must call close() to release both. Because this
 * state is held per instance, one instance serves one request at a time. The connect timeout comes
 * from LineNoticeConfig and the read timeout is fixed.
 */
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;

// CHECKSTYLE:OFF
public class CustomSimpleHttpClient implements Closeable {

    private static final LogObject log = new LogObject("CustomSimpleHttpClient");
    private static final String USER_AGENT = "User-Agent";

    /**
     * Read timeout in milliseconds applied to every GET; the connect timeout is configured
     * separately.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = 20000;
    private URL url;
    private InputStream inputStream;

    private HttpURLConnection httpURLConnection;

    private HttpRequestRetryHandler httpRequestRetryHandler = null;
    private String userAgent;

    public CustomSimpleHttpClient(String userAgent) {
        this.userAgent = userAgent;
        log.info("user-agent:" + userAgent);
    }

    protected static String makeUrl(String baseUrl, List<NameValuePair> params) {
        boolean first = baseUrl.indexOf('?') > 0;
        // Presizes the builder with a rough allowance of 30 characters per parameter to avoid
        // regrowth.
        StringBuilder sb = new StringBuilder(baseUrl.length() + params.size() * 30);
        sb.append(baseUrl);
        int nameValuePairListSize = params.size();
        for (int i = 0; i < nameValuePairListSize; i++) {
            NameValuePair nameValuePair = params.get(i);
            if (!first) {
                sb.append('?');
                first = true;
            } else {
                sb.append('&');
            }
            sb.append(nameValuePair.getName()).append('=').append(EscapeUtils.encodeUrl(nameValuePair.getValue()));
        }
        return sb.toString();
    }

    /**
     * Overwrites the url, connection and stream fields, so a previous request should be closed
     * first. The returned stream belongs to this client and is closed by close().
     */
    public InputStream get(String requestUrl, List<NameValuePair> params) throws Exception {
        log.info("get before make url:" + requestUrl);
        requestUrl = makeUrl(requestUrl, params);
        log.info("get after make url:" + requestUrl);

        url = new URL(requestUrl);
        httpURLConnection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setConnectTimeout(LineNoticeConfig.getConnectionTimeout());
        httpURLConnection.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);

        // An empty agent falls back to the platform default and is saved to the field, so later
        // calls reuse it. The header is set only if some non-empty value results.
        if (StringUtils.isEmpty(userAgent)) {
            userAgent = HttpURLConnection.getDefaultRequestProperty(USER_AGENT);
        }
        if (!StringUtils.isEmpty(userAgent)) {
            httpURLConnection.setRequestProperty(USER_AGENT, userAgent);
        }
        
        if (LineNoticeConfig.isDebug()) {
            log.info("get confirm user-agent:" + httpURLConnection.getRequestProperty(USER_AGENT));
        }
        // Opening the input stream sends the request. For HTTP error statuses HttpURLConnection
        // throws an IOException here, and it propagates to the caller.
        inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
        return inputStream;
    }

    /**
     * Returns -1 when get() has not been called, after close(), or if reading the response code
     * fails.
     */
    public int getStatusCode() {
        int statusCode = -1;
        try {
            if (httpURLConnection != null) {
                statusCode = httpURLConnection.getResponseCode();
            }
        } catch (IOException e) {
            Log.e("error", "getStatusCode e:", e);
        }
        log.info("get status code:" + statusCode);
        return statusCode;
    }

    /**
     * Failures are logged, not thrown, and both fields are nulled, so calling close() again does
     * nothing.
     */
    @Override
    public void close() throws IOException {
        if (inputStream != null) {
            try {
                log.info("close inputstream");
                inputStream.close();
            } catch (Exception e) {
                Log.e("error", "CustomSimpleHttpClient close e:" + e);
            } finally {
                inputStream = null;
            }
            inputStream = null;
        }

        if (httpURLConnection != null) {
            try {
                log.info("connection disconnect");
                httpURLConnection.disconnect();
            } catch (Exception e) {
                Log.e("error", "CustomSimpleHttpClient close e1:" + e);
            } finally {
                httpURLConnection = null;
            }
        }
    }

    public HttpRequestRetryHandler getHttpRequestRetryHandler() {
        return httpRequestRetryHandler;
    }

    public void setHttpRequestRetryHandler(HttpRequestRetryHandler httpRequestRetryHandler) {
        this.httpRequestRetryHandler = httpRequestRetryHandler;
    }

}
// CHECKSTYLE:ON
