/*
 * Declares the camera and gallery sources for RxImagePicker; each annotation names the source its
 * method opens, and the picked image arrives as a Result.
 */
package net.evvarel.photoframes.ui.interfaces

import android.content.Context
import com.qingmei2.rximagepicker.entity.Result
import com.qingmei2.rximagepicker.entity.sources.Camera
import com.qingmei2.rximagepicker.entity.sources.Gallery
import io.reactivex.Observable

/**
 * The image sources that RxImagePicker.create builds a picker for.
 */
interface MyImagePicker {

    @Camera
    fun openCamera(context: Context): Observable<Result>

    @Gallery
    fun openGallery(context: Context): Observable<Result>
}
