/*
 * Tests the game's purchase calls against the billing stub. paidSkus decides whether a purchase
 * goes through and ownedSkus holds what was bought before; both are cleared before each test,
 * along with the Adbrix stub's last order. The answers reach the game as onPrepared, onPurchase
 * and onRestoreFinish only after idle(). Several tests also check that the progress dialog was
 * closed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.IabHelper;
import com.igaworks.adbrix.IgawAdbrix;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import jp.co.welrovan.ProgressDialog;
import jp.co.welrovan.iab.IabManager;

public class IapTest extends AppTest {
    @Before
    public void clearStore() {
        IabHelper.paidSkus.clear();
        IabHelper.ownedSkus.clear();
        IgawAdbrix.lastOrderId = null;
    }

    /** Gives the activity a billing manager that was never set up. */
    private IabManager unprepared() throws Exception {
        IabManager manager = new IabManager();
        // Reflection replaces the activity's private iabManager with one whose setup never ran, so
        // the next bridge call meets an unprepared manager.
        Field field = AppActivity.class.getDeclaredField("iabManager");
        field.setAccessible(true);
        field.set(activity, manager);
        return manager;
    }

    private boolean progressShown() {
        return ProgressDialog.getInstance(activity).isShowing();
    }

    @Test
    public void prepareIapAnswersPrepared() {
        launch();
        NativeBridge.prepareIap(5);
        idle();
        assertEquals("[onPrepared(5, true)]", calls());
        assertFalse(progressShown());
    }

    @Test
    public void prepareIapSetsUpBillingWhenNotPrepared() throws Exception {
        launch();
        IabManager manager = unprepared();
        NativeBridge.prepareIap(5);
        idle();
        assertEquals("[onPrepared(5, true)]", calls());
        assertTrue(manager.isPrepared());
        assertFalse(progressShown());
    }

    @Test
    public void unpaidPurchaseFails() {
        launch();
        NativeBridge.purchase("item.consumable.1", 6);
        idle();
        assertEquals("[onPurchase(item.consumable.1, 6, false)]", calls());
        assertFalse(progressShown());
        // A refused purchase must not be reported to the analytics stub.
        assertEquals(null, IgawAdbrix.lastOrderId);
    }

    @Test
    public void paidPurchaseConsumesOnlyConsumables() {
        launch();
        IabHelper.paidSkus.add("item.consumable.1");
        IabHelper.paidSkus.add("item.managed.1");
        NativeBridge.purchase("item.consumable.1", 6);
        idle();
        assertEquals("[onPurchase(item.consumable.1, 6, true)]", calls());
        // The stub's consumeAsync removes the SKU from ownedSkus, so its absence shows the
        // consumable was consumed; the managed item below stays owned.
        assertFalse(IabHelper.ownedSkus.contains("item.consumable.1"));
        assertEquals("item.consumable.1", IgawAdbrix.lastProduct.productId);
        String firstOrder = IgawAdbrix.lastOrderId;
        NativeBridge.purchase("item.managed.1", 6);
        idle();
        assertTrue(IabHelper.ownedSkus.contains("item.managed.1"));
        // The stub numbers each paid order, so the two purchases get different order ids and the
        // second one was reported with its own id.
        assertFalse(firstOrder.equals(IgawAdbrix.lastOrderId));
        assertFalse(progressShown());
    }

    @Test
    public void restoreListsOwnedManagedItemsOnly() {
        IabHelper.ownedSkus.add("item.managed.2");
        IabHelper.ownedSkus.add("item.consumable.2");
        launch();
        NativeBridge.restore(7);
        idle();
        // Both SKUs are owned, yet only the managed one is reported, and onRestoreFinish comes
        // after the listed purchases.
        assertEquals("[onPurchase(item.managed.2, 7, true), onRestoreFinish(7)]", calls());
    }

    @Test
    public void purchaseWithoutBillingStartsNothing() throws Exception {
        launch();
        unprepared();
        IabHelper.paidSkus.add("item.managed.1");
        NativeBridge.purchase("item.managed.1", 6);
        NativeBridge.restore(7);
        idle();
        assertEquals("[onRestoreFinish(7)]", calls());
        assertFalse(progressShown());
        // The SKU is paid for, so it not being owned shows that no purchase flow was started.
        assertFalse(IabHelper.ownedSkus.contains("item.managed.1"));
    }
}
