/*
 * Runs one HTTP request through a connection supplied by the subclass, reads the body as UTF-8 and
 * turns every outcome into an HttpAPICallResult with a BillingError status code: 0 with the body
 * on success, 92 for HTTP errors or setup failures, 91 once reading keeps failing. An IOException
 * while reading triggers up to three retries by recursion on the same connection, counted in
 * instance state.
 */
package jp.quatenex.common.android.billing.api.request.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.api.util.HttpUtil;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.HttpUrlConnectionRequest;

public abstract class HttpAPICaller {
    public static BillingLog log = new BillingLog("billing");
    
    private final int retryMax = 3;
    private int retryCount = 0;
    
    public HttpAPICallResult executeAPICall(HttpUrlConnectionRequest request) {
        HttpUtil.checkApiDelay();
        
        HttpAPICallResult result = new HttpAPICallResult();
        
        HttpURLConnection connect = null;
        try {
            connect = createHttpUrlConnection(request);
            result = connect(connect);
        } catch (Exception e) {
            log.error("executeAPICall HttpsUrlConnection Create Error" + request.toString(), e);
            result.status = BillingError.STATUS_SERVER;
            result.message = "IOException";
        } finally {
            if (connect != null)
                connect.disconnect();
        }
        
        return result;
    }
    
    private HttpAPICallResult connect(HttpURLConnection connection) {
        
        BufferedReader reader = null;
        HttpAPICallResult result = new HttpAPICallResult();
        try {
            // Status 400 or above is treated as failure without reading any body.
            if (connection.getResponseCode() >= 400) {
                result.status = BillingError.STATUS_SERVER;
                log.warn("Http Communication Fail\nHttp Status : " + result.status + result.message);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so a multi-line body arrives joined without
                    // them.
                    stringBuilder.append(line);
                }
                result.status = BillingError.SUCCESS;
                result.responseBody = stringBuilder.toString();
                log.info("Http Communication Success\nData : " + result.responseBody);
            }
        } catch (IOException e) {
            // With retryMax 3, connect runs at most four times: the first try plus three retries,
            // after which status 91 is returned.
            if (retryCount < retryMax) {
                retryCount++;
                result = connect(connection);
            } else {
                log.error("Post Request Fail(connection process error)", e);
                result.status = BillingError.STATUS_NETWORK;
                result.message = "IOException";
            }
        } finally {
            // Every level of the recursion resets the counter on the way out, so the next
            // executeAPICall starts at zero.
            retryCount = 0;
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    log.error("Post Request Fail(closing buffered reader)", e);
                    // A close failure overrides even a successful read with 92.
                    result.status = BillingError.STATUS_SERVER;
                    result.message = "IOException";
                }
            }
        }
        return result;
    }
    
    /**
     * Subclasses build and configure the connection; any exception thrown here becomes status 92
     * in executeAPICall.
     */
    public abstract HttpURLConnection createHttpUrlConnection(HttpUrlConnectionRequest request) throws Exception;
}
