/*
 * Holds one emoji as its unicode text, and equality compares that text.
 */
package net.evvarel.photoframes.models

data class Emoji(val unicode: String)
