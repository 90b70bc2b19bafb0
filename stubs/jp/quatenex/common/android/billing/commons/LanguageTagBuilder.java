// Stand-in for a class of the outside in-app billing library (not served anywhere): the language tag sent
// to the billing server (e.g. "zh-TW", "en-US").
package jp.quatenex.common.android.billing.commons;

import java.util.Locale;

public class LanguageTagBuilder {
    public static String build(Locale locale) {
        return (locale != null ? locale : Locale.getDefault()).toLanguageTag();
    }
}
