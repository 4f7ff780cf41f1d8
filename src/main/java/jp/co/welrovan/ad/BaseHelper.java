/*
 * Holds a request code that subclasses pass back with movie ad callbacks.
 */
package jp.co.welrovan.ad;

public class BaseHelper {
    /** 次返す広告リクエストコード */
    public int	mMovieAdReqCode	= 0;
}
