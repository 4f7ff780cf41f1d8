/*
 * Sets up in-app billing through IabHelper and tracks whether billing is ready. init releases any
 * earlier helper and loads the kept and consumed item lists from resources. It then starts setup
 * and, once setup succeeds, queries the inventory of both lists; finish records the outcome in
 * prepared and tells the optional listener. safePurchaseFlow and getPurchases check prepared
 * first, so they do no billing work until setup and the query have both succeeded.
 * consumeAsyncIfNeed consumes only skus from the consumed list, and handleActivityResult hands
 * purchase results to the helper.
 */
package jp.co.welrovan.iab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.welrovan.collecthamster.R;

/**
 * アプリ内課金. Sets up Google Play billing and answers for the app's items: manage_items are kept
 * once bought, unmanage_items are consumed.
 */
public class IabManager {
    private static final String TAG = "IabManager";

    /** Hears whether billing was set up and the inventory read. */
    public interface IabPrepareFinishListener {
        void onIabPrepared(boolean success);
    }

    private IabHelper helper;
    /**
     * Set true only by finish, and only after setup and the inventory query have both succeeded;
     * dispose and a new init reset it to false.
     */
    private boolean prepared = false;
    private List<String> manageItems = new ArrayList<String>();
    private List<String> unmanageItems = new ArrayList<String>();

    public void init(Activity activity) {
        init(activity, null);
    }

    /** Sets up billing, then reads the inventory of the app's items. */
    public void init(Activity activity, final IabPrepareFinishListener listener) {
        // Releasing the previous helper first means a second init leaves one live helper, with
        // prepared false until the new setup ends.
        dispose();
        manageItems = Arrays.asList(activity.getResources().getStringArray(R.array.manage_items));
        unmanageItems = Arrays.asList(activity.getResources().getStringArray(R.array.unmanage_items));
        helper = new IabHelper(activity, activity.getString(R.string.google_app_public_key));
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    Log.e(TAG, "setup: " + result.getMessage());
                    finish(listener, false);
                    return;
                }
                // The true argument asks for item details as well as purchases, for every sku in
                // both lists.
                helper.queryInventoryAsync(true, allItems(), new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if (result.isFailure()) {
                            Log.e(TAG, "inventory: " + result.getMessage());
                        }
                        // A failed inventory query still reaches the listener, with success false,
                        // so callers always hear back once setup has started.
                        finish(listener, result.isSuccess());
                    }
                });
            }
        });
    }

    private void finish(IabPrepareFinishListener listener, boolean success) {
        // Written before the listener runs, so inside the listener isPrepared already matches
        // success.
        prepared = success;
        if (listener != null) {
            listener.onIabPrepared(success);
        }
    }

    private List<String> allItems() {
        // Kept items come first, then consumed ones; a sku in both arrays appears twice.
        List<String> items = new ArrayList<String>(manageItems);
        items.addAll(unmanageItems);
        return items;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the purchase; false, starting nothing, when billing is not ready for it. */
    public boolean safePurchaseFlow(Activity activity, String productId, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
        if (!prepared) {
            return false;
        }
        try {
            // An IllegalStateException from launchPurchaseFlow is logged and turned into false, so
            // the caller sees that no flow was started.
            helper.launchPurchaseFlow(activity, productId, requestCode, listener);
            return true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "purchase: " + e.getMessage());
            return false;
        }
    }

    /** Consumes the purchase when it is a consumable item. */
    public void consumeAsyncIfNeed(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        // Skus from the kept list, or skus in neither list, are left alone, and the listener is
        // not called for them.
        if (helper != null && unmanageItems.contains(purchase.getSku())) {
            helper.consumeAsync(purchase, listener);
        }
    }

    /** The managed items the user owns, for restore. */
    public List<String> getPurchases() {
        List<String> owned = new ArrayList<String>();
        if (!prepared) {
            return owned;
        }
        // A query that runs on the calling thread, without item details, over the kept items only.
        Inventory inventory = helper.queryInventory(false, manageItems);
        // Returns only the kept items that are owned, in the order of the manage_items array.
        for (String sku : manageItems) {
            if (inventory.hasPurchase(sku)) {
                owned.add(sku);
            }
        }
        return owned;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when there is no helper, so the activity can handle the result itself.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        prepared = false;
    }
}
