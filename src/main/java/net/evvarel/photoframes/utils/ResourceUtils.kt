package net.evvarel.photoframes.utils

object ResourceUtils {

    /**
     * The id that the R class clazz holds under resName, for example a string resource named by
     * a category's title; -1 when it holds none.
     */
    fun getResId(resName: String, clazz: Class<*>): Int {
        return try {
            clazz.getDeclaredField(resName).getInt(null)
        } catch (e: Exception) {
            -1
        }
    }
}
