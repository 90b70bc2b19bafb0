// Stand-in for a class of the outside in-app billing library (not served anywhere): which message set a
// locale gets: Traditional Chinese (TW, HK, MO or Hant), Simplified Chinese, or English for the rest.
package jp.quatenex.common.android.billing.commons;

import java.util.Locale;

public enum LocaleFlag {
    EN, ZH_CN, ZH_TW;

    public static LocaleFlag getInstance(Locale locale) {
        if (locale == null || !"zh".equals(locale.getLanguage())) return EN;
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return ZH_TW;
        }
        return ZH_CN;
    }
}
