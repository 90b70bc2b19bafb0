// Stand-in for a class of the outside in-app billing library (not served anywhere): the fields every
// request (restore, subscription validation, cancel) shares.
package jp.quatenex.common.android.billing;

import java.util.Locale;

public class ActionRequest {
    public Locale locale = Locale.getDefault();
    public PG pg = PG.DEFAULT;
    public String returnParam = "";
    public boolean progress = false;

    @Override
    public String toString() {
        return "ActionRequest [locale=" + locale + ", pg=" + pg + ", returnParam='" + returnParam + "']";
    }
}
