/*
 * Callback a screen implements to learn which filter effect row was tapped.
 */
package net.evvarel.photoframes.ui.renderers.filters

import net.evvarel.photoframes.models.FilterEffect

interface OnFilterEffectClicked {
    fun onPhotoFilterEffectClicked(filterEffect: FilterEffect)
}
