/*
 * Singleton that lays a full-size, touch-consuming view over a container and removes it again,
 * finding it by a fixed tag.
 */
package com.xm.newcmysdk.ad.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 原生广告展示前盖一层吞掉点击的遮罩，展示后移除
 */
public class ShadowManager {
    private static final ShadowManager shadowManager = new ShadowManager();
    private static final String TAG_SHADOW = "cmy_native_shadow";

    public static ShadowManager getInstance() {
        return shadowManager;
    }

    public void showNativeShadow(Activity activity, ViewGroup container) {
        // Removing first leaves a single shadow when show is called twice on the same container.
        removeNativeShadow(container);
        View shadow = new View(activity);
        shadow.setTag(TAG_SHADOW);
        // Returning true consumes every touch, so views beneath get none.
        shadow.setOnTouchListener((v, event) -> true);
        // -1 is MATCH_PARENT for width and height.
        container.addView(shadow, new ViewGroup.LayoutParams(-1, -1));
    }

    public void removeNativeShadow(ViewGroup container) {
        // A null container makes removal a no-op.
        if (container == null)
            return;
        View shadow = container.findViewWithTag(TAG_SHADOW);
        if (shadow != null)
            container.removeView(shadow);
    }
}
