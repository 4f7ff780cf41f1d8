/*
 * Hosts the Cocos2d-x game screen and carries out the requests the game makes through
 * NativeBridge.NativeListener, such as banners, interstitials, rewarded videos, SNS posts, in-app
 * billing, the review prompt and local notifications. Each result goes back through a static
 * NativeBridge callback that carries the request code the game passed in. onCreate lays an ad
 * overlay over the GL view, builds the ad, billing and Twitter helpers, stores some of them in
 * Core user data and registers this instance as the bridge listener. The lifecycle methods then
 * pause, resume and release those helpers. The static activity field lets the static methods at
 * the end post work to the UI thread.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amoad.AMoAdNativeViewManager;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.socdm.d.adgeneration.ADG;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.welrovan.ProgressDialog;
import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.FyberHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.MyAdHelper;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.collecthamster.R;
import jp.co.welrovan.core.Core;
import jp.co.welrovan.iab.IabManager;
import jp.co.welrovan.service.GameReceiver;
import jp.co.welrovan.sns.Delegate;
import jp.co.welrovan.sns.TwitterClient;
import jp.co.fullspeed.aid.AdController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import twitter4j.TwitterException;

public class AppActivity extends Cocos2dxActivity implements NativeBridge.NativeListener {
	/**
	 * Request code handed to the billing purchase flow in purchase().
	 */
	private final static int REQUEST_IAB = 10001;
	private final static int REQUEST_ACHIEVEMENTS = 20001;
	private final static int REQUEST_LEADERBOARDS = 20002;
	private final static int REQUEST_LEADERBOARD = 20003;
	/**
	 * Event codes sent as the second argument of NativeBridge.onAdResult; the game receives these
	 * numbers as they are.
	 */
	private final static int AD_EVENT_TYPE_REWARD = 1;
	private final static int AD_EVENT_TYPE_CLOSE_ENDCARD = 2;
	private final static int AD_EVENT_TYPE_ERROR = 3;
	/**
	 * Ad network codes sent as the first argument of NativeBridge.onAdResult.
	 */
	private final static int AD_TYPE_AD_COLONY = 1;
	private final static int AD_TYPE_UNITY_ADS = 2;
	private final static int AD_TYPE_FYBER = 3;
	private final static int AD_TYPE_SMAAD = 4;
	/**
	 * Sent to NativeBridge.onSNSResult, and also used as the mode that openSNSDialog switches on.
	 */
	private final static int SNS_TYPE_FACEBOOK = 1;
	private final static int SNS_TYPE_LINE = 2;
	private final static int SNS_TYPE_TWITTER = 3;
	private final static int SNS_TYPE_INSTAGRAM = 4;

	/**
	 * Set in onCreate; getVersionCode, launchUrl, isTablet and the static ad methods dereference
	 * it, so none of them may run before onCreate.
	 */
	private static Activity activity;
	private MyAdHelper myAdHelper;
	private AdColonyHelper adColonyHelper;
	private InterstitialAd instAd;
	private FyberHelper fyberHelper;
	/**
	 * Written by showFyber and read when the Fyber video returns in onActivityResult. Only one
	 * code is held, so a second showFyber before the first returns overwrites it.
	 */
	private int fyberRequestCode;
	/**
	 * Static so that the static initAdgRect and showAdgRect can reach it; onCreate assigns it
	 * through this.
	 */
	private static AdGenerationHelper adGenerationHelper = null;
	private static AdmobNativeHelper admobNativeHelper = null;
	/**
	 * Tags that tell the two AMoAd native views apart when updateAd is called.
	 */
	private static final String TAG_AMOAD_IMAGE = "tag_amoad_image_ad";
	private static final String TAG_AMOAD_TEXT = "tag_amoad_text_ad";
	private IabManager iabManager;
	private TwitterClient mTwitter;
	/**
	 * Stays -1 until postTwitter stores a code. onTweetSuccess only reports when this is above
	 * zero, so a request code of 0 or less never gets a result.
	 */
	private int twRequestCode = -1;
	/**
	 * Only created when the default locale is ja_JP; every use checks for null.
	 */
	private SmaADHelper smaADHelper = null;
	private HomeButtonReceiver receiver;
	/**
	 * Set by HomeButtonReceiver and consumed in onResume, which then asks the game to switch to
	 * its loading scene.
	 */
	private boolean isChangeLodingScene = false;

	/**
	 * The ADG and AMoAd views below are created on the first matching display call and reused
	 * afterwards.
	 */
	private AdController aidAdController;
	private AdView adView_h;
	private AdView adView_f;
	private ADG adg;
	private ADG adg2;
	private View amoadView_image;
	private View amoadView_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		SharedPreferences.Editor editor = getSharedPreferences("Cocos2dxPrefsFile",MODE_PRIVATE).edit();
		editor.putInt("gold_coin", 888888888);
		editor.commit();
		editor.putInt("normal_coin", 888888888);
		editor.commit();

		super.onCreate(savedInstanceState);

		// Must come before any helper init so that the static methods have an activity to use.
		activity = this;

		Window window = getWindow();
		// Keeps the soft keyboard hidden when the game window first shows.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// FileUtil gets its context here, before createUUID below and the copy calls in
		// postInstagram use it.
		FileUtil.setContext(activity);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The overlay fills the screen above the GL view. The header, footer and ad_free
		// containers that the display methods look up live in this layout.
		ViewGroup adsOverlay = (ViewGroup) View.inflate(this, R.layout.ads_overlay, null);
		addContentView(adsOverlay, params);

		// A successful tweet is reported only when postTwitter has stored a request code; a
		// failure is only logged, so the game gets no failure result.
		mTwitter = new TwitterClient(this, new TwitterClient.TwitterListener() {
			@Override
			public void onTweetSuccess() {
				if(twRequestCode > 0)
					NativeBridge.onSNSResult(SNS_TYPE_TWITTER, twRequestCode);
			}

			@Override
			public void onTweetFailure(TwitterException e) {
				Log.e("Twitter", "" + e.getErrorMessage());
			}
		});

		this.fyberHelper = new FyberHelper();
		this.myAdHelper = new MyAdHelper();
		this.iabManager= new IabManager();
		this.adGenerationHelper = new AdGenerationHelper();
		this.admobNativeHelper = new AdmobNativeHelper(this);
		this.adColonyHelper = new AdColonyHelper();


		// Locale.equals compares language, country and variant, so only exactly ja_JP gets SmaAD;
		// a bare "ja" locale or another country does not.
		Locale locale = Locale.getDefault();
		if(Locale.JAPAN.equals(locale))
		{
			smaADHelper = new SmaADHelper();
		}

		// The helpers are stored under string keys for other code to look up. The smaADHelper key
		// is only set when that helper exists.
		Core.getInstance().clearUserData();
		Core.getInstance().setUserData("fyberHelper" , this.fyberHelper);
		Core.getInstance().setUserData("iabManager" , this.iabManager);

		if(this.smaADHelper != null){
			Core.getInstance().setUserData("smaADHelper" , this.smaADHelper);
		}
		
		// The quit button of this controller's dialog ends the cocos app. onBackPressed shows this
		// dialog instead of finishing the activity.
		this.aidAdController = new AdController(getString(R.string.aid_media_code), this) {
			// This handler is called when the dialog's Quit button is clicked.
			@Override
			protected void dialogQuitButtonWasClicked(Dialog dialog, View view) {
				NativeBridge.cocosEnd();
			}
		};

		// Choose the creative style
		this.aidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);

		// ----------------------------------------------------------------
		// banner ad

		// ヘッダー広告
		this.adView_h = this.findViewById(R.id.adView_h);
		// Each banner gets its own request built from defaults.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_h.loadAd(adRequest);
		// フッター広告
		this.adView_f = this.findViewById(R.id.adView_f);
		adRequest = new AdRequest.Builder().build();
		adView_f.loadAd(adRequest);
		// amoad inarticle native advertising
		AMoAdNativeViewManager.getInstance(this).prepareAd(getString(R.string.amoad_native_text_sid));
		AMoAdNativeViewManager.getInstance(this).prepareAd(getString(R.string.amoad_native_image_sid));

		// Loads the first interstitial; after that, each one that closes causes a new one to be
		// created and loaded.
		createInterstitialAd();
		myAdHelper.init(this);
		iabManager.init(this);
		fyberHelper.init(this);
		// The AdColony availability callback only logs; it reports nothing to the game.
		adColonyHelper.init(this, new AdColonyAdAvailabilityListener() {
			@Override
			public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
				Log.i("AdColony", "zone " + zoneId + " available = " + available);
			}
		});
		// A SmaAD video that was shown reports a reward, otherwise an error. Closing the end card
		// is a separate event with the same request code.
		if(this.smaADHelper != null){
			this.smaADHelper.init(this,new MovieAdFinishListener() {
				@Override
				public void onAdFinished(boolean isShown, int req_code) {
					if(isShown)
						NativeBridge.onAdResult(AD_TYPE_SMAAD, AD_EVENT_TYPE_REWARD, req_code);
					else
						NativeBridge.onAdResult(AD_TYPE_SMAAD, AD_EVENT_TYPE_ERROR, req_code);
				}

				@Override
				public void onCloseEndCard(int req_code) {
					NativeBridge.onAdResult(AD_TYPE_SMAAD, AD_EVENT_TYPE_CLOSE_ENDCARD, req_code);
				}
			});
		}

		// From here on the bridge dispatches the game's requests to this instance's listener
		// methods.
		NativeBridge.getInstance().setListener(this);

		// The UUID is URL-encoded as UTF-8 before it becomes the IGAW user id. UTF-8 is a charset
		// every Java platform must support, so the catch only keeps the compiler satisfied.
		String myUUID = FileUtil.createUUID();
		try{
			myUUID = URLEncoder.encode(myUUID,"UTF-8");
		}catch(UnsupportedEncodingException ew){
			ew.printStackTrace();
		}
		IgawCommon.setUserId(this, myUUID);

		// Registered here and unregistered in onDestroy. It listens for system dialogs closing,
		// which is sent when the home key is pressed, and for the screen turning off.
		receiver = new HomeButtonReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		iFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, iFilter);

	}

	/**
	 * Only sets a flag, because the game can't change scene while it is in the background;
	 * onResume acts on the flag.
	 */
	private class HomeButtonReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				isChangeLodingScene = true;
			}
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Red, green, blue and alpha bits of 5, 6, 5 and 0, which is RGB565 with no alpha, plus a
		// 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts everything onPause stopped. The loading-scene switch happens after the ad SDKs
		// resume.
		if(this.aidAdController != null){
			this.aidAdController.startPreloading();
		}
		if (this.adView_h != null) {
			this.adView_h.resume();
		}
		if (this.adView_f != null) {
			this.adView_f.resume();
		}
		// AdColony is resumed only once it is configured, and paused in onPause under the same
		// check.
		if(AdColony.isConfigured())
		{
			AdColony.resume(this);
		}
		if(this.smaADHelper != null){
			this.smaADHelper.resume();
		}

		if(this.adGenerationHelper != null){
			this.adGenerationHelper.resume();
		}
		
		// The flag is cleared right after use, so one home press or screen-off switches the scene
		// once.
		if(this.isChangeLodingScene){
			NativeBridge.changeLodingScene();
			this.isChangeLodingScene = false;
		}

		// Opens the IGAW session that onPause ends. LiveOps is resumed only after initFello has
		// initialized it.
		IgawCommon.startSession(this);
		if(isInitFello){
			IgawLiveOps.resume(this);
		}
	}

	@Override
	public void onPause() {
		if(this.aidAdController != null){
			this.aidAdController.stopPreloading();
		}
		if (this.adView_h != null) {
			this.adView_h.pause();
		}
		if (this.adView_f != null) {
			this.adView_f.pause();
		}
		if(AdColony.isConfigured())
		{
			AdColony.pause();
		}
		if(this.adGenerationHelper != null){
			this.adGenerationHelper.pause();
		}
		if(this.smaADHelper != null){
			this.smaADHelper.pause();
		}
		IgawCommon.endSession();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the banners and billing, and unregisters the receiver that onCreate registered.
		if (this.adView_h != null) {
			this.adView_h.destroy();
		}
		if (this.adView_f != null) {
			this.adView_f.destroy();
		}
		if(this.iabManager != null){
			this.iabManager.dispose();
		}
		ProgressDialog.dispose(this);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The back key never finishes the activity directly; the AID exit dialog's quit button
		// ends the app instead.
		this.aidAdController.showDialog(AdController.DialogType.ON_EXIT);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest launch intent.
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Twitter login result
		if (requestCode == TwitterClient.REQUEST_LOGIN && resultCode == RESULT_OK) {
			if (mTwitter != null) {
				mTwitter.writeAccessToken(this);
				if (mTwitter.newClient(this)) {
					mTwitter.commit(this);
				}
			}
		}

		// A Fyber video reports a reward followed by an end-card close only when the result is
		// RESULT_OK and ENGAGEMENT_STATUS is CLOSE_FINISHED. An abort, any other status or a
		// result that isn't OK reports an error. Every branch requests the next video.
		if (requestCode == FyberHelper.FYBER_REWARDED_VIDEO_REQUEST_CODE) {
			// onActivityResult runs before onResume, so clearing the flag here stops the return
			// from the video from switching the game to the loading scene.
			this.isChangeLodingScene = false;
			if (resultCode == Activity.RESULT_OK) {
				String engagementResult = data.getStringExtra("ENGAGEMENT_STATUS");
				Log.i("FyberResult", "result = " + engagementResult);
				if (engagementResult.equals("CLOSE_FINISHED")) {
					NativeBridge.onAdResult(AD_TYPE_FYBER, AD_EVENT_TYPE_REWARD, this.fyberRequestCode);
					NativeBridge.onAdResult(AD_TYPE_FYBER, AD_EVENT_TYPE_CLOSE_ENDCARD, this.fyberRequestCode);
					if (this.fyberHelper != null) {
						this.fyberHelper.request();
					}
				} else if (engagementResult.equals("CLOSE_ABORTED")) {
					Log.e("FyberError", "REQUEST_STATUS_PARAMETER_ABORTED_VALUE");
					NativeBridge.onAdResult(AD_TYPE_FYBER, AD_EVENT_TYPE_ERROR, this.fyberRequestCode);
					if (this.fyberHelper != null) {
						this.fyberHelper.request();
					}
				} else {
					Log.e("FyberError", "REQUEST_STATUS_PARAMETER_ERROR");
					NativeBridge.onAdResult(AD_TYPE_FYBER, AD_EVENT_TYPE_ERROR, this.fyberRequestCode);
					if (this.fyberHelper != null) {
						this.fyberHelper.request();
					}
				}
			} else {
				Log.e("FyberError", "REQUEST_STATUS_PARAMETER_ERROR");
				NativeBridge.onAdResult(AD_TYPE_FYBER, AD_EVENT_TYPE_ERROR, this.fyberRequestCode);
				if (this.fyberHelper != null) {
					this.fyberHelper.request();
				}
			}
		}
		// Every result, whatever its request code, goes to the billing manager. When it doesn't
		// consume the result, the purchase progress dialog is dismissed.
		if (!this.iabManager.handleActivityResult(requestCode, resultCode, data)) {
			ProgressDialog.getInstance(this).dismiss();
		}
	}

	@Override
	public void postTwitter(String text, String image, int requestCode) {
		// Stored before the dialog opens, so that onTweetSuccess can report to this code.
		this.twRequestCode = requestCode;
		Log.i("-----------", "postTwitter() image = " + image);
		openSNSDialog(new Delegate.I2<String, String>() {
			@Override
			public void invoke(String tweet, String mImage) {
				// The posting client is reused when it exists. When newClient returns false
				// nothing is posted here; the login branch of onActivityResult is the other place
				// commit runs.
				mTwitter.setText(tweet);
				mTwitter.setImage(mImage);
				if(mTwitter.getInstance() != null) {
					mTwitter.commit(AppActivity.this);
				} else {
					if (mTwitter.newClient(AppActivity.this)) {
						mTwitter.commit(AppActivity.this);
					}
				}
			}
		}, text, image, SNS_TYPE_TWITTER);
	}

	@Override
	public void postFaceBook(String text, String image, int requestCode) {
		// Only opens the site in a browser and reports the result as soon as the intent starts.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com"));
		startActivity(intent);
		NativeBridge.onSNSResult(SNS_TYPE_FACEBOOK, requestCode);
	}

	@Override
	public void postLine(final String text, final int requestCode) {
		// LINE 起動前にダイアログを表示します。
		openSNSDialog(new Delegate.I2<String, String>() {

			@Override
			public void invoke(String tweet, String image) {

				final String appId = "jp.naver.line.android";

				try {
					// getApplicationInfo throws NameNotFoundException when LINE is not installed,
					// which routes to the download prompt below.
					getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// The text from the dialog is URI-encoded into LINE's message scheme. Success
					// is reported once the intent starts, not when the message is sent.
					intent.setData(Uri.parse("line://msg/text/" + Uri.encode(tweet)));
					startActivity(intent);
					NativeBridge.onSNSResult(SNS_TYPE_LINE, requestCode);

				}catch(PackageManager.NameNotFoundException e1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
					// The positive button carries the cancel label and does nothing. The negative
					// button carries the ok label and opens the download page.
					builder.setMessage(R.string.line_download_dlmess)
							.setPositiveButton(R.string.line_download_dlcancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
								}
							})
							.setNegativeButton(R.string.line_download_dlok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									String line_download_url = getString(R.string.line_download_url);
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(line_download_url));
									startActivity(browserIntent);
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}


			}
		}, text, null, SNS_TYPE_LINE);
	}
	@Override
	public void postInstagram(String file, boolean isRes, boolean isMovie, int requestCode) {
		try {
			final String appId = "com.instagram.android";
			getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
			String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName();
			String tempFile = tempPath + "/" + "instagram.png";
			FileUtil.mkdirs(tempPath);
			if(isRes){
				AssetManager manager = getResources().getAssets();
				FileUtil.copy(file, tempFile, manager);
			}else{
				FileUtil.copy(file, tempFile);
			}

			Intent intent = new Intent();
			intent.setPackage(appId);
			intent.setAction(Intent.ACTION_SEND);
			// Only the MIME type depends on isMovie; the copy target keeps the same file name.
			if (isMovie) {
				intent.setType("video/mp4");
			} else {
				intent.setType("image/png");
			}
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tempFile)));
			startActivity(intent);
			// Reported as soon as the share intent starts.
			NativeBridge.onSNSResult(SNS_TYPE_INSTAGRAM, requestCode);

		} catch (PackageManager.NameNotFoundException e1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.instagram_download_dlmess)
					.setPositiveButton(R.string.instagram_download_dlcancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					})
					.setNegativeButton(R.string.instagram_download_dlok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							String line_download_url = getString(R.string.instagram_download_url);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(line_download_url));
							startActivity(browserIntent);

						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}


	/**
	 * Builds the edit-and-confirm dialog used before posting. Only Twitter mode loads a preview
	 * image and only Twitter and LINE set a title and icon; the other modes keep the layout's
	 * defaults. OK passes the edited text and the original image path to the delegate.
	 */
	private void openSNSDialog(final Delegate.I2<String, String> delegate, String message, final String image, int mode) {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sns_dialog);


		TextView snsTitle = dialog.findViewById(R.id.text);
		ImageView snsIcon = dialog.findViewById(R.id.snsIcon);
		final ImageView IconImg = dialog.findViewById(R.id.iconImage);

		// The preview stays hidden unless one of the two loads below succeeds.
		IconImg.setVisibility(View.GONE);

		switch (mode) {
			case SNS_TYPE_TWITTER: {
				snsTitle.setText(R.string.twitter_message_dlg);
				snsIcon.setImageResource(R.drawable.twitter);
				// Load the image from the assets first, then fall back to a file path
				InputStream is = null;
				try {
					AssetManager manager = getAssets();
					is = manager.open(image);
					Bitmap bmp = BitmapFactory.decodeStream(is);
					IconImg.setImageBitmap(bmp);

					// 50dp converted to pixels; at density 2.0 that is 100 by 100 pixels. The
					// margins of 0, 8, 12 and 2 are raw pixels.
					int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
					int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					params.setMargins(0, 8, 12, 2);
					IconImg.setLayoutParams(params);
					IconImg.setVisibility(View.VISIBLE);
				}catch (IOException e) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// The fallback reads the same string as a file path. Any failure, including a null
				// path, is swallowed and leaves the preview hidden.
				if(is == null) {
					InputStream is2 = null;
					try {
						is2 = new FileInputStream(image);
						Bitmap bmp = BitmapFactory.decodeStream(is2);
						IconImg.setImageBitmap(bmp);

						int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
						int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
						params.setMargins(0, 8, 12, 2);
						IconImg.setLayoutParams(params);
						IconImg.setVisibility(View.VISIBLE);
					} catch (Exception e2) {
					} finally {
						if (is2 != null) {
							try {
								is2.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			break;
			case SNS_TYPE_FACEBOOK:{
			}
			break;
			case SNS_TYPE_LINE:{
				snsTitle.setText(R.string.line_message_dlg);
				snsIcon.setImageResource(R.drawable.line);
			}
			break;
			case SNS_TYPE_INSTAGRAM:{
			}
			break;
		}

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Widens the dialog window to the full screen width.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);

		Button btnOK = dialog.findViewById(R.id.btnOK);
		final EditText editText = dialog.findViewById(R.id.editText);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// An empty text is ignored: the delegate isn't called and the dialog stays open.
				if (text.length() >= 1) {
					delegate.invoke(text, image);
					dialog.dismiss();
				}
			}
		});

		Button btnClose = dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Prefills the editor with the game's message; the user can edit it before pressing OK.
		editText.setText(message);

		dialog.show();
	}

	@Override
	public void review(final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_reivew_title);
		builder.setMessage(R.string.dialog_review_msg).setPositiveButton(R.string.dialog_review_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String url = getString(R.string.app_link);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				NativeBridge.onReviewResult(requestCode);
			}
		}).setNeutralButton(R.string.dialog_review_after, null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void displayAdHeader(final boolean show) {
		// Hides or shows the whole header container from ads_overlay; GONE also frees its layout
		// space.
		findViewById(R.id.header).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void displayAdFooter(final boolean show) {
		findViewById(R.id.footer).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void displayAGIcon(final boolean show, float scale, int x, int y) {
		// The ADG view is built once, with a square frame of 57 times scale, rounded. For example,
		// scale 1.5 gives 85.5 + 0.5 = 86 pixels. Later calls don't resize the frame; they only
		// change the scale.
		if (adg == null) {
			adg = new ADG(this);
			adg.setLocationId(getString(R.string.adg_location_id));
			adg.setAdFrameSize(ADG.AdFrameSize.FREE.setSize((int) ((57f * scale) + 0.5f), (int) ((57f * scale) + 0.5f)));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				adg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			ViewGroup adLayout = findViewById(R.id.ad_free);
			adLayout.addView(adg);
		}
		// A negative scale or coordinate means keep the current value. x and y become left and top
		// margins inside ad_free.
		if (scale >= 0) {
			adg.setAdScale(scale);
		}
		if (x >= 0 && y >= 0) {
			((ViewGroup.MarginLayoutParams) adg.getLayoutParams()).setMargins(x, y, 0, 0);
			adg.requestLayout();
		}
		adg.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void displayAGIcon2(final boolean show, float scale, int x, int y) {
		if (adg2 == null) {
			adg2 = new ADG(this);
			adg2.setLocationId(getString(R.string.adg_location_id_2));
			// Same as displayAGIcon but with a frame twice as wide as it is tall; scale 1 gives
			// 114 by 57 pixels.
			adg2.setAdFrameSize(ADG.AdFrameSize.FREE.setSize((int) ((57f * scale * 2) + 0.5f), (int) ((57f * scale) + 0.5f)));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				adg2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			ViewGroup adLayout = findViewById(R.id.ad_free);
			adLayout.addView(adg2);
		}
		if (scale >= 0) {
			adg2.setAdScale(scale);
		}
		if (x >= 0 && y >= 0) {
			((ViewGroup.MarginLayoutParams) adg2.getLayoutParams()).setMargins(x, y, 0, 0);
			adg2.requestLayout();
		}
		adg2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void displayInfeedTextAd(final boolean show, int x, int y) {
		// The AMoAd text view is created on the first call and added to ad_free. Each hide also
		// calls updateAd for this sid and tag.
		String sid = getString(R.string.amoad_native_text_sid);
		if(amoadView_text == null) {
			amoadView_text = AMoAdNativeViewManager.getInstance(this).createView(
					sid,
					TAG_AMOAD_TEXT,
					R.layout.amoad_native_text);
			ViewGroup adLayout = findViewById(R.id.ad_free);
			adLayout.addView(amoadView_text);
		}
		if (x >= 0 && y >= 0) {
			((ViewGroup.MarginLayoutParams) amoadView_text.getLayoutParams()).setMargins(x, y, 0, 0);
			amoadView_text.requestLayout();
		}
		if(show){
			amoadView_text.setVisibility(View.VISIBLE);
		} else {
			amoadView_text.setVisibility(View.GONE);
			AMoAdNativeViewManager.getInstance(this).updateAd(sid, TAG_AMOAD_TEXT);
		}
	}

	@Override
	public void displayInfeedImageAd(final boolean show, int x, int y) {
		// Same flow as the text ad, using the image sid, tag and layout.
		String sid = getString(R.string.amoad_native_image_sid);
		if(amoadView_image == null) {
			amoadView_image = AMoAdNativeViewManager.getInstance(this).createView(
					sid,
					TAG_AMOAD_IMAGE,
					R.layout.amoad_native_image);
			ViewGroup adLayout = findViewById(R.id.ad_free);
			adLayout.addView(amoadView_image);
		}
		if (x >= 0 && y >= 0) {
			((ViewGroup.MarginLayoutParams) amoadView_image.getLayoutParams()).setMargins(x, y, 0, 0);
			amoadView_image.requestLayout();
		}
		if(show){
			amoadView_image.setVisibility(View.VISIBLE);
		} else {
			amoadView_image.setVisibility(View.GONE);
			AMoAdNativeViewManager.getInstance(this).updateAd(sid, TAG_AMOAD_IMAGE);
		}
	}

	@Override
	public void showInterstitialAd() {

		// When no interstitial has loaded yet, the call does nothing and nothing is reported to
		// the game.
		if(instAd.isLoaded())
		{
			instAd.show();
		}
	}

	@Override
	public void showAID(final boolean exit) {
		// The dialog appears only when content has loaded and no dialog is already showing. exit
		// picks the exit dialog type, otherwise the on-demand type.
		if (aidAdController.hasLoadedContent() && !aidAdController.isDialogShown()) {
			this.aidAdController.showDialog(exit ? AdController.DialogType.ON_EXIT : AdController.DialogType.ON_DEMAND);
		}
	}

	@Override
	public void showAppProm() {
		// 未設定

	}

	@Override
	public void showAdColony(int requestCode) {
		// A shown ad reports a reward followed by an end-card close; an ad that wasn't shown
		// reports only an error.
		adColonyHelper.show(new AdColonyAdListener() {
			@Override
			public void onAdColonyAdStarted(AdColonyAd ad) {
			}

			@Override
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				if (ad.shown()) {
					NativeBridge.onAdResult(AD_TYPE_AD_COLONY, AD_EVENT_TYPE_REWARD, requestCode);
					NativeBridge.onAdResult(AD_TYPE_AD_COLONY, AD_EVENT_TYPE_CLOSE_ENDCARD, requestCode);
				} else {
					NativeBridge.onAdResult(AD_TYPE_AD_COLONY, AD_EVENT_TYPE_ERROR, requestCode);
				}
			}
		});
	}

	@Override
	public void showUnityAds(int requestCode) {
		// 未設定

	}

	@Override
	public void showSmaAD(int requestCode) {
		// Outside the ja_JP locale the helper is null, so the call does nothing and no result is
		// reported.
		if(this.smaADHelper != null){
			this.smaADHelper.show(requestCode);
		}
	}

	@Override
	public void showFyber(int requestCode) {
		// Stored before show so that onActivityResult can report the video's outcome to this code.
		this.fyberRequestCode = requestCode;
		this.fyberHelper.show();
	}

	@Override
	public void showMyAd() {
		myAdHelper.show();
	}

	/**
	 * A new InterstitialAd is built and loaded on each call. Its close listener calls this method
	 * again, so an ad is always being loaded after one is dismissed.
	 */
	private void createInterstitialAd() {

		instAd = new InterstitialAd(this);
		instAd.setAdUnitId(getString(R.string.admob_unit_id_inst));
		AdRequest.Builder request = new AdRequest.Builder();
		instAd.loadAd(request.build());

		instAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				createInterstitialAd();
			}
		});
	}

	@Override
	public void purchase(final String productId, final int requestCode) {
		// The progress dialog is dismissed in the purchase callback, in onActivityResult when
		// billing ignores a result, or right away when the flow doesn't start.
		ProgressDialog.getInstance(this).show();
		boolean runFlow = this.iabManager.safePurchaseFlow(this, productId, REQUEST_IAB, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if(!result.isSuccess()){
					Log.e("iab", result.getMessage());
					NativeBridge.onPurchase(productId, requestCode , false);
					ProgressDialog.getInstance(AppActivity.this).dismiss();
				}else{
					// On success the purchase is consumed when needed and reported to the game
					// before IGAW records it. That record uses price 0.0, quantity 1 and JPY with
					// the product id as both id and name.
					iabManager.consumeAsyncIfNeed(info , null);
					NativeBridge.onPurchase(productId, requestCode , true);
					ProgressDialog.getInstance(AppActivity.this).dismiss();

					// iGawコマース
					IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(new HashMap<String, String>());
					IgawAdbrix.purchase(activity, info.getOrderId(), IgawCommerceProductModel.create(
							productId,
							productId,
							0.0,
							0.0,
							1,
							IgawCommerce.Currency.JP_JPY,
							IgawCommerceProductCategoryModel.create("item"), // 商品のカテゴリを定義する
							attrModel
					), IgawCommerce.IgawPaymentMethod.MobilePayment);
				}
			}
		});
		if(!runFlow) ProgressDialog.getInstance(this).dismiss();
	}

	@Override
	public void restore(final int requestCode) {
		ProgressDialog.getInstance(this).show();
		List<String> list = this.iabManager.getPurchases();
		for(String s : list){
			NativeBridge.onPurchase(s,requestCode,true);
		}
		NativeBridge.onRestoreFinish(requestCode);
		ProgressDialog.getInstance(this).dismiss();
	}

	@Override
	public void prepareIap(final int requestCode) {
		// onCreate already calls init without a listener. When that hasn't finished preparing,
		// init runs again here with a listener that reports the outcome and closes the progress
		// dialog.
		if(this.iabManager.isPrepared()){
			NativeBridge.onPrepared(requestCode,true);
		} else {
			ProgressDialog.getInstance(this).show();
			this.iabManager.init(this, new IabManager.IabPrepareFinishListener() {
				@Override
				public void onIabPrepared(boolean success) {
					NativeBridge.onPrepared(requestCode,success);
					ProgressDialog.getInstance(AppActivity.this).dismiss();
				}
			});
		}
	}

	@Override
	public void localNotify(String text, long time) {
		// Passes the text and time to GameReceiver, which schedules the alarm.
		GameReceiver.setLocalNotifyAlarm(this, text, time);
	}

	@Override
	public void gameServicesSignIn() {

	}

	@Override
	public void showLeaderBoards() {

	}

	@Override
	public void showAchievement() {

	}

	@Override
	public void uploadScore(String date, double score) {
	}

	@Override
	public void achieve(String id, double percent) {
	}

	@Override
	public void launchUrl(String url) {
		// Uses the static activity field, so the call needs onCreate to have run.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(i);
	}

	@Override
	public boolean isTablet() {
		Context context = activity.getApplicationContext();
		Resources r = context.getResources();
		Configuration configuration = r.getConfiguration();
		boolean isTablet = false;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
			isTablet = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		}else{
			isTablet = configuration.smallestScreenWidthDp >= 600;
		}
		return isTablet;
	}

	@Override
	public void initFello() {
		Log.i("init----", "InitFello()");
		IgawLiveOps.initialize(this);
		IgawLiveOps.resume(this);
		isInitFello = true;
	}

	/**
	 * Returns 0 when the package info can't be found.
	 */
	public static int getVersionCode() {
		PackageManager pm = activity.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Read by onResume and set only by initFello.
	 */
	boolean isInitFello = false;
	

	/**
	 * Posts to the UI thread because the rectangle ad changes views; the null check on the helper
	 * runs inside the posted task.
	 */
	static void initAdgRect(final String location_id){
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adGenerationHelper != null){
					adGenerationHelper.initRectangle(activity, location_id);
				}
			}
		});
	}

	/**
	 * Shows or hides the AdGeneration rectangle on the UI thread; nothing happens while the helper
	 * is null.
	 */
	static void showAdgRect(final boolean isShow){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adGenerationHelper != null){
					adGenerationHelper.showRectangle(isShow);
				}
			}
		});
	}

	/**
	 * Unlike the AdGeneration methods, the null check runs before posting, so no task is posted
	 * while the helper is null.
	 */
	static void initAdmobRect(){

		Log.i("Admob", "initAdmobRect()");
		if(admobNativeHelper != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					admobNativeHelper.init(activity.getString(R.string.admob_unit_id_rect));
				}
			});
		}
	}

	/**
	 * isShow picks show or hide on the UI thread.
	 */
	static void showAdmobRect(final boolean isShow){

		if(admobNativeHelper != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isShow){
						admobNativeHelper.show();
					}else{
						admobNativeHelper.hide();
					}
				}
			});
		}
	}
}
