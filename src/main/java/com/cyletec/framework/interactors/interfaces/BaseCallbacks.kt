/*
 * Failure callback shared by interactor callbacks such as GetAdmobParamsInteractor's.
 */
package com.cyletec.framework.interactors.interfaces

interface BaseCallbacks {
    fun onError()
}
