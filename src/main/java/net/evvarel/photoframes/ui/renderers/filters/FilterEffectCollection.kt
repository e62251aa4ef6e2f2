package net.evvarel.photoframes.ui.renderers.filters

import com.pedrogomez.renderers.ListAdapteeCollection

import net.evvarel.photoframes.models.FilterEffect

/**
 * Wraps the given list as the adaptee collection behind the filter effect adapter.
 */
class FilterEffectCollection(list: List<FilterEffect>) : ListAdapteeCollection<FilterEffect>(list)
