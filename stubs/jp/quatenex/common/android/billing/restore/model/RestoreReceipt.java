// Stand-in for a class of the outside in-app billing library (not served anywhere): the receipts and
// signatures of the owned purchases, sent for a restore.
package jp.quatenex.common.android.billing.restore.model;

import java.util.ArrayList;
import java.util.List;

public class RestoreReceipt {
    public final List<String> receipts = new ArrayList<String>();
    public final List<String> signatures = new ArrayList<String>();
    public String iabVersion = "3";
}
