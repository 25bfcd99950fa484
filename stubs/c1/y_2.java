package c1;

import android.view.View;

import java.util.function.Function;

/** Stand-in for Navigation's view-to-NavController step: the controller set on the view, or null. */
public final class y_2 implements Function<View, h_2> {
    public static final y_2 h = new y_2();

    @Override
    public h_2 apply(View view) {
        // Reads the plain view tag, not Navigation's keyed tag.
        Object tag = view.getTag();
        return tag instanceof h_2 ? (h_2) tag : null;
    }
}
