package com.obnetor.developtemplateapplication.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the shown view that shows a text, as a user would, and taps it. */
final class Clicks {

    private Clicks() {
    }

    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
