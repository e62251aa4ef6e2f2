/*
 * After the base class binds its extra values, passes the bound position to renderers that are
 * PositionableRenderer.
 */
package com.cyletec.framework.ui.adapters

import com.pedrogomez.renderers.AdapteeCollection
import com.pedrogomez.renderers.RVRendererAdapter
import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

/**
 * Gives each PositionableRenderer the position it is bound to.
 */
class PositionableRVRendererAdapter<T>(rendererBuilder: RendererBuilder<T>, collection: AdapteeCollection<T>) :
    RVRendererAdapter<T>(rendererBuilder, collection) {

    override fun updateRendererExtraValues(content: T, renderer: Renderer<T>, position: Int) {
        // The superclass step runs first, and the as? cast skips renderers that are not
        // PositionableRenderer.
        super.updateRendererExtraValues(content, renderer, position)
        (renderer as? PositionableRenderer<T>)?.position = position
    }
}
