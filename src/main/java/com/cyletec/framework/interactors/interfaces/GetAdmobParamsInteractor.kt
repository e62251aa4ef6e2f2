/*
 * A caller passes Callbacks to execute and gets either onComplete with the AdParams or the
 * inherited onError.
 */
package com.cyletec.framework.interactors.interfaces

import com.cyletec.framework.ads.models.AdParams
import com.cyletec.framework.interactors.Interactor

interface GetAdmobParamsInteractor : Interactor {

    interface Callbacks : BaseCallbacks {
        fun onComplete(adParams: AdParams)
    }

    fun execute(callbacks: Callbacks)
}
