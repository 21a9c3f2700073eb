// Stand-in for Facebook Audience Network 5.x's AdChoicesView(Context, NativeAd, boolean): an
// empty layout for the "AdChoices" mark of the given ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    private final NativeAd nativeAd;

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
    }
}
