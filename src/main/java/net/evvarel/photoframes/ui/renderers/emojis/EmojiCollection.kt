/*
 * Holds the Emoji items a Renderers adapter shows. Each override only forwards to
 * ListAdapteeCollection, so results for absent items or bad indexes are whatever the superclass
 * returns.
 */
package net.evvarel.photoframes.ui.renderers.emojis

import com.pedrogomez.renderers.ListAdapteeCollection

import net.evvarel.photoframes.models.Emoji

class EmojiCollection(list: List<Emoji>) : ListAdapteeCollection<Emoji>(list) {

    override fun contains(emoji: Emoji): Boolean {
        return super.contains(emoji)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(emoji: Emoji): Int {
        return super.indexOf(emoji)
    }

    override fun lastIndexOf(emoji: Emoji): Int {
        return super.lastIndexOf(emoji)
    }

    override fun remove(emoji: Emoji): Boolean {
        return super.remove(emoji)
    }

    override fun removeAt(i: Int): Emoji {
        return super.removeAt(i)
    }
}
