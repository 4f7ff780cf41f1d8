/*
 * Stand-in for SmaAD's video listener (SmaAD video SDK).
 */
package jp.gmotech.smaad.video.ad;

public interface SmaAdVideoListener {
    void onSmaAdEndcardClosed();

    void onSmaAdVideoComplete(String complete);

    void onSmaAdVideoError(int errorCode);

    void onSmaAdVideoInitEnd();

    void onSmaAdVideoInitError(int errorCode);

    void onSmaAdVideoReady();

    void onSmaAdVideoStart();

    void onSmaAdVideoStop();
}
