/*
 * Stand-in for PhotoEditor (the served PhotoEditor has another API): places texts and emojis over
 * the photo of a PhotoEditorView, where a finger drags them (and pinches them bigger or smaller,
 * texts only when pinch text scaling is on) and a long press on a text asks to edit it; sets the
 * filter effects of PhotoFilter; saves the view as a bitmap.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhotoEditor {

    private static final int FIRST_EMOTICON = 0x1F600;
    private static final int LAST_EMOTICON = 0x1F64F;

    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean pinchTextScalable;
    private final Map<View, ViewType> addedViews = new LinkedHashMap<>();
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
    }

    /** The emoticons block of Unicode, one string per code point. */
    public static ArrayList<String> getEmojis(Context context) {
        // The context is never read here, unlike the library, which builds this list from a
        // string-array resource of hex code points rather than from a fixed Unicode range.
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint = FIRST_EMOTICON; codePoint <= LAST_EMOTICON; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addText(String text, TextStyleBuilder styleBuilder) {
        TextView textView = newTextView(text, 30);
        styleBuilder.applyStyle(textView);
        textView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onEditTextChangeListener(view, textView.getText().toString(), textView.getCurrentTextColor());
            }
            return true;
        });
        addView(textView, ViewType.TEXT);
    }

    public void editText(View view, String text, TextStyleBuilder styleBuilder) {
        if (view instanceof TextView && addedViews.get(view) == ViewType.TEXT) {
            ((TextView) view).setText(text);
            styleBuilder.applyStyle((TextView) view);
        }
    }

    public void addEmoji(String emoji) {
        addView(newTextView(emoji, 50), ViewType.EMOJI);
    }

    public void setFilterEffect(PhotoFilter filter) {
        ColorMatrix matrix = filter.colorMatrix();
        parentView.getSource().setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
    }

    /** Draws the editor view into a bitmap of its size. */
    public void saveAsBitmap(SaveSettings saveSettings, OnSaveBitmap onSaveBitmap) {
        // Unlike the library, which builds the bitmap in a background task and reports it later,
        // this stub draws and calls back on the calling thread before returning.
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(bitmap));
        } catch (Exception e) {
            onSaveBitmap.onFailure(e);
            return;
        }
        if (saveSettings.isClearViewsEnabled()) clearAllViews();
        onSaveBitmap.onBitmapReady(bitmap);
    }

    private void clearAllViews() {
        for (View view : new ArrayList<>(addedViews.keySet())) {
            parentView.removeView(view);
            ViewType viewType = addedViews.remove(view);
            if (listener != null) listener.onRemoveViewListener(viewType, addedViews.size());
        }
    }

    private TextView newTextView(String text, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return textView;
    }

    private void addView(View view, ViewType viewType) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(view, params);
        addedViews.put(view, viewType);
        view.setClickable(true);
        view.setOnTouchListener(new MoveListener(viewType));
        if (listener != null) listener.onAddViewListener(viewType, addedViews.size());
    }

    /** Drags a placed view; its first move starts the change and lifting the finger ends it. */
    private class MoveListener implements View.OnTouchListener {

        private final ViewType viewType;
        private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;
        private boolean moving;
        private View focused;

        MoveListener(ViewType viewType) {
            this.viewType = viewType;
            // Pinch scaling and one-finger dragging are all this stub's listener does, unlike the
            // library's touch listener, which also rotates a placed view with two fingers.
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    View view = focused;
                    if (view != null && (viewType != ViewType.TEXT || pinchTextScalable)) {
                        view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                        view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            focused = view;
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moving = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    if (!moving) {
                        if (Math.hypot(dx, dy) < touchSlop) return false;
                        moving = true;
                        view.cancelLongPress();
                        if (listener != null) listener.onStartViewChangeListener(viewType);
                    }
                    view.setTranslationX(view.getTranslationX() + dx);
                    view.setTranslationY(view.getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!moving) return false;
                    moving = false;
                    if (listener != null) listener.onStopViewChangeListener(viewType);
                    return true;
                default:
                    return false;
            }
        }
    }

    public static class Builder {

        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
