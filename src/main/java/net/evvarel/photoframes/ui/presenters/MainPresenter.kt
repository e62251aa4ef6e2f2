/*
 * Loads photo-frame categories for MainView through the GetPhotoFrames use case. It shows the
 * loading indicator before the request starts and hides it on either outcome. It then shows the
 * categories or an error message.
 */
package net.evvarel.photoframes.ui.presenters

import com.cyletec.framework.ui.presenters.BasePresenter

import net.evvarel.photoframes.R
import net.evvarel.photoframes.interactors.usecases.GetPhotoFrames
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.ui.views.MainView

class MainPresenter(private val getPhotoFrames: GetPhotoFrames) : BasePresenter<MainView>() {

    override fun onViewAttached() {
        if (view != null) {
            view!!.initUi()
        }
    }

    fun getPhotoFrames() {
        if (view != null) {
            view!!.showLoading()
        }

        // Every view call inside the callbacks checks view again, so a view that has been detached
        // before a callback runs does not receive the result.
        getPhotoFrames.execute(object: GetPhotoFrames.Callbacks {
            override fun onComplete(categories: List<Category>) {
                if (view != null) {
                    view!!.hideLoading()
                }
                if (view != null) {
                    view!!.showCategories(categories)
                }
            }

            override fun onError() {
                if (view != null) {
                    view!!.hideLoading()
                }
                if (view != null) {
                    view!!.showError(R.string.error)
                }
            }

        })
    }
}
