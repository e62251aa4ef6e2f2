/*
 * Lists nine colour swatches in a RecyclerView and reports the tapped swatch's colour to a
 * listener. The colours are resolved to colour ints once, at construction. Binding and tapping
 * both index that list by position, so a swatch and the colour it reports always match.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.evvarel.photoframes.R

/**
 * The colour swatches of the text dialog; a tap reports the swatch's colour.
 */
class ColorPickerAdapter(private val context: Context) : RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {

    interface OnColorPickerClickListener {
        fun onColorPickerClickListener(colorCode: Int)
    }

    /**
     * These are resource ids in display order, resolved once here with the given context so
     * binding never resolves them again.
     */
    private val colorPickerColors = listOf(
        R.color.black_color_picker,
        R.color.white_color_picker,
        R.color.red_color_picker,
        R.color.orange_color_picker,
        R.color.yellow_color_picker,
        R.color.green_color_picker,
        R.color.blue_color_picker,
        R.color.violet_color_picker,
        R.color.brown_color_picker
    ).map { ContextCompat.getColor(context, it) }

    private var onColorPickerClickListener: OnColorPickerClickListener? = null

    /**
     * Replaces any earlier listener; until one is set, taps do nothing.
     */
    fun setOnColorPickerClickListener(onColorPickerClickListener: OnColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        // The view is inflated with its parent to get layout params but is not attached, because
        // RecyclerView attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.color_picker_item_list, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // position stays within the nine resolved colours because getItemCount reports exactly
        // that many.
        holder.colorPickerView.setBackgroundColor(colorPickerColors[position])
    }

    override fun getItemCount(): Int = colorPickerColors.size

    /**
     * The class is inner so its click handler can read the adapter's colours and its current
     * listener.
     */
    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorPickerView: View = itemView.findViewById(R.id.color_picker_view)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so a reused holder reports the swatch it
                // currently shows.
                onColorPickerClickListener?.onColorPickerClickListener(colorPickerColors[adapterPosition])
            }
        }
    }
}
