/*
 * What a presenter may ask of the filter screen: set up, give a context, show an error or the
 * filters.
 */
package net.evvarel.photoframes.ui.views;

import android.content.Context;

import java.util.List;

import net.evvarel.photoframes.models.FilterEffect;

public interface FilterView {

    void initUi();

    Context getViewContext();

    void showError(int messageId);

    void showFilters(List<FilterEffect> filters);
}
