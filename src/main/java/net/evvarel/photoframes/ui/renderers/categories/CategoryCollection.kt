/*
 * Holds the Category items a Renderers adapter shows. Each override only forwards to
 * ListAdapteeCollection, so lookups, size and removals work exactly as the superclass defines
 * them, including for absent items or out-of-range indexes.
 */
package net.evvarel.photoframes.ui.renderers.categories

import com.pedrogomez.renderers.ListAdapteeCollection

import net.evvarel.photoframes.models.Category

class CategoryCollection(list: List<Category>) : ListAdapteeCollection<Category>(list) {

    override fun contains(category: Category): Boolean {
        return super.contains(category)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(category: Category): Int {
        return super.indexOf(category)
    }

    override fun lastIndexOf(category: Category): Int {
        return super.lastIndexOf(category)
    }

    override fun remove(category: Category): Boolean {
        return super.remove(category)
    }

    override fun removeAt(i: Int): Category {
        return super.removeAt(i)
    }
}
