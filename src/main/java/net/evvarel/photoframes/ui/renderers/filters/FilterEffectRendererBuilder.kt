/*
 * Builds the renderer factory for filter effect lists. The constructor registers one
 * FilterEffectListRenderer prototype with the click listener already attached. getPrototypeClass
 * returns that same class for every item, so every filter effect maps to that single prototype.
 * setPrototypes runs in the constructor, so the listener must be supplied when the builder is
 * created.
 */
package net.evvarel.photoframes.ui.renderers.filters

import android.content.Context

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

import net.evvarel.photoframes.models.FilterEffect

class FilterEffectRendererBuilder : RendererBuilder<FilterEffect> {
    constructor(context: Context, onFilterEffectClicked: OnFilterEffectClicked) : super() {
        setPrototypes(getPrototypes(context, onFilterEffectClicked))
    }

    override fun getPrototypeClass(content: FilterEffect): Class<FilterEffectListRenderer> {
        return FilterEffectListRenderer::class.java
    }

    private fun getPrototypes(context: Context, onPhotoFilterEffectClicked: OnFilterEffectClicked): List<Renderer<FilterEffect>> {
        val prototypes = LinkedList<Renderer<FilterEffect>>()

        val gridRenderer = FilterEffectListRenderer(context)

        gridRenderer.setListener(onPhotoFilterEffectClicked)
        prototypes.add(gridRenderer)

        return prototypes
    }
}
