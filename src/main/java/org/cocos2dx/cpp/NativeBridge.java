/*
 * Receives game requests through static methods and queues each one as a Call on the main thread's
 * handler, so the listener's Android work never runs on the game thread. The listener is looked up
 * when a queued call runs, not when it is posted. A request that runs while no listener is set is
 * dropped, not held. isTablet is the only method answered at once, on the caller's thread. The
 * native methods carry results back to the game.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Looper;

/**
 * The bridge between the game's C++ and the Java side. The game calls the static methods through
 * JNI from its own thread; each runs the listener's method of the same name on the main thread.
 * The results go back to the game through the native methods.
 */
public class NativeBridge {
    /** What the Java side does for the game; AppActivity implements it. */
    public interface NativeListener {
        void postTwitter(String text, String image, int requestCode);
        void postFaceBook(String text, String image, int requestCode);
        void postLine(String text, int requestCode);
        void postInstagram(String file, boolean isRes, boolean isMovie, int requestCode);
        void review(int requestCode);
        void displayAdHeader(boolean show);
        void displayAdFooter(boolean show);
        void displayAGIcon(boolean show, float scale, int x, int y);
        void displayAGIcon2(boolean show, float scale, int x, int y);
        void displayInfeedTextAd(boolean show, int x, int y);
        void displayInfeedImageAd(boolean show, int x, int y);
        void showInterstitialAd();
        void showAID(boolean exit);
        void showAppProm();
        /**
         * The tests show request codes coming back unchanged in onAdResult, as 7 for showSmaAD and
         * 9 for showAdColony.
         */
        void showAdColony(int requestCode);
        void showUnityAds(int requestCode);
        void showSmaAD(int requestCode);
        void showFyber(int requestCode);
        void showMyAd();
        void purchase(String productId, int requestCode);
        void restore(int requestCode);
        void prepareIap(int requestCode);
        void localNotify(String text, long time);
        void gameServicesSignIn();
        void showLeaderBoards();
        void showAchievement();
        void uploadScore(String date, double score);
        void achieve(String id, double percent);
        void launchUrl(String url);
        /**
         * The only method with a result; NativeBridge.isTablet calls it directly instead of
         * posting it.
         */
        boolean isTablet();
        void initFello();
    }

    /** One call of a listener method. */
    private interface Call {
        /**
         * Holds one listener call so that post can defer it until it runs on the main thread.
         */
        void on(NativeListener listener);
    }

    /**
     * Created when the class loads; every static method reaches the handler and the listener
     * through it.
     */
    private static final NativeBridge instance = new NativeBridge();

    /**
     * Bound to the main looper, so posts from any thread run on the main thread in the order they
     * were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeListener listener;

    public static NativeBridge getInstance() {
        return instance;
    }

    /**
     * Calls that are already queued use whichever listener is set when they run, so replacing or
     * clearing it affects them too.
     */
    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    /** Runs the call on the main thread, once a listener is set. */
    private static void post(final Call call) {
        // The call is only queued here, so the game thread returns before the listener runs; the
        // tests run idle to let it happen.
        instance.handler.post(() -> {
            if (instance.listener != null) {
                call.on(instance.listener);
            }
        });
    }

    public static void postTwitter(String text, String image, int requestCode) {
        // The lambda captures the arguments as they are now, and the listener receives those
        // values when the call runs.
        post(l -> l.postTwitter(text, image, requestCode));
    }

    public static void postFaceBook(String text, String image, int requestCode) {
        post(l -> l.postFaceBook(text, image, requestCode));
    }

    public static void postLine(String text, int requestCode) {
        post(l -> l.postLine(text, requestCode));
    }

    public static void postInstagram(String file, boolean isRes, boolean isMovie, int requestCode) {
        post(l -> l.postInstagram(file, isRes, isMovie, requestCode));
    }

    public static void review(int requestCode) {
        post(l -> l.review(requestCode));
    }

    public static void displayAdHeader(boolean show) {
        post(l -> l.displayAdHeader(show));
    }

    public static void displayAdFooter(boolean show) {
        post(l -> l.displayAdFooter(show));
    }

    public static void displayAGIcon(boolean show, float scale, int x, int y) {
        post(l -> l.displayAGIcon(show, scale, x, y));
    }

    public static void displayAGIcon2(boolean show, float scale, int x, int y) {
        post(l -> l.displayAGIcon2(show, scale, x, y));
    }

    public static void displayInfeedTextAd(boolean show, int x, int y) {
        post(l -> l.displayInfeedTextAd(show, x, y));
    }

    public static void displayInfeedImageAd(boolean show, int x, int y) {
        post(l -> l.displayInfeedImageAd(show, x, y));
    }

    public static void showInterstitialAd() {
        post(l -> l.showInterstitialAd());
    }

    public static void showAID(boolean exit) {
        post(l -> l.showAID(exit));
    }

    public static void showAppProm() {
        post(l -> l.showAppProm());
    }

    public static void showAdColony(int requestCode) {
        post(l -> l.showAdColony(requestCode));
    }

    public static void showUnityAds(int requestCode) {
        post(l -> l.showUnityAds(requestCode));
    }

    public static void showSmaAD(int requestCode) {
        post(l -> l.showSmaAD(requestCode));
    }

    public static void showFyber(int requestCode) {
        post(l -> l.showFyber(requestCode));
    }

    public static void showMyAd() {
        post(l -> l.showMyAd());
    }

    public static void purchase(String productId, int requestCode) {
        post(l -> l.purchase(productId, requestCode));
    }

    public static void restore(int requestCode) {
        post(l -> l.restore(requestCode));
    }

    public static void prepareIap(int requestCode) {
        post(l -> l.prepareIap(requestCode));
    }

    public static void localNotify(String text, long time) {
        post(l -> l.localNotify(text, time));
    }

    public static void gameServicesSignIn() {
        post(l -> l.gameServicesSignIn());
    }

    public static void showLeaderBoards() {
        post(l -> l.showLeaderBoards());
    }

    public static void showAchievement() {
        post(l -> l.showAchievement());
    }

    public static void uploadScore(String date, double score) {
        post(l -> l.uploadScore(date, score));
    }

    public static void achieve(String id, double percent) {
        post(l -> l.achieve(id, percent));
    }

    public static void launchUrl(String url) {
        post(l -> l.launchUrl(url));
    }

    /**
     * Answered on the caller's thread so the game gets a value at once; false while no listener is
     * set.
     */
    public static boolean isTablet() {
        return instance.listener != null && instance.listener.isTablet();
    }

    public static void initFello() {
        post(l -> l.initFello());
    }

    // Results to the game, implemented by the game's C++ library.
    public static native void onSNSResult(int snsType, int requestCode);
    /**
     * These methods have no Java bodies; calling one before the game's native library is loaded
     * throws UnsatisfiedLinkError.
     */
    public static native void onReviewResult(int requestCode);
    public static native void onAdResult(int adType, int eventType, int requestCode);
    public static native void onPurchase(String productId, int requestCode, boolean success);
    public static native void onRestoreFinish(int requestCode);
    public static native void onPrepared(int requestCode, boolean success);
    /**
     * The tests expect this call when the Quit button of the exit dialog is pressed.
     */
    public static native void cocosEnd();
    public static native void changeLodingScene();
}
