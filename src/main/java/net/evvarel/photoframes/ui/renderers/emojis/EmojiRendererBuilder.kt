/*
 * Supplies the adapter's renderers for Emoji rows. There is one EmojiListRenderer prototype
 * carrying the click listener, and getPrototypeClass returns it for every emoji, so all emojis
 * share one row type.
 */
package net.evvarel.photoframes.ui.renderers.emojis

import android.content.Context

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

import net.evvarel.photoframes.models.Emoji

class EmojiRendererBuilder(context: Context, onEmojiClicked: OnEmojiClicked) :
    RendererBuilder<Emoji>() {
    override fun getPrototypeClass(content: Emoji): Class<*> {
        return EmojiListRenderer::class.java
    }

    /**
     * The prototypes are assigned during construction, before the adapter can request any
     * renderer.
     */
    init {
        prototypes = getPrototypes(context, onEmojiClicked)
    }

    private fun getPrototypes(
        context: Context,
        onEmojiClicked: OnEmojiClicked
    ): List<Renderer<Emoji>> {
        val prototypes = LinkedList<Renderer<Emoji>>()
        val listRenderer: EmojiListRenderer = EmojiListRenderer(context)
        listRenderer.setListener(onEmojiClicked)
        prototypes.add(listRenderer)
        return prototypes
    }
}
