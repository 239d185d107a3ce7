// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The ad's view: reports shown once it is attached to a window, and clicked when clicked. */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressListener listener;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(v -> listener.onAdClick(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> listener.onAdShow(this));
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
