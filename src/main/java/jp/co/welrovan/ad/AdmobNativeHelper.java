/*
 * Places an AdMob native express medium rectangle inside the Activity's ad_rectangle area and
 * shows or hides it on demand. init builds the view tree once, makes the first load, then hides
 * it. show makes the container visible, resumes the ad view and loads again; hide makes it
 * invisible and pauses. The inner listeners only log load, click and video events.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import jp.co.welrovan.collecthamster.R;

public class AdmobNativeHelper {
    private static final String _TAG = "AdmobNativeHelper";

    private Activity 	activity;
    /**
     * Set in init and read by the listeners for their log lines.
     */
    private String _unit_id;
    private NativeExpressAdView 	mAdView;
    VideoController 	mVideoController;
    /**
     * Null until init runs. It also serves as the flag that init has run, and it guards load, show
     * and hide.
     */
    private LinearLayout container	= null;

    /**コンストラクタ*/
    public AdmobNativeHelper(Activity activity) {
        this.activity	= activity;
    }
    /**初期設定*/
    public void init(String unit_id) {
        // A second init call is ignored, even with a different unit id, so the ad keeps its first
        // unit id.
        if(container==null) {
            final int MP	= LinearLayout.LayoutParams.MATCH_PARENT;

            ViewGroup admob_rect = (ViewGroup) View.inflate(activity, R.layout.admob_rect, null);
            admob_rect.setLayoutParams(new RelativeLayout.LayoutParams(MP, MP));

            ViewGroup adLayout = activity.findViewById(R.id.ad_rectangle);
            adLayout.addView(admob_rect);

            //広告を表示したいビューの定義
            _unit_id	= unit_id;

            container	= new LinearLayout(activity);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            container.setLayoutParams(new ViewGroup.LayoutParams(MP, MP));

            LayoutInflater inflater = activity.getLayoutInflater();
            // inflate with a parent attaches the layout to container and returns container. view
            // is therefore container itself, and the lookup below searches the views just inflated
            // into it.
            LinearLayout view = (LinearLayout)inflater.inflate(R.layout.admob_rect, container);

            // xmlファイルに広告バナーを追加
            admob_rect.addView(container);
            RelativeLayout base_view = view.findViewById(R.id.admob_rect);

            // アドビューのインスタンス作成
            mAdView = new NativeExpressAdView(activity);

            // Video in the ad starts with sound on.
            mAdView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build());

            // AddView
            base_view.addView(mAdView);
            // Kept invisible until show; the hide at the end of init also sets this and pauses the
            // ad view.
            container.setVisibility(View.INVISIBLE);

            // The controller comes from this ad view; onAdLoaded reads it to log whether the
            // loaded ad has video.
            mVideoController	= mAdView.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(new RectAdVideoListener());

            // 広告ユニットIDの設定
            mAdView.setAdUnitId(_unit_id);
            // 広告サイズの設定
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdListener(new RectAdListener());

            Log.i(_TAG, "unit id = "+unit_id);

            //最初に一度は呼んでおく
            load();

            // Loading starts before the hide, so an ad can arrive while the container is
            // invisible. The view stays paused until show is called.
            hide();
        }
    }

    /**onResume設定*/
    public void resume() {
        if(mAdView!=null) {
            mAdView.resume();
        }
    }
    /**onPause設定*/
    public void pause() {
        if(mAdView!=null) {
            mAdView.pause();
        }
    }

    /**Adロード*/
    public void load() {
        // Does nothing before init, since mAdView is created there along with container.
        if(container != null) {
            // Request for Ads
            AdRequest mRequest = new AdRequest.Builder().build();
            mAdView.loadAd(mRequest);
        }
    }
    /**Ad表示*/
    public void show() {
        if(container != null) {
            container.setVisibility(View.VISIBLE);
            // Each show requests a new ad, so the rectangle is refreshed every time rather than
            // reusing the one loaded while hidden.
            mAdView.resume();
            load();
        }
    }
    /**Ad非表示*/
    public void hide() {
        if(container != null) {
            container.setVisibility(View.INVISIBLE);
            mAdView.pause();
        }
    }

    class RectAdListener extends AdListener {
        /**
         * 広告がユーザーによって閉じられたときに呼ばれ、通常は広告をアプリから削除する直前に呼ばれます。
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d(_TAG, "onAdClosed: ["+_unit_id+"]");
        }

        /**
         * 広告のリクエストが失敗した場合に呼び出されます
         */
        @Override
        public void onAdFailedToLoad(int arg0) {
            super.onAdFailedToLoad(arg0);
            Log.d(_TAG, "onAdFailedToLoad: ["+_unit_id+"]");
        }

        /**
         * ユーザー操作の結果としてアプリケーションがバックグラウンドになる直前に呼び出されます。
         */
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.d(_TAG, "onAdLeftApplication: ["+_unit_id+"]");
        }

        /**
         * 広告がユーザーに広告をプレゼントしようとしているときに呼び出されます
         */
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Log.d(_TAG, "onAdOpened: ["+_unit_id+"]");
        }

        /**
         * 広告が読み込まれた際に呼び出されます
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d(_TAG, "onAdLoaded: ["+_unit_id+"]");

            // When an ad is loaded, check if it contains a video asset.
            if (mVideoController.hasVideoContent()) {
                Log.d(_TAG, "  Received an ad that contains a video asset.");
            } else {
                Log.d(_TAG, "  Received an ad that does not contain a video asset.");
            }
        }
    }

    class RectAdVideoListener extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
            // Logs the integer resource id of the layout view, not the unit id.
            Log.d(_TAG, "onVideoEnd: ["+R.id.admob_rect+"]");
        }
    }

}
