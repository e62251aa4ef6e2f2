/*
 * What a presenter may ask of the emoji screen: set up, give a context, show an error or the
 * emojis.
 */
package net.evvarel.photoframes.ui.views;

import android.content.Context;

import java.util.List;

import net.evvarel.photoframes.models.Emoji;

public interface AddEmojisView {

    void initUi();

    Context getViewContext();

    void showError(int messageId);

    void showEmojis(List<Emoji> emojis);
}
