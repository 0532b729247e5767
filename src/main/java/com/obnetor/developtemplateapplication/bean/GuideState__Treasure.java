package com.obnetor.developtemplateapplication.bean;

import android.content.Context;

import com.baoyz.treasure.Converter;

/**
 * Implementation of GuideState, constructed by com.baoyz.treasure.PreferencesFinder. GuideState
 * declares no values yet, so there is nothing to read or write and no preferences file is opened.
 */
public class GuideState__Treasure implements GuideState {

    public GuideState__Treasure(Context context, Converter.Factory converterFactory) {
    }

    public GuideState__Treasure(Context context, Converter.Factory converterFactory, String name) {
    }
}
