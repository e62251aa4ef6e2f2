/*
 * Receives the tapped category and its adapter position from the row.
 */
package net.evvarel.photoframes.ui.renderers.categories

import net.evvarel.photoframes.models.Category

interface OnCategoryClicked {
    fun onCategoryClicked(category: Category, position: Int)
}
