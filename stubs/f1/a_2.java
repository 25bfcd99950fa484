package f1;

import android.app.Activity;
import android.os.Bundle;

import c1.h_2;
import c1.o;

/** Stand-in for Navigation UI's action bar listener: the destination's label becomes the title. */
public final class a_2 implements h_2.b_2 {
    public final Activity activity;
    public final b_2 configuration;

    public a_2(Activity activity, b_2 configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void a(h_2 controller, o destination, Bundle arguments) {
        // There is no up arrow and no {arg} filling, unlike Navigation UI.
        activity.setTitle(destination.label);
    }
}
