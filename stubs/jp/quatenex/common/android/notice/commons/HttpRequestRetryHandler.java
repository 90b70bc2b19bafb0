// Stand-in for the vendor notice library's retry policy type (not served): CustomSimpleHttpClient
// only keeps one, so the type has no members here.
package jp.quatenex.common.android.notice.commons;

public interface HttpRequestRetryHandler {
}
