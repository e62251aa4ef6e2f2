/*
 * Declares an interactor that fetches photo-frame categories and hands the resulting list to the
 * callback's onComplete.
 */
package net.evvarel.photoframes.interactors.usecases

import com.cyletec.framework.interactors.Interactor
import com.cyletec.framework.interactors.interfaces.BaseCallbacks

import net.evvarel.photoframes.models.Category

interface GetPhotoFrames : Interactor {

    interface Callbacks : BaseCallbacks {

        fun onComplete(categories: List<Category>)
    }

    fun execute(callbacks: Callbacks)
}
