/*
 * Renders one filter effect as a row. It inflates filter_effect_row, looks up the title, row
 * layout and image views, and shows the effect's name beside a bitmap decoded from its asset. Taps
 * on the row are reported to an optional listener. setUpView fills the lateinit view fields that
 * hookListeners and render later read, so it must run before either of them.
 */
package net.evvarel.photoframes.ui.renderers.filters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pedrogomez.renderers.Renderer

import java.io.IOException

import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.FilterEffect

open class FilterEffectRenderer(context: Context) : Renderer<FilterEffect>() {
    /**
     * Stays null until setListener is called, and taps do nothing until then.
     */
    private var listener: OnFilterEffectClicked? = null

    lateinit var photoFilterEffectTitle: TextView

    lateinit var photoFilterEffectRowLayout: RelativeLayout

    lateinit var photoFilterEffectImage: ImageView

    override fun setUpView(rootView: View) {
        photoFilterEffectTitle = rootView.findViewById(R.id.filterEffectTitle)
        photoFilterEffectRowLayout = rootView.findViewById(R.id.filterEffectRowLayout)
        photoFilterEffectImage = rootView.findViewById(R.id.filterEffectImage)
    }

    override fun hookListeners(rootView: View) {
        photoFilterEffectRowLayout.setOnClickListener {
            // The content is read when the tap happens, so the callback gets the item the row was
            // last bound to.
            listener?.onPhotoFilterEffectClicked(getContent())
        }
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.filter_effect_row, parent, false)
    }

    override fun render() {
        photoFilterEffectTitle.setText(getContent().name)
        // The asset is decoded on every render. If opening it fails, the bitmap is null and the
        // image is cleared.
        photoFilterEffectImage.setImageBitmap(getBitmapFromAsset(getContent().asset))
    }

    private fun getBitmapFromAsset(assetName: String?): Bitmap? {
        val assets = context.assets

        var bitmap: Bitmap? = null
        try {
            // use closes the asset stream even if decoding throws, and decodeStream returns null
            // for data it cannot decode.
            bitmap = assets.open(assetName).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun setListener(listener: OnFilterEffectClicked) {
        this.listener = listener
    }
}
