/*
 * Lifecycle hooks that YMSDK forwards from its onPause, onDestroy and onResume.
 */
package com.ym.sdk.listener;

public interface BaseActivityCallback {
    void onPause();

    void onDestroy();

    void onResume();
}
