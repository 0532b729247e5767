package com.obnetor.developtemplateapplication.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baoyz.treasure.Converter;

/**
 * SharedPreferences implementation of GuideState, constructed by
 * com.baoyz.treasure.PreferencesFinder. The file is "guide_state", or the name passed in.
 * GuideState declares no values yet, so only the file is opened.
 */
public class GuideState__Treasure implements GuideState {

    private static final String DEFAULT_NAME = "guide_state";

    private final SharedPreferences mPreferences;

    public GuideState__Treasure(Context context, Converter.Factory converterFactory) {
        this(context, converterFactory, DEFAULT_NAME);
    }

    public GuideState__Treasure(Context context, Converter.Factory converterFactory, String name) {
        mPreferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }
}
