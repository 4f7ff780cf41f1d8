package jp.co.welrovan.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.welrovan.collecthamster.R;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Tweets a text with an image for the signed-in user. The user signs in once through
 * TwitterLoginActivity; the access token is kept in the app's preferences.
 */
public class TwitterClient {
    private static final String TAG = "TwitterClient";
    /** The request code of the login screen; AppActivity's onActivityResult waits for it. */
    public static final int REQUEST_LOGIN = 33101;
    private static final int ERROR_DUPLICATE = 187;
    private static final String PREFS = "twitter";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SECRET = "access_token_secret";

    /** Hears how a tweet ended. */
    public interface TwitterListener {
        void onTweetSuccess();

        void onTweetFailure(TwitterException e);
    }

    private final Activity activity;
    private final TwitterListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Twitter twitter;
    private String text;
    private String image;

    public TwitterClient(Activity activity, TwitterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** An asset path, or else a file path. */
    public void setImage(String image) {
        this.image = image;
    }

    /** The client of the signed-in user; null before newClient made one. */
    public Twitter getInstance() {
        return twitter;
    }

    /** A client with the app's consumer key, not yet signed in. */
    static Twitter newTwitter(Context context) {
        Twitter client = new TwitterFactory().getInstance();
        client.setOAuthConsumer(context.getString(R.string.twitter_consumer_key), context.getString(R.string.twitter_consumer_secret));
        return client;
    }

    /** Makes the client from the saved access token; without one, starts the login and answers false. */
    public boolean newClient(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        String secret = prefs.getString(KEY_SECRET, null);
        if (token == null || secret == null) {
            activity.startActivityForResult(new Intent(activity, TwitterLoginActivity.class), REQUEST_LOGIN);
            return false;
        }
        twitter = newTwitter(activity);
        twitter.setOAuthAccessToken(new AccessToken(token, secret));
        return true;
    }

    /** Saves the access token that the login got. */
    public void writeAccessToken(Activity activity) {
        AccessToken token = TwitterLoginActivity.accessToken;
        if (token != null) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_TOKEN, token.getToken())
                    .putString(KEY_SECRET, token.getTokenSecret())
                    .commit();
        }
    }

    /** Posts the text, with the image when there is one, off the main thread. */
    public void commit(Activity activity) {
        final Twitter client = twitter;
        final String status = text;
        final String imagePath = image;
        new Thread(() -> {
            try (InputStream image = openImage(imagePath)) {
                StatusUpdate update = new StatusUpdate(status);
                if (image != null) {
                    update.media("image.png", image);
                }
                client.updateStatus(update);
                handler.post(() -> {
                    Toast.makeText(activity, R.string.twitter_tweet_done, Toast.LENGTH_SHORT).show();
                    listener.onTweetSuccess();
                });
            } catch (TwitterException e) {
                handler.post(() -> {
                    Toast.makeText(activity, errorMessage(e), Toast.LENGTH_SHORT).show();
                    listener.onTweetFailure(e);
                });
            } catch (IOException e) {
                Log.e(TAG, "image: " + e.getMessage());
            }
        }).start();
    }

    private static int errorMessage(TwitterException e) {
        if (e.getErrorCode() == ERROR_DUPLICATE) {
            return R.string.twitter_error_duplicate;
        }
        if (e.isCausedByNetworkIssue()) {
            return R.string.twitter_error_network;
        }
        return R.string.twitter_error_other;
    }

    /** The image from the assets, or else from a file; null when neither opens. */
    private InputStream openImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            return activity.getAssets().open(path);
        } catch (IOException e) {
            try {
                return new FileInputStream(path);
            } catch (IOException e2) {
                return null;
            }
        }
    }
}
