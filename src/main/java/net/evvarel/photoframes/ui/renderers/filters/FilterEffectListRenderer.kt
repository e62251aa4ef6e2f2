/*
 * A subclass that adds nothing to FilterEffectRenderer; the builder registers it as the prototype
 * for filter effect rows.
 */
package net.evvarel.photoframes.ui.renderers.filters

import android.content.Context

class FilterEffectListRenderer(context: Context) : FilterEffectRenderer(context)
