// Stand-in for a class of the outside in-app billing library (not served anywhere): an HTTP request to
// a billing server URL, with its body and content type.
package jp.quatenex.common.android.billing.commons;

public abstract class HttpUrlConnectionRequest {
    public final String url;

    protected HttpUrlConnectionRequest(String url) {
        this.url = url;
    }

    public abstract String getContentType();

    public abstract String getBody();

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [url=" + url + "]";
    }
}
