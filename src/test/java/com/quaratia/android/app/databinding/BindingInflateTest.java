/*
 * Checks that every view-binding class compiled into the databinding directory can inflate its
 * layout under the app theme. It lists the class files on disk, loads each *Binding class by name
 * and calls its static inflate through reflection. It collects the deepest cause of each failure,
 * so one run reports every broken layout at once.
 */
package com.quaratia.android.app.databinding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaratia.android.app.AppTestRunner;
import com.quaratia.android.app.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // The path is relative to the working directory, so the classes are only found when the
        // test runs from the module root after compilation. The assertion below turns an empty
        // listing into a clear failure.
        String[] names = new File("target/classes/com/quaratia/android/app/databinding").list();
        assertTrue("no binding classes found", names != null && names.length > 0);
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            // Inner and other generated classes are skipped, because a file such as
            // SomeBinding$1.class does not end in Binding.class.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> cls = Class.forName(getClass().getPackage().getName() + "." + name.replace(".class", ""));
            try {
                try {
                    // Layouts whose root is a merge tag generate an inflate without the
                    // attachToParent flag. When the three-argument method is missing, the
                    // two-argument one is called instead.
                    cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(ctx), false);
                } catch (NoSuchMethodException merge) {
                    cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, new FrameLayout(ctx));
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps the real error, often inside further inflation wrappers.
                // Walking to the innermost cause reports the underlying exception instead of the
                // wrappers.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(cls.getSimpleName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
