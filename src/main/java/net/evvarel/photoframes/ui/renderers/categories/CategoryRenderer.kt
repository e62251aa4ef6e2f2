/*
 * Shows one category as a row with a localized name and a loaded image, and reports taps on it.
 * The adapter calls inflate first, then setUpView to find the views, then hookListeners to attach
 * the tap, and render for each item it binds. The listener must be set before a tap for that tap
 * to reach anyone.
 */
package net.evvarel.photoframes.ui.renderers.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayoutManager
import com.cyletec.framework.ui.adapters.PositionableRenderer
import com.squareup.picasso.Picasso

import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.utils.ResourceUtils

open class CategoryRenderer(context: Context) : PositionableRenderer<Category>() {
    var layout: ViewGroup? = null
    var image: ImageView? = null
    var name: TextView? = null

    private var listener: OnCategoryClicked? = null

    override fun setUpView(rootView: View?) {
        image = rootView?.findViewById(R.id.image)
        name = rootView?.findViewById(R.id.name)
        layout = rootView?.findViewById(R.id.layout)
    }

    override fun hookListeners(rootView: View?) {
        // The tap reads content and position only when it happens, so it reports the item the row
        // shows at that moment; with no listener set, the tap is ignored.
        layout?.setOnClickListener { listener?.onCategoryClicked(content, position) }
    }

    override fun inflate(inflater: LayoutInflater?, parent: ViewGroup?): View {
        // If the inflater is null this throws instead of returning no view.
        return inflater?.inflate(R.layout.category_row, parent, false)!!
    }

    override fun render() {
        // Only flexbox rows can grow to fill the line
        (layout!!.layoutParams as? FlexboxLayoutManager.LayoutParams)?.flexGrow = 1F
        name?.setText(ResourceUtils.getResId(content.title, R.string::class.java))
        Picasso.with(context).load(content.image).into(image)
    }

    fun setListener(listener: OnCategoryClicked) {
        this.listener = listener
    }
}
