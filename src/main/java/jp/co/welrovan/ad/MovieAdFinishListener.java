/*
 * Reports movie ad completion and end-card closing with the show request code.
 */
package jp.co.welrovan.ad;

/**
 * 動画広告終了リスナー
 */
public interface MovieAdFinishListener {
    void onAdFinished(boolean isViewFinish, int req_code);
    void onCloseEndCard(int req_code);
}
