/*
 * Renders one photo frame as a row in a flexbox-managed list. It inflates photo_frame_row, finds
 * the image and container views, and loads the frame's thumbnail URL into the image with Picasso.
 * Taps on the container go to the optional listener along with the row's position. setUpView must
 * run before render, because render dereferences layout with !! and throws if it is missing.
 */
package net.evvarel.photoframes.ui.renderers.photoframes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.flexbox.FlexboxLayoutManager
import com.cyletec.framework.ui.adapters.PositionableRenderer
import com.squareup.picasso.Picasso

import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.PhotoFrame

open class PhotoFrameRenderer(context: Context) : PositionableRenderer<PhotoFrame>() {
    private var listener: OnPhotoFrameClicked? = null

    var image: ImageView? = null

    var layout: ViewGroup? = null

    override fun setUpView(rootView: View?) {
        image = rootView?.findViewById<ImageView>(R.id.image)
        layout = rootView?.findViewById<ViewGroup>(R.id.layout)
    }

    override fun hookListeners(rootView: View?) {
        layout?.setOnClickListener({
            // The content is read when the tap happens, so it matches the last bound item.
            listener?.onPhotoFrameClicked(getContent(), position)
        })
    }

    override fun inflate(inflater: LayoutInflater?, parent: ViewGroup?): View {
        // Throws NullPointerException when no inflater is passed, because the return type is
        // non-null.
        return inflater?.inflate(R.layout.photo_frame_row, parent, false)!!
    }

    override fun render() {
        // Let the row grow to fill the free space of its flexbox line
        val flexBoxParams = layout!!.layoutParams
        // With any other kind of LayoutParams, the row keeps its default size.
        if (flexBoxParams is FlexboxLayoutManager.LayoutParams) {
            flexBoxParams.setFlexGrow(1.0f)
        }

        Picasso.with(context)
                .load(getContent().thumbUrl)
                .into(image)
    }

    fun setListener(listener: OnPhotoFrameClicked) {
        this.listener = listener
    }
}
