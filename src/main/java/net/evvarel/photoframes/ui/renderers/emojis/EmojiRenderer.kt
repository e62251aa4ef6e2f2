/*
 * Shows one emoji as a text row and reports taps on it. The adapter inflates emoji_row, binds the
 * two views in setUpView and attaches the tap in hookListeners; render then writes the emoji's
 * unicode text each time an item is bound.
 */
package net.evvarel.photoframes.ui.renderers.emojis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pedrogomez.renderers.Renderer

import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.Emoji

open class EmojiRenderer(context: Context) : Renderer<Emoji>() {
    /**
     * Because these are lateinit, reading them before setUpView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emojiRowLayout: RelativeLayout
    lateinit var emojiTitle: TextView

    private var listener: OnEmojiClicked? = null

    override fun setUpView(rootView: View) {
        emojiTitle = rootView.findViewById(R.id.emoji)
        emojiRowLayout = rootView.findViewById(R.id.emojiRowLayout)
    }

    override fun hookListeners(rootView: View) {
        // Unlike the category row, this passes only the emoji and not its position. A tap made
        // before setListener is called does nothing.
        emojiRowLayout.setOnClickListener { listener?.onEmojiClicked(content) }
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.emoji_row, parent, false)
    }

    override fun render() {
        emojiTitle.text = content.unicode
    }

    fun setListener(listener: OnEmojiClicked) {
        this.listener = listener
    }
}
