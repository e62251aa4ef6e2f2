/*
 * Exposes a list of photo frames as the collection that a renderer adapter reads from.
 */
package net.evvarel.photoframes.ui.renderers.photoframes

import com.pedrogomez.renderers.ListAdapteeCollection

import net.evvarel.photoframes.models.PhotoFrame

class PhotoFrameCollection(list: List<PhotoFrame>) : ListAdapteeCollection<PhotoFrame>(list)
