// Stand-in for a class of the outside in-app billing library (not served anywhere): what is being bought,
// by whom, through which store.
package jp.quatenex.common.android.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.quatenex.common.android.billing.model.ProductType;

public class PurchaseInfo implements Cloneable {
    public PG pg = PG.DEFAULT;
    public String productId = "";
    public ProductType productType = ProductType.INAPP;
    public boolean consumable = false;
    public String userHash = "";
    public Locale locale = Locale.getDefault();
    public String returnParam = "";
    public String appstoreLocation = "";
    public String receiverUser = "";
    public String redirectUrl = "";
    public Map<String, String> apiParam = new HashMap<String, String>();
    public List<String> oldSkus = null;

    @Override
    public PurchaseInfo clone() {
        try {
            PurchaseInfo copy = (PurchaseInfo) super.clone();
            copy.apiParam = new HashMap<String, String>(apiParam);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "PurchaseInfo [pg=" + pg + ", productId=" + productId + ", productType=" + productType
                + ", consumable=" + consumable + ", locale=" + locale + "]";
    }
}
