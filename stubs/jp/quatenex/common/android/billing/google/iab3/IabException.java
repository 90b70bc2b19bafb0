// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): a failed store call.
package jp.quatenex.common.android.billing.google.iab3;

public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
