/*
 * Callback for taps on a photo frame row, giving the item and its position.
 */
package net.evvarel.photoframes.ui.renderers.photoframes

import net.evvarel.photoframes.models.PhotoFrame

interface OnPhotoFrameClicked {
    fun onPhotoFrameClicked(photoFrame: PhotoFrame, position: Int)
}
