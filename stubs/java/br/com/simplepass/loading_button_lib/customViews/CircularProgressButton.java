/*
 * Stand-in for the unserved loading-button-android library (br.com.simplepass), written from the
 * project's calls: a Button. startAnimation() disables it and shows running dots instead of its
 * text; doneLoadingAnimation(color, bitmap) ends that and shows the bitmap centred on the fill
 * colour until the text is set again (or the next startAnimation); dispose() stops the dots.
 */
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class CircularProgressButton extends Button {

    private static final String[] PROGRESS_FRAMES = {"·", "··", "···"};
    private static final long FRAME_MS = 300L;

    private CharSequence textBeforeLoading;
    private Drawable backgroundBeforeDone;
    private boolean loading;
    private boolean doneShown;
    private int frame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!loading) return;
            frame = (frame + 1) % PROGRESS_FRAMES.length;
            showFrame();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (loading) return;
        revertDone();
        textBeforeLoading = getText();
        loading = true;
        setEnabled(false);
        frame = 0;
        showFrame();
        postDelayed(nextFrame, FRAME_MS);
    }

    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        stopLoading();
        backgroundBeforeDone = getBackground();
        BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);
        icon.setGravity(Gravity.CENTER);
        setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(fillColor), icon}));
        doneShown = true;
        super.setText("", BufferType.NORMAL);
    }

    public void dispose() {
        loading = false;
        removeCallbacks(nextFrame);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A new text from the caller ends the loading / done look.
        stopLoading();
        revertDone();
        super.setText(text, type);
    }

    private void showFrame() {
        super.setText(PROGRESS_FRAMES[frame], BufferType.NORMAL);
    }

    private void stopLoading() {
        if (!loading) return;
        loading = false;
        removeCallbacks(nextFrame);
        super.setText(textBeforeLoading, BufferType.NORMAL);
    }

    private void revertDone() {
        if (!doneShown) return;
        doneShown = false;
        setBackground(backgroundBeforeDone);
    }
}
