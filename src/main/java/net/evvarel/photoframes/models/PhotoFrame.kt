/*
 * A parcelable photo frame that holds an image URL and a thumbnail URL.
 */
package net.evvarel.photoframes.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class PhotoFrame(var url: String = "", var thumbUrl: String = "") : Parcelable
