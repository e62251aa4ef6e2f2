/*
 * Shows a full-screen dialog where the user types text for an image and picks its color from a
 * horizontal color picker and its font from a list dialog. show() packs the starting text, color
 * and font resource id into the fragment arguments and shows the fragment. onViewCreated reads
 * them back, applies them to the EditText and wires the pickers and the Done button. mColorCode
 * and mFont hold the current choice and are updated by the pickers. Done hands them, with the
 * text, to the listener set through setOnTextEditorListener, but only when the text isn't empty
 * and a listener is set.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.cyletec.framework.utils.SnackbarHelper
import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R

/**
 * This class is a simple View to show a dialog screen where user can add
 * text on image with android keyboard keys
 *
 * [TextEditorDialogFragment.TextEditor] receives the entered text,
 * its color and font when the user is done
 */
class TextEditorDialogFragment : DialogFragment() {

    /**
     * abstract methods of class which needs to implemented
     * while using this dialog
     */
    interface TextEditor {
        /**
         * colorCode is a color int that can be passed to setTextColor; font is a font resource id
         * of the kind ResourcesCompat.getFont loads.
         */
        fun onDone(inputText: String, colorCode: Int, font: Int)
    }

    /**
     * Font resource id; it starts from the EXTRA_FONT argument and is replaced by each font picker
     * choice.
     */
    internal var mFont: Int = 0
    internal var mInputMethodManager: InputMethodManager? = null
    internal var mAddTextEditText: EditText? = null
    private var mAddTextFontTextView: TextView? = null
    private var mAddTextDoneTextView: TextView? = null
    /**
     * Current text color; it starts from the EXTRA_COLOR_CODE argument and is replaced by each
     * color picker tap.
     */
    private var mColorCode: Int = 0
    /**
     * Stays null until setOnTextEditorListener is called; while it is null, Done only dismisses
     * the dialog.
     */
    private var mTextEditor: TextEditor? = null



    /**
     * The dialog window exists by onStart, so the full-screen size and the background can be set
     * here.
     */
    override fun onStart() {
        super.onStart()
        // Make dialog full screen
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)
            // Clears the default dialog background so only the layout's own background is drawn.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_text_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text)
        mInputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mAddTextFontTextView = view.findViewById(R.id.add_text_font_tv)
        mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv)
        // Gives the EditText focus so the forced keyboard below types into it.
        mAddTextEditText!!.requestFocus()

        val addTextColorPickerRecyclerView: RecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        addTextColorPickerRecyclerView.setLayoutManager(layoutManager)
        addTextColorPickerRecyclerView.setHasFixedSize(true)
        val colorPickerAdapter = ColorPickerAdapter(requireActivity())

        //This listener will change the text color when clicked on any color from picker
        colorPickerAdapter.setOnColorPickerClickListener(object : ColorPickerAdapter.OnColorPickerClickListener {
            override fun onColorPickerClickListener(colorCode: Int) {
                // Stored so that Done reports the picked color, and applied at once as a preview.
                mColorCode = colorCode
                mAddTextEditText!!.setTextColor(colorCode)
            }
        })

        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter)

        //Setting the current input text to edit text and later to preview text view
        mAddTextEditText!!.setText(requireArguments().getString(EXTRA_INPUT_TEXT))
        //Setting the current selected color to edit box
        mColorCode = requireArguments().getInt(EXTRA_COLOR_CODE)
        // Bundle.getInt returns 0 for a missing key; an id that getFont can't resolve throws, and
        // the catch below logs it and shows an error snackbar, leaving the default typeface.
        mFont = requireArguments().getInt(EXTRA_FONT)
        mAddTextEditText!!.setTextColor(mColorCode)
        try {
            mAddTextEditText!!.setTypeface(ResourcesCompat.getFont(requireActivity(), mFont))
        }
        catch (exception: Exception){
            Log.e("TextEditorDialogFrament", "Can't set font")
            SnackbarHelper.showErrorMessage(activity, R.string.error)
        }

        // Opens the soft keyboard as soon as the view is set up.
        mInputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        //Font names shown in the font picker dialog
        val fonts = this.resources.getStringArray(R.array.fonts)
        // Spreads the string array into a list for FontPickerAdapter.
        val fontsList = arrayListOf<String>(*fonts)

        //LAunching font picker dialog for choosing the font for text
        mAddTextFontTextView!!.setOnClickListener {
            // Hides the keyboard while the font list is showing.
            mInputMethodManager!!.hideSoftInputFromWindow(view.windowToken, 0)
            val builder = MaterialDialog(requireContext())

            // The tapped index selects Constants.fontsArray at the same index, so R.array.fonts
            // and fontsArray must list fonts in the same order and number; for example, the third
            // name (index 2) picks fontsArray[2].
            val materialDialogBuilder = builder.customListAdapter(
                FontPickerAdapter(
                    builder, fontsList, builder.context
                ) { _, index, _ ->
                    mFont = Constants.fontsArray[index]
                    mAddTextEditText!!.setTypeface(ResourcesCompat.getFont(builder.context, mFont))

                    // Brings the keyboard back and refocuses the text after a font is chosen.
                    mInputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                    mAddTextEditText!!.requestFocus()
                })
            materialDialogBuilder.show()
        }

        // The lambda parameter shadows the fragment's view; here it is the Done button, whose
        // window token closes the keyboard.
        mAddTextDoneTextView!!.setOnClickListener { view ->
            //Hide the keyboard
            mInputMethodManager!!.hideSoftInputFromWindow(view.windowToken, 0)
            // Dismisses first; the text is then read from the EditText reference the fragment
            // still holds.
            dismiss()
            val inputText = mAddTextEditText!!.text.toString()
            // Empty text calls back nothing, so clearing the text and tapping Done simply closes
            // the dialog.
            if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                mTextEditor!!.onDone(inputText, mColorCode, mFont)
            }
        }


    }

    //Callback to listener if user is done with text editing
    fun setOnTextEditorListener(textEditor: TextEditor) {
        // Call it on the fragment that show() returns; a later call replaces the earlier listener.
        mTextEditor = textEditor
    }

    companion object {

        /**
         * Tag under which show() adds the fragment to the fragment manager.
         */
        val TAG = TextEditorDialogFragment::class.java.simpleName
        val EXTRA_INPUT_TEXT = "extra_input_text"
        val EXTRA_COLOR_CODE = "extra_color_code"
        val EXTRA_FONT = "extra_font"

        //Show dialog with provide text and text color
        @JvmOverloads
        fun show(
            appCompatActivity: AppCompatActivity,
            inputText: String = "",
            colorCode: Int = ContextCompat.getColor(appCompatActivity, R.color.white),
            font: Int
        ): TextEditorDialogFragment {
            // The font has no default, so callers must always pass it; @JvmOverloads lets Java
            // callers leave out the text (empty) and the color (white). These values go into
            // arguments because onViewCreated reads them back from there.
            val args = Bundle()
            args.putString(EXTRA_INPUT_TEXT, inputText)
            args.putInt(EXTRA_COLOR_CODE, colorCode)
            args.putInt(EXTRA_FONT, font)


            val fragment = TextEditorDialogFragment()
            fragment.arguments = args
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            // Returned so the caller can attach the TextEditor listener.
            return fragment
        }
    }
}
