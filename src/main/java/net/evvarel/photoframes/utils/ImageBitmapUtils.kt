package net.evvarel.photoframes.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View

object ImageBitmapUtils {

    /**
     * Draws the view, as it is laid out, into a bitmap of its size.
     */
    fun loadBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Stores the bitmap as an image in the MediaStore; null when it can't be stored.
     */
    fun getBitmapUri(bitmap: Bitmap, contentResolver: ContentResolver): Uri? {
        val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "photoframes_${System.currentTimeMillis()}", null)
        return path?.let { Uri.parse(it) }
    }
}
