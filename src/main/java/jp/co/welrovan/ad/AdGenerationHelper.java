/*
 * Puts a 300 by 250 ADG rectangle ad inside the Activity's ad_rectangle area, and builds a custom
 * view when mediation hands back a Facebook native ad. initRectangle inflates a wrapper, attaches
 * and starts the ADG view, then hides the wrapper. After that, showRectangle toggles the wrapper,
 * and resume and pause start and stop loading. RectAdListener shares adgRect and activity with the
 * outer helper: it restarts loading on most failures and fills a native layout on success.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.utils.DisplayUtils;

import jp.co.welrovan.collecthamster.R;

public class AdGenerationHelper {
    private Activity activity;
    /**
     * Null until initRectangle runs; resume, pause and the listener all check for null before use.
     */
    private ADG		adgRect;

    /**
     * Wrapper inflated from adg_rect and added to ad_rectangle; showRectangle changes only its
     * visibility.
     */
    ViewGroup	adg_rect = null;

    public void initRectangle(Activity activity, String location_id) {
        this.activity	= activity;

        ViewGroup adLayout = activity.findViewById(R.id.ad_rectangle);
        {
            // Inflated with a null parent, so the MATCH_PARENT params are set by hand before it is
            // added.
            adg_rect = (ViewGroup) View.inflate(activity, R.layout.adg_rect, null);
            adg_rect.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            adLayout.addView(adg_rect);
        }

        // Looked up after the wrapper is attached; a null result here would throw a
        // NullPointerException at the addView below.
        LinearLayout ad_rect_container = activity.findViewById(R.id.ad_container);

        adgRect = new ADG(activity);
        adgRect.setLocationId(location_id);
        // The frame is fixed at 300 by 250, matching the 300-wide media view built for native ads.
        adgRect.setAdFrameSize(ADG.AdFrameSize.FREE.setSize(300, 250));
        adgRect.setAdListener(new RectAdListener());
        adgRect.setReloadWithVisibilityChanged(false);	//onResumeしても更新させない
        adgRect.setFillerRetry(false);

        ad_rect_container.addView(adgRect);
        adgRect.start();

        // Loading has already started while the wrapper is hidden, so an ad can be ready before
        // showRectangle(true) is called.
        showRectangle(false);
    }
    public void resume() {
        if(adgRect != null) {
            adgRect.start();
        }
    }
    public void pause() {
        if(adgRect != null) {
            adgRect.stop();
        }
    }

    /**
     * Does nothing before initRectangle. GONE, not INVISIBLE, so the hidden wrapper takes no
     * layout space.
     */
    public void showRectangle(boolean isShow) {
        if(adg_rect != null) {
            if(isShow) {
                adg_rect.setVisibility(View.VISIBLE);
            } else {
                adg_rect.setVisibility(View.GONE);
            }
        }
    }

    class RectAdListener extends ADGListener {
        private static final String _TAG = "ADGListener";

        @Override
        public void onReceiveAd() {
            Log.d(_TAG, "onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorcode) {
            Log.d(_TAG, "onFailedToReceiveAd");
            // Lost connection and exceeded limit end the attempt. Every other code starts the ADG
            // view again at once, which repeats for as long as failures continue.
            switch (errorcode) {
                case NEED_CONNECTION:
                case EXCEED_LIMIT:
                    // リトライしない
                    break;
                default:
                    // リトライする
                    if (adgRect != null) {
                        adgRect.start();
                    }
                    break;
            }
        }

        @Override
        public void onOpenUrl() {
            Log.d(_TAG, "onOpenUrl");
        }

        @Override
        public void onReceiveAd(Object mediationNativeAd) {
            Log.d(_TAG, "onReceiveAd + mediationNativeAd");
            if (adgRect != null) {
                // Only Facebook native ads are rendered; any other mediation object is ignored and
                // nothing is added.
                if (mediationNativeAd instanceof com.facebook.ads.NativeAd) {

                    LayoutInflater inflater = activity.getLayoutInflater();
                    // inflate with a parent attaches the layout and returns that parent, so layout
                    // below is this same container. The lookups then search the views just
                    // inflated into it.
                    LinearLayout container = new LinearLayout(activity.getBaseContext());
                    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.adg_fan_rect, container);

                    // ダウンロードが完了したNativeAdオブジェクトをキャスト
                    com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd)mediationNativeAd;

                    com.facebook.ads.MediaView mediaView = layout.findViewById(R.id.native_ad_cover_image);
                    ImageView nativeIcon = layout.findViewById(R.id.native_icon);
                    TextView 	titleView			= layout.findViewById(R.id.native_title);
                    TextView 	nativeAdBody 		= layout.findViewById(R.id.native_ad_body);
                    TextView 	socialContext 	= layout.findViewById(R.id.native_social_context);
                    Button 	actionBtn 			= layout.findViewById(R.id.native_action_btn);
                    RelativeLayout adChoiceContainer = layout.findViewById(R.id.native_ad_choice_container);

                    com.facebook.ads.NativeAd.Image icon = nativeAd.getAdIcon();
                    com.facebook.ads.NativeAd.downloadAndDisplayImage(icon, nativeIcon);

                    {
                        String title = nativeAd.getAdTitle();
                        // Titles over 14 characters become their first 14 plus "...". A
                        // 20-character title shows 14 characters and the dots; one of 14 or fewer
                        // stays whole.
                        if(title.length()>14) {
                            title = title.substring(0, 14)+"...";
                        }
                        titleView.setText(title);
                    }
                    {
                        String description = nativeAd.getAdBody();
                        // Bodies longer than 30 characters are cut to 30 plus "...", as titles
                        // are cut; a 30-character body is left whole.
                        final int MAX_LENGTH	= 30;
                        if(description.length()>MAX_LENGTH) {
                            description	= description.substring(0, MAX_LENGTH)+"...";
                        }
                        nativeAdBody.setText(description);
                    }
                    // A null social context becomes an empty string, so the view is cleared rather
                    // than given null.
                    socialContext.setText(nativeAd.getAdSocialContext()!=null
                            ?nativeAd.getAdSocialContext()
                            :"");
                    actionBtn.setText(nativeAd.getAdCallToAction());
                    actionBtn.setVisibility(View.VISIBLE);

                    {
                        // A 300 by 157 size, passed through DisplayUtils.getPixels with the screen
                        // resources. The media view is then about 1.91 times as wide as it is tall
                        // and fits the 300-wide ad frame.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                DisplayUtils.getPixels(activity.getResources(), 300),
                                DisplayUtils.getPixels(activity.getResources(), 157));
                        mediaView.setLayoutParams(params);
                        mediaView.setNativeAd(nativeAd);
                    }

                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoiceContainer.addView(adChoicesView);

                    // CTAフィールドと各フィールドとUIとをリンク
                    nativeAd.registerViewForInteraction(layout.findViewById(R.id.native_ad_container));

                    // Hands the filled container to ADG; adgRect was checked for null above.
                    adgRect.addMediationNativeAdView(container);
                }
            }
        }
    }
}
