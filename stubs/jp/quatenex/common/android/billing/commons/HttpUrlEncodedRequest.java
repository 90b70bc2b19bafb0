// Stand-in for a class of the outside in-app billing library (not served anywhere): a form-encoded
// (application/x-www-form-urlencoded) request; a null value is sent empty.
package jp.quatenex.common.android.billing.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.api.util.HttpUtil;

public class HttpUrlEncodedRequest extends HttpUrlConnectionRequest {
    private final LinkedHashMap<String, String> param;

    public HttpUrlEncodedRequest(String url, LinkedHashMap<String, String> param) {
        super(url);
        this.param = param;
    }

    @Override
    public String getContentType() {
        return HttpUtil.urlEncodedContentType;
    }

    @Override
    public String getBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : param.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                body.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
