/*
 * Stand-in for Fyber's rewarded video requester (Fyber SDK). After Fyber has started, a request is
 * answered at once with an Intent for the video screen; before, with an error.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

public class RewardedVideoRequester {
    /** The action of the video screen's Intent. */
    public static final String ACTION_REWARDED_VIDEO = "com.fyber.REWARDED_VIDEO";

    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester notifyUserOnCompletion(boolean notify) {
        return this;
    }

    public void request(Context context) {
        if (Fyber.isStarted()) {
            callback.onAdAvailable(new Intent(ACTION_REWARDED_VIDEO));
        } else {
            callback.onRequestError(new RequestError("Fyber has not been started"));
        }
    }
}
