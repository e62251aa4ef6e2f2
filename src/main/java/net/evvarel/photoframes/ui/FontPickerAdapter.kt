/*
 * RecyclerView adapter for a MaterialDialog list of font names, each shown in its own typeface. A
 * row's position indexes both items and Constants.fontsArray, so the two lists must share order
 * and fontsArray needs at least as many entries as items. Each ViewHolder receives this adapter,
 * and itemClicked forwards the chosen index and name to the optional selection callback.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.actions.hasActionButtons
import com.afollestad.materialdialogs.list.getItemSelector

import java.util.ArrayList

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R

/**
 * selection may be null, and then a click only applies the dialog's dismiss rule.
 */
class FontPickerAdapter(
	private var dialog: MaterialDialog,
	val items: ArrayList<String>,
	val context: Context,
	internal var selection: ((dialog: MaterialDialog, index: Int, text: CharSequence) -> Unit)?
) :
	RecyclerView.Adapter<ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutInflater = LayoutInflater.from(context)
		val view = layoutInflater.inflate(R.layout.font_list_item, parent, false)
		return ViewHolder(view, this)
	}

	override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
		viewHolder.fontNameTextView.text = items[position]
		// Set the font in the ViewHolder
		val font = ResourcesCompat.getFont(context, Constants.fontsArray[position])
		viewHolder.fontNameTextView.typeface = font

		// Uses the dialog's item selector as the row background so rows match the dialog's own
		// list styling.
		viewHolder.itemView.background = dialog.getItemSelector()
	}

	override fun getItemCount(): Int = items.size

	// Notifies the selection and dismisses the dialog unless it has action buttons
	fun itemClicked(index: Int) {
		selection?.invoke(dialog, index, items[index])
		if (dialog.autoDismissEnabled && !dialog.hasActionButtons()) {
			dialog.dismiss()
		}
	}
}
