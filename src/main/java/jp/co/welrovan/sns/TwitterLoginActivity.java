/*
 * Runs the OAuth sign-in inside a WebView. onCreate fetches a request token on a worker thread,
 * using the package-based callback address, and then loads its authorization page. The WebView
 * client catches the redirect to that address and passes its oauth_verifier to onCallback, which
 * trades it for an access token on another thread. The token is stored in the static accessToken,
 * where TwitterClient.writeAccessToken reads it after the RESULT_OK finish.
 */
package jp.co.welrovan.sns;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter's login screen. Shows the authorization page; when the page sends the user back to the
 * app's callback address with a verifier, gets the access token and finishes with RESULT_OK.
 */
public class TwitterLoginActivity extends Activity {
    private static final String TAG = "TwitterLogin";

    /** The access token that the last login got, for TwitterClient. */
    static AccessToken accessToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Twitter twitter;
    private RequestToken requestToken;
    private String callbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackUrl = getPackageName() + "://twitter-callback";
        twitter = TwitterClient.newTwitter(this);

        final WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the callback address itself.
                if (url.startsWith(callbackUrl)) {
                    onCallback(Uri.parse(url).getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);

        // The network calls run off the main thread; their results come back through handler, so
        // the WebView and finish are only touched on the main thread.
        new Thread(() -> {
            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
                handler.post(() -> webView.loadUrl(requestToken.getAuthorizationURL()));
            } catch (TwitterException e) {
                Log.e(TAG, "request token: " + e.getMessage());
                handler.post(() -> finishWith(RESULT_CANCELED));
            }
        }).start();
    }

    private void onCallback(final String verifier) {
        // A callback without a verifier ends the login as cancelled, with no network call.
        if (verifier == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        new Thread(() -> {
            try {
                // requestToken was set before the authorization page loaded, so it is present when
                // the callback arrives.
                accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                handler.post(() -> finishWith(RESULT_OK));
            } catch (TwitterException e) {
                Log.e(TAG, "access token: " + e.getMessage());
                handler.post(() -> finishWith(RESULT_CANCELED));
            }
        }).start();
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
