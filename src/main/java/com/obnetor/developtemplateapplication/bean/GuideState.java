package com.obnetor.developtemplateapplication.bean;

import com.baoyz.treasure.Preferences;

/**
 * 引导页状态（SharedPreferences，文件 guide_state）。No screen reads or writes a value yet; it
 * exists for GuideState__Treasure, which PreferencesFinder creates.
 */
@Preferences
public interface GuideState {
}
