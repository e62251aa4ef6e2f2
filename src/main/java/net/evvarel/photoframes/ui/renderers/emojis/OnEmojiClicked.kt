/*
 * Receives the emoji whose row was tapped; no position is passed.
 */
package net.evvarel.photoframes.ui.renderers.emojis

import net.evvarel.photoframes.models.Emoji

interface OnEmojiClicked {
    fun onEmojiClicked(emoji: Emoji)
}
