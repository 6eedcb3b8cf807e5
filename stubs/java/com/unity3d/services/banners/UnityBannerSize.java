// Stand-in for the Unity Ads SDK's banner size; 0 by 0 lets the banner fit its container.
package com.unity3d.services.banners;

public final class UnityBannerSize {
    public final int width;
    public final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
