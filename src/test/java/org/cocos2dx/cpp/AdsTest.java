/*
 * Robolectric tests that drive the ad features through NativeBridge and AppActivity's static
 * hooks. They then check views, dialogs, started intents and the native results recorded by
 * ShadowNativeBridge. Each test calls launch from AppTest, and calls idle to run the main-thread
 * posts that NativeBridge queues; before idle the listener calls have not happened. The expected
 * labels, sizes and results are the ones the ad classes on the test classpath produce.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amoad.AMoAdNativeViewManager;
import com.facebook.ads.AdChoicesView;
import com.fyber.requesters.RequestError;
import com.google.android.gms.ads.NativeExpressAdView;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.welrovan.ad.FyberHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.collecthamster.R;

public class AdsTest extends AppTest {
    /**
     * Looks up a view in the launched activity's content.
     */
    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Depth-first search: returns root when it matches the type, otherwise the first match among
     * its descendants in child order, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException when the view is not a TextView and NullPointerException when no
     * view has the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bannersLoadAndShowAndHide() {
        launch();
        // Right after launch both banners already hold a loaded ad.
        assertEquals("AdMob banner", text(activity.getWindow().getDecorView(), R.id.adView_h));
        assertEquals("AdMob banner", text(activity.getWindow().getDecorView(), R.id.adView_f));
        NativeBridge.displayAdHeader(false);
        NativeBridge.displayAdFooter(false);
        // idle runs both posted hide calls, in order, before the checks.
        idle();
        assertEquals(View.GONE, view(R.id.header).getVisibility());
        assertEquals(View.GONE, view(R.id.footer).getVisibility());
        // Only the footer is shown again, and only the footer is checked.
        NativeBridge.displayAdFooter(true);
        idle();
        assertEquals(View.VISIBLE, view(R.id.footer).getVisibility());
    }

    @Test
    public void iconAdsSitAtTheirMargins() {
        launch();
        ViewGroup adFree = (ViewGroup) view(R.id.ad_free);
        // The label on the ADG ends in a load count: #1 here, and #2 after the hide and show
        // below.
        NativeBridge.displayAGIcon(true, 1.5f, 10, 20);
        idle();
        ADG adg = (ADG) adFree.getChildAt(0);
        adg.measure(0, 0);
        assertEquals(86, adg.getMeasuredWidth());
        assertEquals(86, adg.getMeasuredHeight());
        assertEquals(10, ((ViewGroup.MarginLayoutParams) adg.getLayoutParams()).leftMargin);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) adg.getLayoutParams()).topMargin);
        assertEquals("ADG 10001 #1", ((TextView) adg.getChildAt(0)).getText());
        // Hiding passes -1 for scale and position; the test expects the icon only to turn GONE and
        // keep its slot in ad_free.
        NativeBridge.displayAGIcon(false, -1, -1, -1);
        NativeBridge.displayAGIcon2(true, 1.5f, 0, 0);
        idle();
        assertEquals(View.GONE, adg.getVisibility());
        // Showing again with -1 values reuses the same ADG view, which then holds a second ad.
        NativeBridge.displayAGIcon(true, -1, -1, -1);
        idle();
        assertEquals("ADG 10001 #2", ((TextView) adg.getChildAt(0)).getText());
        ADG adg2 = (ADG) adFree.getChildAt(1);
        adg2.measure(0, 0);
        // The second icon is added after the first, so ad_free holds exactly two children.
        assertEquals(2, adFree.getChildCount());
        assertEquals(171, adg2.getMeasuredWidth());
        assertEquals("ADG 10002 #1", ((TextView) adg2.getChildAt(0)).getText());
    }

    @Test
    public void infeedAdsShowAtTheirMarginsAndAskForANewAdWhenHidden() {
        launch();
        // Clears the requests made during launch, so the final check lists only the requests made
        // by hiding.
        AMoAdNativeViewManager.getInstance(activity).requests.clear();
        NativeBridge.displayInfeedTextAd(true, 5, 6);
        NativeBridge.displayInfeedImageAd(true, 7, 8);
        idle();
        ViewGroup adFree = (ViewGroup) view(R.id.ad_free);
        View textAd = adFree.getChildAt(0);
        assertEquals("AMoAd text ad", ((TextView) textAd).getText());
        assertEquals(6, ((ViewGroup.MarginLayoutParams) textAd.getLayoutParams()).topMargin);
        assertEquals("AMoAd image ad", ((TextView) adFree.getChildAt(1)).getText());
        NativeBridge.displayInfeedTextAd(false, -1, -1);
        NativeBridge.displayInfeedImageAd(false, -1, -1);
        idle();
        assertEquals(View.GONE, textAd.getVisibility());
        // One new request for each hidden ad, text first and then image, in the order the hide
        // calls were posted.
        assertEquals("[amoad-text-sid/tag_amoad_text_ad, amoad-image-sid/tag_amoad_image_ad]",
                AMoAdNativeViewManager.getInstance(activity).requests.toString());
    }

    @Test
    public void interstitialShowsAndLoadsANewOneWhenClosed() {
        launch();
        NativeBridge.showInterstitialAd();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Closing the dialog should load a new interstitial; the check below expects a different
        // dialog object to be showing.
        first.dismiss();
        idle();
        NativeBridge.showInterstitialAd();
        idle();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aidShowsOnceAndItsExitDialogQuitsTheGame() {
        launch();
        NativeBridge.showAID(false);
        idle();
        Dialog onDemand = ShadowDialog.getLatestDialog();
        // A second showAID must not open another dialog: the latest dialog is still the first one.
        NativeBridge.showAID(false);
        idle();
        assertTrue(onDemand.isShowing());
        assertEquals(onDemand, ShadowDialog.getLatestDialog());
        onDemand.dismiss();
        // The back press opens the exit dialog; its Quit button ends the game through cocosEnd.
        activity.onBackPressed();
        ArrayList<View> quit = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(quit, "Quit", View.FIND_VIEWS_WITH_TEXT);
        quit.get(0).performClick();
        // calls() lists the native calls that ShadowNativeBridge recorded, by name and arguments.
        assertEquals("[cocosEnd()]", calls());
    }

    @Test
    public void smaAdPlaysInJapanOnly() {
        // The default locale is global, so it is restored in finally for the tests that follow.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            launch();
            NativeBridge.showSmaAD(7);
            idle();
            // Under the Japan locale the ad plays and reports two onAdResult events carrying
            // request code 7.
            assertEquals("[onAdResult(4, 1, 7), onAdResult(4, 2, 7)]", calls());
            Locale.setDefault(Locale.US);
            // The recorded calls are cleared so the US run is checked on its own.
            ShadowNativeBridge.calls.clear();
            // The activity is launched again under the US locale, where showSmaAD should report
            // nothing.
            launch();
            NativeBridge.showSmaAD(7);
            idle();
            assertEquals("[]", calls());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void smaAdStopBeforeCompletionSendsNothing() {
        launch();
        final List<String> results = new ArrayList<String>();
        SmaADHelper helper = new SmaADHelper();
        helper.init(activity, new MovieAdFinishListener() {
            @Override
            public void onAdFinished(boolean isViewFinish, int req_code) {
                results.add("finished");
            }

            @Override
            public void onCloseEndCard(int req_code) {
                results.add("closed");
            }
        });
        // Calls the SDK listener directly: a start followed by a stop without completion must
        // reach neither callback.
        helper.m_SmaAdVideoListener.onSmaAdVideoStart();
        helper.m_SmaAdVideoListener.onSmaAdVideoStop();
        assertEquals("[]", results.toString());
    }

    @Test
    public void fyberVideoIsReadyAfterTwoSecondsAndReportsItsEnd() throws Exception {
        launch();
        NativeBridge.showFyber(8);
        idle();
        // Right after launch the video is not ready, so the first showFyber starts nothing.
        assertEquals(null, started());
        // Waits past the two seconds the video needs to become ready; idle then runs whatever is
        // due.
        Thread.sleep(2100);
        idle();
        NativeBridge.showFyber(8);
        idle();
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The final assertion expects events 1 and 2 for this finished view, and event 3 for each
        // of the aborted and cancelled results below.
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        NativeBridge.showFyber(8);
        idle();
        // The third showFyber starts the video again with the helper's own request code.
        assertEquals(FyberHelper.FYBER_REWARDED_VIDEO_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_ABORTED"));
        // A cancelled result with no data still reports an event.
        shadowOf(activity).receiveResult(video, Activity.RESULT_CANCELED, null);
        assertEquals("[onAdResult(3, 1, 8), onAdResult(3, 2, 8), onAdResult(3, 3, 8), onAdResult(3, 3, 8)]", calls());
    }

    @Test
    public void fyberRetriesAfterAnErrorOrNoAd() throws Exception {
        launch();
        FyberHelper helper = new FyberHelper();
        helper.init(activity);
        Thread.sleep(2100);
        idle();
        assertTrue(helper.isReady());
        // An error and a no-ad answer each clear readiness at once.
        helper.onRequestError(new RequestError("timeout"));
        assertTrue(!helper.isReady());
        helper.onAdNotAvailable(null);
        assertTrue(!helper.isReady());
        // Readiness returns within about five seconds, so the wait here is just over that.
        Thread.sleep(5100);
        idle();
        assertTrue(helper.isReady());
    }

    @Test
    public void adColonyVideoReportsTheReward() {
        launch();
        NativeBridge.showAdColony(9);
        idle();
        assertEquals("[onAdResult(1, 1, 9), onAdResult(1, 2, 9)]", calls());
    }

    @Test
    public void houseAdOpensItsPage() {
        launch();
        NativeBridge.showMyAd();
        idle();
        // MyAdHelper's view intent is the next activity started.
        assertEquals("https://example.com/myad", started().getDataString());
    }

    @Test
    public void adgRectangleShowsAndHidesAndFillsAFacebookAd() {
        launch();
        // initAdgRect builds the rectangle hidden; showAdgRect then toggles the frame inside
        // ad_rectangle.
        AppActivity.initAdgRect("loc");
        View frame = ((ViewGroup) view(R.id.ad_rectangle)).getChildAt(0);
        assertEquals(View.GONE, frame.getVisibility());
        AppActivity.showAdgRect(true);
        assertEquals(View.VISIBLE, frame.getVisibility());
        AppActivity.showAdgRect(false);
        assertEquals(View.GONE, frame.getVisibility());

        ADG adg = find(frame, ADG.class);
        // The title of 20 characters is cut to its first 14, "Twenty charact", plus "..."; the
        // body, social text and button keep their full text.
        adg.deliver(new com.facebook.ads.NativeAd("Twenty character ttl", "Thirty characters of body text", "1,000 like this", "Install"));
        LinearLayout ad = (LinearLayout) adg.getChildAt(0);
        assertEquals("Twenty charact...", text(ad, R.id.native_title));
        assertEquals("Thirty characters of body text", text(ad, R.id.native_ad_body));
        assertEquals("1,000 like this", text(ad, R.id.native_social_context));
        assertEquals("Install", text(ad, R.id.native_action_btn));
        // The AdChoices view is added to its container as the first child.
        assertTrue(((ViewGroup) ad.findViewById(R.id.native_ad_choice_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void adgRetriesOnlyOnErrorsThatMayPass() {
        launch();
        AppActivity.initAdgRect("loc");
        ADG adg = find(view(R.id.ad_rectangle), ADG.class);
        TextView box = (TextView) adg.getChildAt(0);
        String first = box.getText().toString();
        // NEED_CONNECTION and EXCEED_LIMIT leave the shown ad unchanged, so no new load happens;
        // NO_AD starts a new load whose text differs.
        adg.fail(ADGErrorCode.NEED_CONNECTION);
        adg.fail(ADGErrorCode.EXCEED_LIMIT);
        assertEquals(first, box.getText().toString());
        adg.fail(ADGErrorCode.NO_AD);
        assertNotEquals(first, box.getText().toString());
    }

    @Test
    public void admobRectangleShowsWithANewAdAndHides() {
        launch();
        AppActivity.initAdmobRect();
        idle();
        NativeExpressAdView ad = find(view(R.id.ad_rectangle), NativeExpressAdView.class);
        // The ad's grandparent is the container whose visibility the show and hide calls change.
        View container = (View) ad.getParent().getParent();
        assertEquals(View.INVISIBLE, container.getVisibility());
        AppActivity.showAdmobRect(true);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The 2 means a fresh ad was loaded on show, after the one that initAdmobRect loaded.
        assertEquals("AdMob rectangle 2", ad.getText());
        AppActivity.showAdmobRect(false);
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
