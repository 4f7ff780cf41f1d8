package jp.co.welrovan.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.utils.FyberLogger;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.collecthamster.R;

/**
 * Requests Fyber rewarded videos and keeps the last intent it gets. isShow is the readiness flag.
 */
public class FyberHelper implements RequestCallback {
    /*
     * ログ出力用タグ.
     */
    private static String TAG = "FyberHelper::";

    /**広告終了時リクエストコード*/
    public static int 	FYBER_REWARDED_VIDEO_REQUEST_CODE	= 1000;

    private Activity 			activity;
    private boolean 				isShow		= false;
    private Intent 				rewardedVideoActivity;
    private Handler				mHandler		= new Handler();
    private FyberHelper			mFyberHelper;

    public void init(Activity activity) {
        Log.d(TAG, "init() isLogging="+FyberLogger.isLogging());

        this.activity	= activity;
        // A reference to this helper, kept so the timer's inner classes can pass it as the request
        // callback.
        this.mFyberHelper	= this;
        this.isShow		= false;

        Fyber
                .with(activity.getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getString(R.string.fyber_security_token))
                .start().notifyUserOnCompletion(false);

        // The first request waits 2000 ms after Fyber has started.
        request(2000);
    }

    public void request() {
        request(0);
    }

    /**
     * Clears readiness first, so show() does nothing until the next onAdAvailable. A wait of zero
     * or less requests at once on the calling thread. Otherwise a Timer waits, ends its thread and
     * posts to mHandler, which runs on the looper of the thread that built this helper.
     */
    public void request(long wait) {
        setReady(false);
        if(wait<=0) {
            RewardedVideoRequester.create(mFyberHelper)
                    .notifyUserOnCompletion(false)
                    .request(activity);
        } else {
            // 指定時間後にメインスレッドでリクエストする
            final Timer timer = new Timer();
            timer.schedule(new TimerTask(){
                public void run(){
                    timer.cancel();
                    mHandler.post(new Runnable(){
                        public void run(){
                            RewardedVideoRequester.create(mFyberHelper)
                                    .notifyUserOnCompletion(false)
                                    .request(activity);
                        }
                    });
                }
            }, wait);
        }
    }

    /**
     * Starts the stored intent with request code 1000 only when ready. Readiness is not cleared
     * here, so it stays set until request() is called.
     */
    public void show() {
        if (isShow) {
            activity.startActivityForResult(rewardedVideoActivity, FYBER_REWARDED_VIDEO_REQUEST_CODE);
        }
    }

    public boolean isReady() {
        return isShow;
    }

    public void setReady(boolean is_show) {
        isShow	= is_show;
    }

    /**
     * Retries after 5000 ms, and each further error schedules another retry.
     */
    @Override
    public void onRequestError(RequestError requestError) {
        Log.d(TAG, "Something went wrong with the request: " + requestError.getDescription());//Let's check what happened
        //エラーリトライ
        request(5000);
    }

    /**
     * Readiness is set before the intent is stored. Both happen in this one callback, before
     * show() can read them.
     */
    @Override
    public void onAdAvailable(Intent intent) {
        //We have a rewarded video, let's save the intent provided so we can
        //start the video activity when we want to
        Log.d(TAG, "onAdAvailable()");
        setReady(true);
        rewardedVideoActivity = intent;
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        //We have no rewarded video for this session with the currently set up
        //credentials
        Log.d(TAG, "onAdNotAvailable()");

        //エラーリトライ
        request(5000);
    }
}
