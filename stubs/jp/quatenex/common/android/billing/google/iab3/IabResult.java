// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): a store response code
// (0 OK, 1 user canceled, 4 item unavailable, 7 already owned, 8 not owned; negative = helper errors).
package jp.quatenex.common.android.billing.google.iab3;

public class IabResult {
    private int response;
    private String message;

    public IabResult(int response) {
        setResponse(response);
    }

    public IabResult(int response, String message) {
        setResponse(response, message);
    }

    public void setResponse(int response) {
        setResponse(response, describe(response));
    }

    public void setResponse(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    static String describe(int response) {
        switch (response) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            default: return "Unknown (" + response + ")";
        }
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
