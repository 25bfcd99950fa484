/*
 * Runs the app in Robolectric from a plain main method. main passes its arguments through a system
 * property to the launch test. That test builds the first intent, starts each activity and follows
 * every explicit intent the current top activity starts. It then prints the last activity and its
 * visible view tree, and the exit status reports whether the test passed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in the host as a launcher or `am start` would: the manifest's MAIN/LAUNCHER
 * activity, or the activity named first on the command line with int extras (name=value). Each
 * activity it starts is started in turn; then it prints the activity on top, its title and its
 * visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // JUnit gives the test no arguments, so they travel in a system property that launch reads
        // back.
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits 0 only when the run passed; failure traces have already gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        // With no arguments the property is empty, and split yields one empty string, which
        // selects the manifest's launch intent.
        String[] args = System.getProperty("launcher.args", "").trim().split("\\s+");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (args[0].isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            // A bare name such as SplashActivity becomes com.zalvavik.ringtones.SplashActivity; a
            // dotted name is taken as a full class name.
            intent = new Intent().setClassName(packageName, args[0].contains(".") ? args[0] : "com.zalvavik.ringtones." + args[0]);
            for (int i = 1; i < args.length; i++) {
                String[] extra = args[i].split("=", 2);
                // Each argument after the first must be name=value with an int value, e.g.
                // posicion=1; any other form throws here.
                intent.putExtra(extra[0], Integer.parseInt(extra[1]));
            }
        }
        Activity top = null;
        while (intent != null) {
            top = start(intent);
            // Three simulated seconds let delayed starts, such as the splash screen's timed
            // hand-off, fire before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(top).getNextStartedActivity();
            // Intents without a component, such as choosers and other implicit intents, cannot be
            // started by class name, so they are skipped.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(top).getNextStartedActivity();
            }
        }
        System.out.println("Top activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        System.out.println("Title: " + top.getTitle());
        print(top.findViewById(android.R.id.content), "");
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No activity " + intent.getComponent().getClassName(), e);
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // TextView covers buttons too, so their labels print; other views fall back to their
        // content description.
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view.getContentDescription() != null) {
            line += " [" + view.getContentDescription() + "]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
