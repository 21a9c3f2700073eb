// Stand-in for Facebook Audience Network 5.x's NativeAd: loadAd() fetches nothing; it posts to
// the main thread's queue (so, as with the real SDK, the ad arrives after loadAd returns) the
// listener's onMediaDownloaded(this) then onAdLoaded(this). The getters return placeholder text
// made from the placement id, e.g. advertiser name "Advertiser <placementId>".
// registerViewForInteraction() makes each clickable view report onAdClicked(this) and reports
// onLoggingImpression(this) once per ad. destroy() drops the listener, so nothing more reaches it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onMediaDownloaded(NativeAd.this);
                    l.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Sponsored message for " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(NativeAd.this);
                        }
                    }
                });
            }
        }
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
