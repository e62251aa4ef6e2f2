/*
 * Prototype renderer class for photo frame rows, with everything inherited from
 * PhotoFrameRenderer.
 */
package net.evvarel.photoframes.ui.renderers.photoframes

import android.content.Context

class PhotoFrameListRenderer(context: Context) : PhotoFrameRenderer(context)
