// Stand-in for the Unity Ads SDK's banner: a plain labelled strip where the ad would show.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class BannerView extends TextView {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        if (size.width > 0 && size.height > 0) {
            setWidth(size.width);
            setHeight(size.height);
        }
    }

    public void load() {
        setText("Реклама");
        setPadding(0, 24, 0, 24);
    }
}
