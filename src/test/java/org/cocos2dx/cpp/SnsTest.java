/*
 * Tests the game's share and review calls end to end. Most calls open a share dialog or an alert,
 * which the tests press as a user would. The tests then check the started intent and the
 * onSNSResult or onReviewResult strings the game got. Twitter goes through TwitterLoginActivity
 * and a TwitterServer whose posts and offline flag the tests read and set. Line and Instagram
 * depend on whether their package is installed in the package manager shadow.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.welrovan.collecthamster.R;
import jp.co.welrovan.sns.TwitterLoginActivity;
import jp.co.welrovan.sns.TwitterServer;

public class SnsTest extends AppTest {
    private TwitterServer server;

    @Before
    public void startServer() throws Exception {
        server = TwitterServer.start();
        // The server is reset for each test, so posts from earlier tests do not shift the indexes
        // read later.
        server.posts.clear();
        server.offline = false;
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The user edits the share dialog's text and presses OK. */
    private void send(String text) {
        // The bridge call only queued the dialog; without idle(), getLatestDialog could return an
        // older dialog or none.
        idle();
        // null keeps the text the game passed in.
        if (text != null) {
            ((EditText) dialog().findViewById(R.id.editText)).setText(text);
        }
        dialog().findViewById(R.id.btnOK).performClick();
    }

    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The user signs in on the login screen that OK started. */
    private Activity login(String callbackQuery) throws Exception {
        Intent intent = started();
        assertEquals(TwitterLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(TwitterLoginActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the login activity's content view.
        WebView webView = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // The callback is faked only once the login page has been requested.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // This URL plays the redirect made after sign-in. The query decides the outcome:
        // oauth_verifier ends in RESULT_OK, denied ends in RESULT_CANCELED.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, login.getPackageName() + "://twitter-callback" + callbackQuery);
        // The activity finishes later, off this call, so the test polls isFinishing.
        waitFor(login::isFinishing);
        return login;
    }

    private void tweet(String text) throws Exception {
        // Clearing old toasts lets the wait below see this post's toast.
        ShadowToast.reset();
        NativeBridge.postTwitter(text, "share.png", 3);
        send(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void twitterPostsAfterLoginAndThenAtOnce() throws Exception {
        launch();
        NativeBridge.postTwitter("Hello", "share.png", 3);
        idle();
        assertEquals("Hello", ((EditText) dialog().findViewById(R.id.editText)).getText().toString());
        assertEquals(R.drawable.twitter, shadowOf(((ImageView) dialog().findViewById(R.id.snsIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.iconImage).getVisibility());
        send(null);
        Activity login = login("?oauth_token=request-token&oauth_verifier=verifier");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not pass the login's result back by itself, so the activity is handed
        // RESULT_OK here, and the post follows.
        shadowOf(activity).receiveResult(new Intent(activity, TwitterLoginActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> !ShadowNativeBridge.calls.isEmpty());
        assertEquals("[onSNSResult(3, 3)]", calls());
        assertEquals("Hello", server.posts.get(0).text);
        // The posted image has the asset's byte count, so share.png was read from the test assets.
        assertEquals(new File("src/test/assets/share.png").length(), server.posts.get(0).imageSize);

        // No login is done this time: the post goes straight to the server, and a missing image
        // gives a 0-byte image.
        NativeBridge.postTwitter("Second", "missing.png", 3);
        send(null);
        waitFor(() -> server.posts.size() == 2);
        assertEquals(0, server.posts.get(1).imageSize);
    }

    @Test
    public void twitterErrorsAreToldAndLoginNeedsAVerifier() throws Exception {
        launch();
        NativeBridge.postTwitter("", "missing.png", 3);
        send(null);
        // With empty text, OK leaves the dialog open and sends nothing.
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        NativeBridge.postTwitter("Hi", "missing.png", 3);
        send(null);
        // A callback carrying denied and no oauth_verifier cancels the login.
        Activity login = login("?denied=request-token");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

        // With tokens already in the twitter preferences, OK posts at once, and the outcome shows
        // as a toast.
        activity.getSharedPreferences("twitter", 0).edit().putString("access_token", "t").putString("access_token_secret", "s").commit();
        tweet("Same text");
        // The same text twice makes the server refuse the second post as a duplicate.
        tweet("Same text");
        assertEquals(activity.getString(R.string.twitter_error_duplicate), ShadowToast.getTextOfLatestToast());
        // 281 characters, one over Twitter's 280 limit, gives the generic error.
        tweet(new String(new char[281]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.twitter_error_other), ShadowToast.getTextOfLatestToast());
        server.offline = true;
        tweet("Network");
        assertEquals(activity.getString(R.string.twitter_error_network), ShadowToast.getTextOfLatestToast());
        // Four tweets give one result, so the three failures reach the game only as toasts.
        assertEquals("[onSNSResult(3, 3)]", calls());
    }

    @Test
    public void facebookOpensItsPage() {
        launch();
        NativeBridge.postFaceBook("text", "image", 1);
        idle();
        // Facebook gets no post: its page opens and the result is reported at once.
        assertEquals("https://www.facebook.com", started().getDataString());
        assertEquals("[onSNSResult(1, 1)]", calls());
    }

    @Test
    public void lineSendsTheEditedText() {
        launch();
        // LINE is used only when its package is installed; without it, the next test gets the
        // download offer.
        installed("jp.naver.line.android");
        NativeBridge.postLine("Hello", 2);
        idle();
        assertEquals(R.drawable.line, shadowOf(((ImageView) dialog().findViewById(R.id.snsIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Hello", ((EditText) dialog().findViewById(R.id.editText)).getText().toString());
        send("Hi there");
        assertEquals("line://msg/text/Hi%20there", started().getDataString());
        assertEquals("[onSNSResult(2, 2)]", calls());
    }

    @Test
    public void lineAndInstagramOfferTheirDownloadWhenMissing() {
        launch();
        NativeBridge.postLine("Hello", 2);
        // With LINE missing, OK brings up an alert whose negative button opens the download page.
        send(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.line_download_url), started().getDataString());
        NativeBridge.postInstagram("share.png", true, false, 4);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.instagram_download_url), started().getDataString());
        // Neither share reports to the game when the app is missing.
        assertEquals("[]", calls());
    }

    @Test
    public void instagramGetsACopyOfTheAssetOrFile() {
        launch();
        installed("com.instagram.android");
        NativeBridge.postInstagram("share.png", true, false, 4);
        idle();
        // The asset is copied to instagram.png in the package's folder on external storage; the
        // equal sizes show the whole file was copied.
        File copy = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/instagram.png");
        assertEquals(new File("src/test/assets/share.png").length(), copy.length());
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals("image/png", intent.getType());
        copy.renameTo(new File(copy.getParent(), "movie.mp4"));
        // A file path with the flags swapped gives a video/mp4 share.
        NativeBridge.postInstagram(copy.getParent() + "/movie.mp4", false, true, 4);
        idle();
        assertEquals("video/mp4", started().getType());
        // The rename had removed instagram.png, so it exists again only because the file was
        // copied there.
        assertTrue(copy.exists());
        assertEquals("[onSNSResult(4, 4), onSNSResult(4, 4)]", calls());
    }

    @Test
    public void reviewOpensTheStorePageOrWaits() {
        launch();
        NativeBridge.review(5);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button starts nothing and reports nothing.
        idle();
        assertEquals(null, started());
        NativeBridge.review(5);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.app_link), started().getDataString());
        // One result for two review calls: only the positive answer reports.
        assertEquals("[onReviewResult(5)]", calls());
    }
}
