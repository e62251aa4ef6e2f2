/*
 * Pairs a photo filter with an Int name and an asset path.
 */
package net.evvarel.photoframes.models

import ja.burhanrashid52.photoeditor.PhotoFilter

data class FilterEffect(
        val name: Int,
        val asset: String,
        val photoFilter: PhotoFilter)
