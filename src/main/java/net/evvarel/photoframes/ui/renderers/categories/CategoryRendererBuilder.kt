/*
 * Supplies the adapter's renderers for Category rows. There is one prototype, a
 * CategoryListRenderer that already holds the click listener, and getPrototypeClass names that
 * class for every item, so all categories share one row type.
 */
package net.evvarel.photoframes.ui.renderers.categories

import android.content.Context

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

import net.evvarel.photoframes.models.Category

class CategoryRendererBuilder(
    context: Context,
    onCategoryClicked: OnCategoryClicked
) : RendererBuilder<Category>() {
    override fun getPrototypeClass(content: Category): Class<*> {
        return CategoryListRenderer::class.java
    }

    /**
     * The prototypes are assigned during construction, before the adapter can ask this builder for
     * any renderer.
     */
    init {
        prototypes = getPrototypes(context, onCategoryClicked)
    }

    private fun getPrototypes(
        context: Context,
        onCategoryClicked: OnCategoryClicked
    ): List<Renderer<Category>> {
        val prototypes = LinkedList<Renderer<Category>>()
        val listRenderer = CategoryListRenderer(context)
        listRenderer.setListener(onCategoryClicked)
        prototypes.add(listRenderer)
        return prototypes
    }

}
