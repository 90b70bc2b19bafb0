// Stand-in for Google Play in-app billing v3 (a device service that can't be had here). It answers
// as a store where nothing has been paid for: the inventory holds only purchases made through it,
// and a purchase flow ends "user canceled" (or "item unavailable" for a product not in the
// catalogue, "already owned" for one still owned) unless a test's own markPaid call says the buyer
// pays. The catalogue starts empty; a test (or the app's setup) fills it with addProduct. Answers
// to a purchase flow and to async calls come on the main thread, as the store's would.
package jp.quatenex.common.android.billing.google.iab3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

public class IabHelper {
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<String, SkuDetails>();
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private static final Set<String> paid = new HashSet<String>();
    private static int orderCount = 0;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AsyncExecutor asyncExecutor = new AsyncExecutor();
    private boolean setupDone = false;
    private OnIabPurchaseFinishedListener pendingPurchase = null;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Puts a product in the store's catalogue (itemType "inapp" or "subs"). */
    public static synchronized void addProduct(String itemType, String sku, String title, String description,
            long priceAmountMicros, String priceCurrencyCode) {
        catalogue.put(itemType + ":" + sku, new SkuDetails(itemType, sku, title, description, priceAmountMicros, priceCurrencyCode));
    }

    /** The buyer pays in the next purchase flow of this product. Only a test calls this. */
    public static synchronized void markPaid(String sku) {
        paid.add(sku);
    }

    /** Empties catalogue, inventory and paid marks. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        paid.clear();
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        }
    }

    public void dispose() {
        setupDone = false;
        pendingPurchase = null;
    }

    public int isBillingSupported(int apiVersion) throws RemoteException {
        return setupDone ? 0 : 3;
    }

    public int isBillingSupported(int apiVersion, String itemType) throws RemoteException {
        return setupDone ? 0 : 3;
    }

    public void launchPurchaseFlow(Activity activity, List<String> oldSkus, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        IabResult result;
        Purchase purchase = null;
        synchronized (IabHelper.class) {
            if (!catalogue.containsKey(itemType + ":" + sku)) {
                result = new IabResult(4);
            } else if (findOwned(sku) != null) {
                result = new IabResult(7);
            } else if (!paid.remove(sku)) {
                result = new IabResult(1);
            } else {
                purchase = newPurchase(itemType, sku, developerPayload);
                owned.add(purchase);
                result = new IabResult(0);
            }
        }
        pendingPurchase = listener;
        final IabResult finalResult = result;
        final Purchase finalPurchase = purchase;
        handler.post(new Runnable() {
            @Override
            public void run() {
                endPurchaseFlow(finalResult, finalPurchase);
            }
        });
    }

    private Purchase newPurchase(String itemType, String sku, String developerPayload) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA.STANDIN-" + (++orderCount));
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            json.put("purchaseToken", UUID.randomUUID().toString());
            return new Purchase(itemType, json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the purchase flow in progress, if any, with this result. */
    public void EndPurchaseFlow(IabResult result) {
        endPurchaseFlow(result, null);
    }

    private void endPurchaseFlow(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = pendingPurchase;
        pendingPurchase = null;
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /**
     * This store answers a purchase flow itself (no store activity runs), so no activity result is
     * its own; returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public SkuDetailResult querySkuDetails(String itemType, ArrayList<String> skus) {
        SkuDetailResult result = new SkuDetailResult(0, "OK");
        synchronized (IabHelper.class) {
            for (String sku : skus) {
                SkuDetails details = catalogue.get(itemType + ":" + sku);
                if (details != null) result.getSkuDetailList().add(details);
            }
        }
        return result;
    }

    /** Returns 0 when the purchase was owned and is now consumed, 8 when it is not owned. */
    public int consume(SimplePurchase purchase) throws IabException {
        if (!setupDone) throw new IabException("Billing helper is not set up.");
        synchronized (IabHelper.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                Purchase p = it.next();
                if (p.getSku().equals(purchase.mSku) && p.getToken().equals(purchase.mToken)) {
                    it.remove();
                    return 0;
                }
            }
        }
        return 8;
    }

    public void consumeAsync(final SimplePurchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    result = new IabResult(consume(purchase));
                } catch (IabException e) {
                    result = new IabResult(-1, e.getMessage());
                }
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public GetPurchaseResult queryInventory(String itemType) throws IabException {
        if (!setupDone) throw new IabException("Billing helper is not set up.");
        GetPurchaseResult result = new GetPurchaseResult(0);
        synchronized (IabHelper.class) {
            for (Purchase p : owned) {
                if (p.getItemType().equals(itemType)) result.getPurchaseList().add(p);
            }
        }
        return result;
    }

    /** Queries the "inapp" inventory off the main thread and answers on it. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        asyncExecutor.executeAsync(new Callable<Void>() {
            @Override
            public Void call() {
                GetPurchaseResult inventory;
                try {
                    inventory = queryInventory("inapp");
                } catch (IabException e) {
                    inventory = new GetPurchaseResult(-1);
                }
                final GetPurchaseResult finalInventory = inventory;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(new IabResult(finalInventory.getResponseCode()), finalInventory);
                    }
                });
                return null;
            }
        });
    }

    private static Purchase findOwned(String sku) {
        for (Purchase p : owned) {
            if (p.getSku().equals(sku)) return p;
        }
        return null;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(SimplePurchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, GetPurchaseResult inventory);
    }
}
