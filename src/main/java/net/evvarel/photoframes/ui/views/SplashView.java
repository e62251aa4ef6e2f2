/*
 * The splash screen's contract; admobParamsLoaded tells it the ad params are ready.
 */
package net.evvarel.photoframes.ui.views;

import android.content.Context;

public interface SplashView {

    void initUi();

    Context getViewContext();

    void showError(int messageId);

    void admobParamsLoaded();
}
