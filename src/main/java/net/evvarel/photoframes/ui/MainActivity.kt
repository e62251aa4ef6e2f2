/*
 * Lists photo-frame categories in a wrapping grid and opens the frames of a tapped category.
 * onCreate builds a MainPresenter over an interactor given a job executor and the UI thread, then
 * attaches this activity as its view. initUi and onRefresh both ask the presenter for frames, and
 * the presenter answers through showLoading, hideLoading, showCategories or showError. A category
 * tap sends that Category in an intent to PhotoFrameActivity.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyletec.autopromo.AutoPromoBuilder
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.executors.JobExecutor
import com.cyletec.framework.executors.UIThread
import com.cyletec.framework.ui.BannerActivity
import com.cyletec.framework.ui.adapters.PositionableRVRendererAdapter
import com.cyletec.framework.utils.SnackbarHelper

import kotlinx.android.synthetic.main.activity_main.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.interactors.GetPhotoFramesInteractorImpl
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.ui.presenters.MainPresenter
import net.evvarel.photoframes.ui.renderers.categories.CategoryCollection
import net.evvarel.photoframes.ui.renderers.categories.CategoryRendererBuilder
import net.evvarel.photoframes.ui.renderers.categories.OnCategoryClicked
import net.evvarel.photoframes.ui.views.MainView

class MainActivity : BannerActivity(), MainView, SwipeRefreshLayout.OnRefreshListener, OnCategoryClicked {

    private lateinit var presenter: MainPresenter

    private lateinit var adapter: PositionableRVRendererAdapter<Category>

    override fun getActivityLayoutResourceId(): Int = R.layout.activity_main

    override fun getScreenName(): String = "MainScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The promo dialog is wrapped so that any exception it throws is only logged, and the
        // screen still gets its presenter.
        try {
            AutoPromoBuilder.showPromoDialog(this, supportFragmentManager, Constants.AUTOPROMO_DIALOG_COUNT)
        } catch (e: Exception) {
            Log.e("MainActivity", "Autopromo error", e)
        }
        // presenter is lateinit and loadCategories uses it, so it must be assigned before initUi
        // or onRefresh runs.
        presenter = MainPresenter(GetPhotoFramesInteractorImpl(JobExecutor.getInstance(),
                UIThread.getInstance()))
        presenter.attachView(this)
    }

    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.MAIN_BANNER_ID, usedToTest = false)
    }

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun initUi() {
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark)
        // With scaling off, the spinner moves from offset 0 to 100 pixels below the top of the
        // layout.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 100)
        categoriesRV.setHasFixedSize(true)
        // Rows that wrap make the category cells flow like a grid whose column count follows the
        // item widths, and STRETCH gives the cells in one row equal height.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        categoriesRV.layoutManager = layoutManager
        loadCategories()
    }

    private fun loadCategories() {
        presenter.getPhotoFrames()
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun onRefresh() {
        loadCategories()
    }

    /**
     * Each call builds a new adapter over the given list and replaces the old one, so a refresh
     * shows the new list instead of adding to it.
     */
    override fun showCategories(categories: MutableList<Category>) {
        adapter = PositionableRVRendererAdapter<Category>(CategoryRendererBuilder(
                this@MainActivity, this@MainActivity
        ), CategoryCollection(categories))
        categoriesRV.adapter = adapter
    }

    override fun showError(messageId: Int) {
        SnackbarHelper.showErrorMessage(this, messageId)
    }

    /**
     * The list stays GONE while loading and is only shown again by hideLoading.
     */
    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
        categoriesRV.visibility = View.GONE
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
        categoriesRV.visibility = View.VISIBLE
    }

    override fun onCategoryClicked(category: Category, position: Int) {
        startActivity(PhotoFrameActivity.getCallingIntent(this, category))
    }

    companion object {

        /**
         * The intent carries no extras. Callers may add flags, as ResultActivity does with
         * FLAG_ACTIVITY_CLEAR_TOP to return here.
         */
        fun getCallingIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override fun hasBackToolbarButton(): Boolean {
        return false
    }

}
