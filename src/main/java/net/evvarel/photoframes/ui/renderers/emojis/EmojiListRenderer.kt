/*
 * Concrete Emoji renderer that the builder registers as its prototype; it adds nothing of its own.
 */
package net.evvarel.photoframes.ui.renderers.emojis

import android.content.Context

class EmojiListRenderer(context: Context) : EmojiRenderer(context)
