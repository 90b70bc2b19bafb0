// Stand-in for a class of the outside in-app billing library (not served anywhere): the text for an error
// status; a status without its own text gets "try again".
package jp.quatenex.common.android.billing.language;

import java.util.Locale;

import jp.quatenex.common.android.billing.commons.LocaleFlag;

public class ErrorMsgHandler {
    public static String getMessage(Locale locale, int status) {
        return getMessage(MessagesFactory.getMessages(LocaleFlag.getInstance(locale)), status);
    }

    public static String getMessage(Messages m, int status) {
        switch (status) {
            case 101: return m.getError101();
            case 102: return m.getError102();
            case 121: return m.getError121();
            case 122: return m.getError122();
            case 191: return m.getError191();
            case 199: return m.getError199();
            case 201: return m.getError201();
            case 202: return m.getError202();
            case 291: return m.getError291();
            case 292: return m.getError292();
            case 293: return m.getError293();
            case 299: return m.getError299();
            case 301: return m.getError301();
            case 302: return m.getError302();
            case 399: return m.getError399();
            case 401: return m.getError401();
            case 402: return m.getError402();
            case 442: return m.getError442();
            case 443: return m.getError443();
            case 491: return m.getError491();
            case 492: return m.getError492();
            case 493: return m.getError493();
            case 499: return m.getError499();
            case 599: return m.getError599();
            default: return m.getErrorTryAgain();
        }
    }
}
