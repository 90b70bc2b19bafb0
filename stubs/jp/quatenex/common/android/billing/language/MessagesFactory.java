// Stand-in for a class of the outside in-app billing library (not served anywhere): the message set of a
// locale flag (English unless Chinese).
package jp.quatenex.common.android.billing.language;

import jp.quatenex.common.android.billing.commons.LocaleFlag;

public class MessagesFactory {
    public static Messages getMessages(LocaleFlag flag) {
        if (flag == LocaleFlag.ZH_TW) return new MessagesZhTw();
        if (flag == LocaleFlag.ZH_CN) return new MessagesZhCn();
        return new MessagesEn();
    }
}
