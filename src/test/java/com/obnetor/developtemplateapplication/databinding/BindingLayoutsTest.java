/*
 * Checks the generated data-binding code across the app's layouts. It first uses reflection on
 * DataBinderMapper to collect the R.layout entries whose root tag the mapper maps back to their
 * own id, and it expects 39 of them. It then inflates each of these through DataBindingUtil into a
 * detached FrameLayout and checks two things: that the result is the binding class named after the
 * layout, and that every final View field holds the view whose id gives the field its name. camel
 * turns snake_case names into the generated class and field names, so both checks use the same
 * naming rule.
 */
package com.obnetor.developtemplateapplication.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithEveryBoundView() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup, so the activity is created with AppTheme,
        // and the layouts inflate against that theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);

        // the layouts the mapper knows: those whose root tag it maps back to their id
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        // getLayoutId is reached by reflection and made accessible, so it can be called with a tag
        // string.
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        getLayoutId.setAccessible(true);
        Object mapper = mapperClass.getDeclaredConstructor().newInstance();
        List<String> layouts = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // A layout counts only when the mapper returns its own id for the tag layout/<name>_0.
            // The cast unboxes the Integer returned by invoke, so the two ids compare as ints.
            if (layout.getInt(null) == (int) getLayoutId.invoke(mapper, "layout/" + layout.getName() + "_0")) {
                layouts.add(layout.getName());
            }
        }
        // The count is fixed at 39, and the message lists the names found, so an added or lost
        // binding layout shows which one it is.
        assertEquals(layouts.toString(), 39, layouts.size());

        for (String layout : layouts) {
            // The underscore in front makes camel capitalise the first letter. For example,
            // activity_main becomes "_activity_main", then ActivityMain, then ActivityMainBinding
            // in this package.
            Class<?> bindingClass = Class.forName(getClass().getPackage().getName() + "." + camel("_" + layout) + "Binding");
            // attachToRoot is false: the parent only supplies layout params, so the same
            // FrameLayout serves for every layout.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.class.getField(layout).getInt(null),
                    parent, false);
            assertTrue(layout + " gave " + binding, bindingClass.isInstance(binding));
            // Runs the binding expressions now, so a failing expression fails inside this loop for
            // the layout being checked.
            binding.executePendingBindings();
            for (Field field : bindingClass.getFields()) {
                // Only final fields of a View type are checked; the other public fields are
                // skipped.
                if (Modifier.isFinal(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    View view = (View) field.get(binding);
                    assertNotNull(layout + ": " + field.getName(), view);
                    // the view in the field is the one with the id the field is named after
                    assertEquals(layout, field.getName(), camel(activity.getResources().getResourceEntryName(view.getId())));
                }
            }
        }
    }

    /** iv_scan_code_back -> ivScanCodeBack, as data binding names the fields */
    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        // An underscore is dropped and only raises the next character. So runs of underscores
        // collapse, a trailing one is lost, and "_ab" gives "Ab".
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }
}
