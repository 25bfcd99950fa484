package c1;

import android.view.View;
import android.view.ViewParent;

import java.util.function.Function;

/** Stand-in for Navigation's view-to-parent step of findViewNavController. */
public final class x_2 implements Function<View, View> {
    public static final x_2 h = new x_2();

    @Override
    public View apply(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }
}
