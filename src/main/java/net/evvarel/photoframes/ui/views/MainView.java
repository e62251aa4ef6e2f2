/*
 * What a presenter may ask of the category screen: set up, give a context, show an error, toggle
 * loading or show the categories.
 */
package net.evvarel.photoframes.ui.views;

import android.content.Context;

import java.util.List;

import net.evvarel.photoframes.models.Category;

public interface MainView {

    void initUi();

    Context getViewContext();

    void showError(int messageId);

    void showLoading();

    void hideLoading();

    void showCategories(List<Category> categories);
}
