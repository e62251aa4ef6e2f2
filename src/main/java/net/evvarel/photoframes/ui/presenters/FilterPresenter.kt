/*
 * Supplies FilterView with the fixed list of photo filters it can offer. onViewAttached asks the
 * view to set up its UI, and getPhotoFilters later pushes the list. Both do nothing when no view
 * is attached. Each FilterEffect pairs a label string resource with an asset path for its preview
 * image and the PhotoFilter constant to apply.
 */
package net.evvarel.photoframes.ui.presenters

import com.cyletec.framework.ui.presenters.BasePresenter

import ja.burhanrashid52.photoeditor.PhotoFilter

import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.FilterEffect
import net.evvarel.photoframes.ui.views.FilterView

class FilterPresenter : BasePresenter<FilterView>() {

    override fun onViewAttached() {
        if (getView() != null) {
            getView().initUi()
        }
    }

    /**
     * The view receives a freshly built list each time, so changes the view makes to it do not
     * carry over to the next call.
     */
    fun getPhotoFilters() {
        if (getView() != null) {
            getView().showFilters(getFilters())
        }
    }

    /**
     * Holds 21 entries, and list order is display order. The first entry pairs PhotoFilter.NONE
     * with the original preview so the photo can be left unfiltered. To add a filter, add one line
     * with a label resource, a preview image under the filters asset folder, and its PhotoFilter
     * value.
     */
    private fun getFilters(): List<FilterEffect> {
        return mutableListOf(
                FilterEffect(R.string.none, "filters/original.jpg", PhotoFilter.NONE),
                FilterEffect(R.string.auto_fix, "filters/auto_fix.jpg", PhotoFilter.AUTO_FIX),
                FilterEffect(R.string.brightness, "filters/brightness.jpg", PhotoFilter.BRIGHTNESS),
                FilterEffect(R.string.contrast, "filters/contrast.jpg", PhotoFilter.CONTRAST),
                FilterEffect(R.string.documentary, "filters/documentary.jpg", PhotoFilter.DOCUMENTARY),
                FilterEffect(R.string.due_tone, "filters/dual_tone.jpg", PhotoFilter.DUE_TONE),
                FilterEffect(R.string.fill_light, "filters/fill_light.jpg", PhotoFilter.FILL_LIGHT),
                FilterEffect(R.string.fish_eye, "filters/fish_eye.jpg", PhotoFilter.FISH_EYE),
                FilterEffect(R.string.grain, "filters/grain.jpg", PhotoFilter.GRAIN),
                FilterEffect(R.string.gray_scale, "filters/gray_scale.jpg", PhotoFilter.GRAY_SCALE),
                FilterEffect(R.string.lomish, "filters/lomish.jpg", PhotoFilter.LOMISH),
                FilterEffect(R.string.negative, "filters/negative.jpg", PhotoFilter.NEGATIVE),
                FilterEffect(R.string.posterize, "filters/posterize.jpg", PhotoFilter.POSTERIZE),
                FilterEffect(R.string.saturate, "filters/saturate.jpg", PhotoFilter.SATURATE),
                FilterEffect(R.string.sepia, "filters/sepia.jpg", PhotoFilter.SEPIA),
                FilterEffect(R.string.sharpen, "filters/sharpen.jpg", PhotoFilter.SHARPEN),
                FilterEffect(R.string.temperature, "filters/temprature.jpg", PhotoFilter.TEMPERATURE),
                FilterEffect(R.string.tint, "filters/tint.jpg", PhotoFilter.TINT),
                FilterEffect(R.string.vignette, "filters/vignette.jpg", PhotoFilter.VIGNETTE),
                FilterEffect(R.string.cross_process, "filters/cross_process.jpg", PhotoFilter.CROSS_PROCESS),
                FilterEffect(R.string.black_white, "filters/b_n_w.jpg", PhotoFilter.BLACK_WHITE)
        )
    }
}
