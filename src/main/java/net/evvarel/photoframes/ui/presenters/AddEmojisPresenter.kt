/*
 * Builds the list of emoji shown by AddEmojisView. The hard-coded code-point strings are converted
 * to characters first, and the PhotoEditor library's emoji are appended after them. onViewAttached
 * asks the view to set up its UI, and getPhotoEmojis then delivers the combined list. Both skip
 * their work when no view is attached.
 */
package net.evvarel.photoframes.ui.presenters

import com.cyletec.framework.ui.presenters.BasePresenter

import ja.burhanrashid52.photoeditor.PhotoEditor

import net.evvarel.photoframes.models.Emoji
import net.evvarel.photoframes.ui.views.AddEmojisView

class AddEmojisPresenter : BasePresenter<AddEmojisView>() {

    /**
     * Each entry is "U+" followed by a hexadecimal code point, which is the format that
     * convertEmoji expects. Array order is the order in which these emoji appear at the front of
     * the list.
     */
    val ourEmojisArray = arrayOf("U+1F47B",
            "U+1F47D",
            "U+1F916",
            "U+1F49F",
            "U+1F4AF",
            "U+1F49C",
            "U+1F4A3",
            "U+1F4A9",
            "U+1F4AC",
            "U+1F5E8",
            "U+1F9DF",
            "U+1F483",
            "U+1F9B3",
            "U+1F9B1",
            "U+1F9B0",
            "U+1F347",
            "U+1F348",
            "U+1F349",
            "U+1F34A",
            "U+1F34B",
            "U+1F34C",
            "U+1F34D",
            "U+1F96D",
            "U+1F34E",
            "U+1F34F",
            "U+1F350",
            "U+1F351",
            "U+1F352",
            "U+1F353",
            "U+1FAD0",
            "U+1F95D",
            "U+1F345",
            "U+1FAD2",
            "U+1F965",
            "U+1F951",
            "U+1F346",
            "U+1F954",
            "U+1F955",
            "U+1F33D",
            "U+1F336",
            "U+1FAD1",
            "U+1F952",
            "U+1F96C",
            "U+1F966",
            "U+1F9C4",
            "U+1F9C5",
            "U+1F344",
            "U+1F95C",
            "U+1F330",
            "U+1F35E",
            "U+1F950",
            "U+1F956",
            "U+1FAD3",
            "U+1F968",
            "U+1F96F",
            "U+1F95E",
            "U+1F9C7",
            "U+1F9C0",
            "U+1F356",
            "U+1F357",
            "U+1F969",
            "U+1F953",
            "U+1F354",
            "U+1F35F",
            "U+1F355",
            "U+1F32D",
            "U+1F96A",
            "U+1F32E",
            "U+1F32F",
            "U+1F366",
            "U+1F367",
            "U+1F368",
            "U+1F369",
            "U+1F36A",
            "U+1F382",
            "U+1F370",
            "U+1F9C1",
            "U+1F967",
            "U+1F36B",
            "U+1F36C",
            "U+1F36D",
            "U+1F36E",
            "U+1F36F",
            "U+1F381",
            "U+1F380",
            "U+1F3C6",
            "U+1F3C5",
            "U+1F3AE",
            "U+1F579",
            "U+1F3A8",
            "U+1F453",
            "U+1F576",
            "U+1F97D",
            "U+26D1",
            "U+1F4B0",
            "U+1F4B5",
            "U+1F5E1",
            "U+1FA79")


    override fun onViewAttached() {
       if (getView() != null) {
           getView().initUi()
       }
    }

    /**
     * The null check here also protects getEmojis, which uses the view's context without checking
     * it.
     */
    fun getPhotoEmojis() {
        if (getView() != null) {
            getView().showEmojis(getEmojis())
        }
    }

    /**
     * Builds a new list on every call. The converted entries from ourEmojisArray come first, in
     * array order, and the library's emoji follow. No duplicates are removed, so an emoji found in
     * both sources appears twice.
     */
    private fun getEmojis(): List<Emoji> {
        val standaloneEmojis : ArrayList<String> = PhotoEditor.getEmojis(getView().viewContext)
        val emojis: MutableList<Emoji> = mutableListOf()
        for (emoji in ourEmojisArray) {
            val newEmoji = convertEmoji(emoji)
            emojis.add(Emoji(newEmoji))
        }
        for (emoji in standaloneEmojis) {
            emojis.add(Emoji(emoji))
        }
        return emojis
    }

    /**
     * Drops the two-character prefix and parses the rest as base 16. For "U+26D1", "26D1" parses
     * to 0x26D1, which is below 0x10000, so toChars returns one char. For "U+1F47B" the value is
     * above 0xFFFF, so toChars returns a surrogate pair and the string has length 2. Text that
     * does not parse as hex returns an empty string, which getEmojis still adds to the list.
     */
    private fun convertEmoji(emoji: String): String {
        return try {
            String(Character.toChars(emoji.substring(2).toInt(16)))
        } catch (e: NumberFormatException) {
            ""
        }
    }
}
