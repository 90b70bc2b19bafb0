// Stand-in for a class of the outside in-app billing library (not served anywhere): store item types; the
// text form is the store's item type ("inapp", "subs").
package jp.quatenex.common.android.billing.model;

public enum ProductType {
    INAPP("inapp"),
    SUBSCRIPTION("subs");

    private final String itemType;

    ProductType(String itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return itemType;
    }
}
