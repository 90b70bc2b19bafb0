// Stand-in for a class of the outside in-app billing library (not served anywhere): POSTs the request's
// body to its URL; HttpAPICaller reads the answer.
package jp.quatenex.common.android.billing.api.request.helper;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import jp.quatenex.common.android.billing.api.util.HttpUtil;
import jp.quatenex.common.android.billing.commons.HttpUrlConnectionRequest;

public class HttpPostAPICaller extends HttpAPICaller {
    @Override
    public HttpURLConnection createHttpUrlConnection(HttpUrlConnectionRequest request) throws Exception {
        HttpURLConnection connection = HttpUtil.getHttpUrlConnection(request.url, "POST", request.getContentType());
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(request.getBody().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return connection;
    }
}
