// Stand-in for a class of the outside in-app billing library (not served anywhere): one row of the local
// purchase table: a confirm and the step it reached (3 bought, 4 confirmed, 10 subscription saved).
package jp.quatenex.common.android.billing.google.model;

public class PurchaseDbData {
    public final ConfirmInfoGoogleV3 ci;
    public final int purchaseStep;
    public final long purchaseTime;

    public PurchaseDbData(ConfirmInfoGoogleV3 ci, int purchaseStep, long purchaseTime) {
        this.ci = ci;
        this.purchaseStep = purchaseStep;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        return "PurchaseDbData [ci=" + ci + ", purchaseStep=" + purchaseStep + ", purchaseTime=" + purchaseTime + "]";
    }
}
