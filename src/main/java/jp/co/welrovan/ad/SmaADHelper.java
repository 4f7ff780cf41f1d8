/*
 * Drives SmaAD video for one zone read from string resources and forwards its events to a
 * MovieAdFinishListener on the UI thread. init stores the Activity and listener and initializes
 * the SDK. show records a request code and plays only if the SDK allows it. last_finish marks a
 * completed video, so onSmaAdVideoStop reports the close only when onSmaAdEndcardClosed has not
 * already cleared it.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import jp.co.welrovan.collecthamster.R;
import jp.gmotech.smaad.video.ad.SmaAdVideo;
import jp.gmotech.smaad.video.ad.SmaAdVideoListener;

public class SmaADHelper extends BaseHelper {
    private Activity 		activity;	//親viewであるActivity保持用
    private boolean 			is_init			= false;
    /**
     * Set by the ready callback and cleared when playback starts. show does not read it and asks
     * the SDK instead.
     */
    private boolean 			is_ready		= false;

    /**
     * True from a completed video until its end card is closed or the next show.
     */
    private boolean			last_finish		= false;

    private String 			userId			= "userId";


    /**このアプリのIDを持った文字列を取得する*/
    static public String getIdStrings(Activity activity) {
        return "SmaAD:\n"
                +"  zone_id="+activity.getString(R.string.smaad_zone_id)+"\n";
    }

    /**コンストラクタ*/
    public SmaADHelper(){
        super();
    }

    public void init(Activity activity, MovieAdFinishListener listener){
        this.activity		= activity;

        // Set before the SDK is initialized, so any callback after initialize finds the listener
        // in place.
        mFinishListener = listener;

        this.is_ready 	= false;

        SmaAdVideo.setDebug(true); // デバッグ
        SmaAdVideo.initialize(activity, activity.getString(R.string.smaad_zone_id), userId, true, m_SmaAdVideoListener);
        Log.d("SmaAD", "SmaAdVideo.initialize(): "
                +activity.getString(R.string.smaad_zone_id)
                +" : "+userId);

        // Set last; resume and pause do nothing until this point, so they never reach the SDK
        // before initialize.
        is_init		= true;
    }

    public void resume() {
        if (is_init) {
            SmaAdVideo.onResume(activity.getString(R.string.smaad_zone_id));
        }
    }
    public void pause() {
        if (is_init) {
            SmaAdVideo.onPause(activity.getString(R.string.smaad_zone_id));
        }
    }

    public void show(int req_code) {
        if (SmaAdVideo.canPlayVideo(activity.getString(R.string.smaad_zone_id))) {
            // Stored only when playback can start. A refused show keeps the previous code for
            // later callbacks.
            this.mMovieAdReqCode	= req_code;
            // Clears the completion from an earlier video, so its stop does not report a close.
            this.last_finish		= false;
            SmaAdVideo.playVideo(activity, activity.getString(R.string.smaad_zone_id));
        }
    }

    public boolean isReady() {
        return is_ready;
    }

    public MovieAdFinishListener mFinishListener = null;

    public SmaAdVideoListener m_SmaAdVideoListener = new SmaAdVideoListener() {
        // Clears last_finish, so the stop that follows a closed end card does not send
        // onCloseEndCard a second time.
        @Override
        public void onSmaAdEndcardClosed() {
            Log.d("SmaAD", "onSmaAdEndcardClosed()");
            last_finish	= false;
            /** エンドカードが閉じられた後の処理をここに記述 */

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFinishListener!=null) {
                        mFinishListener.onCloseEndCard(mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onSmaAdVideoComplete(String complete_string) {
            Log.d("SmaAD", "onSmaAdVideoComplete(): "+complete_string);
            /** 動画の再生終了後の処理をここに記述 */
            last_finish	= true;
            // mMovieAdReqCode is read when the Runnable runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFinishListener!=null) {
                        mFinishListener.onAdFinished(true, mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onSmaAdVideoError(int errorCode) {
            // Errors are only logged; the listener gets no finish callback from here.
            Log.d("SmaAD", "onSmaAdVideoError(): errorCode="+errorCode);
            /** 動画の再生エラー時の処理をここに記述 */
        }

        @Override
        public void onSmaAdVideoInitEnd() {
            Log.d("SmaAD", "onSmaAdVideoInitEnd()");
            /** 動画のレディー判定処理が終了した際の処理をここに記述 */
        }

        @Override
        public void onSmaAdVideoInitError(int errorCode) {
            Log.d("SmaAD", "onSmaAdVideoInitError(): errorCode="+errorCode);
            /** 動画のレディー判定処理でエラー時に呼ばれる処理をここに記述 */
        }

        @Override
        public void onSmaAdVideoReady() {
            Log.d("SmaAD", "onSmaAdVideoReady()");
            /** 動画のレディー判定処理が終了しファイルの受信準備が完了した際の処理をここに記述 */
            is_ready = true;
        }

        @Override
        public void onSmaAdVideoStart() {
            Log.d("SmaAD", "onSmaAdVideoStart()");
            /** 動画の再生開始時の処理をここに記述 */
            is_ready = false;
        }

        @Override
        public void onSmaAdVideoStop() {
            Log.d("SmaAD", "onSmaAdVideoStop()");
            /** 動画の再生中断時の処理をここに記述 */
            if(last_finish) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mFinishListener!=null) {
                            mFinishListener.onCloseEndCard(mMovieAdReqCode);
                        }
                    }
                });
            }
        }
    };
}
