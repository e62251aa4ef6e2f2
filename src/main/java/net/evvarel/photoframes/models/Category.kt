/*
 * A parcelable category of photo frames; every property has a default, so it can be built with no
 * arguments.
 */
package net.evvarel.photoframes.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class Category(
        var title: String = "",
        var image: String = "",
        var url: String = "",
        var framesCount: Int = 0,
        var framesBaseName: String = "",
        var frames: MutableList<PhotoFrame> = arrayListOf()) : Parcelable
