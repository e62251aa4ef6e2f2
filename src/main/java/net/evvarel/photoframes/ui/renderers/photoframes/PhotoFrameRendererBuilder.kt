/*
 * Builds the renderer factory for photo frame lists. The constructor registers one
 * PhotoFrameListRenderer prototype with the click listener already attached. getPrototypeClass
 * returns that class for every frame, so all frames map to that single prototype. setPrototypes
 * runs in the constructor, so the listener must be known when the builder is created.
 */
package net.evvarel.photoframes.ui.renderers.photoframes

import android.content.Context

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

import net.evvarel.photoframes.models.PhotoFrame

class PhotoFrameRendererBuilder : RendererBuilder<PhotoFrame> {
    constructor(context: Context, onPhotoFrameClicked: OnPhotoFrameClicked) : super() {
        setPrototypes(getPrototypes(context, onPhotoFrameClicked))
    }

    override fun getPrototypeClass(content: PhotoFrame): Class<PhotoFrameListRenderer> {
        return PhotoFrameListRenderer::class.java
    }

    private fun getPrototypes(context: Context, onPhotoFrameClicked: OnPhotoFrameClicked): List<Renderer<PhotoFrame>> {
        val prototypes = LinkedList<Renderer<PhotoFrame>>()

        val gridRenderer = PhotoFrameListRenderer(context)

        gridRenderer.setListener(onPhotoFrameClicked)
        prototypes.add(gridRenderer)

        return prototypes
    }
}
