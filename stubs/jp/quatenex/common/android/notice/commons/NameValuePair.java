// Stand-in for the vendor notice library's query parameter (not served): one name and value.
package jp.quatenex.common.android.notice.commons;

public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
