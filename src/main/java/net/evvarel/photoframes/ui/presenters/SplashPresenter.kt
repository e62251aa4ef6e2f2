/*
 * Fetches ad parameters during the splash screen, stores them through AdsHelper, and tells
 * SplashView the fetch is done.
 */
package net.evvarel.photoframes.ui.presenters

import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import com.cyletec.framework.interactors.interfaces.GetAdmobParamsInteractor
import com.cyletec.framework.ui.presenters.BasePresenter

import net.evvarel.photoframes.ui.views.SplashView

class SplashPresenter(private val getAdmobParamsInteractor: GetAdmobParamsInteractor) : BasePresenter<SplashView>() {
    override fun onViewAttached() {
        if (view != null) {
            view!!.initUi()
        }
    }

    fun getAdmobParams() {
        getAdmobParamsInteractor.execute(object : GetAdmobParamsInteractor.Callbacks {
            // The params can only be saved while a view is attached, because the context for
            // saving comes from the view.
            override fun onComplete(adParams: AdParams) {
                if (view != null) {
                    AdsHelper.saveAdsParams(view!!.getViewContext(), adParams)
                }
                if (view != null) {
                    view!!.admobParamsLoaded()
                }
            }

            // The view also gets admobParamsLoaded on failure, so the splash screen moves on
            // whether or not the fetch succeeds.
            override fun onError() {
                if (view != null) {
                    view!!.admobParamsLoaded()
                }
            }
        })
    }
}
