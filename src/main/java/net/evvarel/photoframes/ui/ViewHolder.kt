/*
 * Row holder for FontPickerAdapter that exposes fontNameTextView and passes a tap anywhere on the
 * row to the adapter as the holder's current adapter position.
 */
package net.evvarel.photoframes.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.internal.rtl.RtlTextView

import net.evvarel.photoframes.R

class ViewHolder(itemView: View, private val adapter: FontPickerAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val fontNameTextView: RtlTextView = itemView.findViewById(R.id.fontNameTextView)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // adapterPosition can be RecyclerView.NO_POSITION while an update to the list is still
        // pending.
        adapter.itemClicked(adapterPosition)
    }
}
