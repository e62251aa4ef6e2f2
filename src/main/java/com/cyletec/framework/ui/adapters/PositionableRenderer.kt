package com.cyletec.framework.ui.adapters

import com.pedrogomez.renderers.Renderer

/**
 * A Renderer that knows the adapter position of the item it shows.
 */
abstract class PositionableRenderer<T> : Renderer<T>() {
    var position: Int = 0
}
