/*
 * Holds string keys, relative paths, a count and a font list as constants in a companion object.
 * APP_ID serves as the key into the admob map of AdsHelper's ad parameters when the Mobile Ads SDK
 * starts.
 */
package net.evvarel.photoframes

class Constants {
    companion object {
        /**
         * Values are camel-case key names, not ad unit ids, and must match the keys wherever they
         * are looked up.
         */
        const val MAIN_BANNER_ID = "mainBannerId"
        const val FRAMES_BANNER_ID = "framesBannerId"
        const val ADD_EMOJIS_BANNER_ID = "addEmojisBannerId"
        const val FILTER_BANNER_ID = "filterBannerId"
        const val USER_PHOTO_BANNER_ID = "userPhotoBannerId"
        const val RESULT_BANNER_ID = "resultBannerId"
        const val ADD_TEXT_BANNER_ID = "addTextBannerId"

        /**
         * Interstitial keys; each pairs by screen name with one of the SHOW_ flag keys below.
         */
        const val SPLASH_INTERSTITIAL_ID = "splashInterstitialId"
        const val FILTERS_INTERSTITIAL_ID = "filtersInterstitialId"
        const val PHOTO_FRAMES_INTERSTITIAL_ID = "photoFramesInterstitialId"
        const val ADD_EMOJIS_INTERSTITIAL_ID = "addEmojisInterstitialId"

        const val SHOW_SPLASH_INTERSTITIAL = "showSplashInterstitial"
        const val SHOW_FILTERS_INTERSTITIAL = "showFiltersInterstitial"
        const val SHOW_PHOTO_FRAMES_INTERSTITIAL = "showPhotoFramesInterstitial"
        const val SHOW_ADD_EMOJIS_INTERSTITIAL = "showAddEmojisInterstitial"
        const val APP_ID = "appId"

        /**
         * Relative paths beginning with a slash, not complete URLs.
         */
        const val ADMOB_JSON_PATH = "/apps/photoframes/android_ads.json"
        const val PHOTO_FRAMES_URL_PATH = "/apps/photoframes/photoframes.json"
        const val AUTOPROMO_DIALOG_COUNT = 2
        /**
         * Thirty R.font resource ids in a fixed order. As an IntArray built once in the companion,
         * it is shared and mutable, so a write to it is seen by every reader.
         */
        val fontsArray = intArrayOf(
            R.font.alice,
            R.font.blackchancery,
            R.font.brokenglass,
            R.font.bromine,
            R.font.calligraserif,
            R.font.cretino,
            R.font.cruft,
            R.font.goldplated,
            R.font.goodtimes,
            R.font.graffitipaintbrush,
            R.font.handdrawnshapes,
            R.font.hemihead,
            R.font.leafystencil,
            R.font.octinspraypaint,
            R.font.pacifico,
            R.font.planetbenson,
            R.font.pointfree,
            R.font.portersans,
            R.font.printedcircuitboard,
            R.font.printedcircuitboarditalic,
            R.font.rikyvampdator,
            R.font.roboto_medium,
            R.font.scriptina,
            R.font.sillyset,
            R.font.sketchbones,
            R.font.sketchbones,
            R.font.spinwerad,
            R.font.thejewishbitmap,
            R.font.topeka,
            R.font.viafont
        )
    }

}
