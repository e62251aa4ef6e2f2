/*
 * Concrete Category renderer that the builder registers as its prototype; it adds nothing of its
 * own.
 */
package net.evvarel.photoframes.ui.renderers.categories

import android.content.Context

class CategoryListRenderer(context: Context) : CategoryRenderer(context)
