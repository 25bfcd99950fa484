package c1;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Navigation's NavController: the graph's destinations, the current one (first the
 * start destination) and the listeners told of each change.
 */
public class h_2 {
    /** Stand-in for OnDestinationChangedListener. */
    public interface b_2 {
        void a(h_2 controller, o destination, Bundle arguments);
    }

    public final List<o> graph;
    public o current;
    private final List<b_2> listeners = new ArrayList<b_2>();

    public h_2(List<o> graph) {
        this.graph = graph;
        this.current = graph.get(0);
    }

    /** Adds a listener and hands it the current destination at once. */
    public void b(b_2 listener) {
        listeners.add(listener);
        listener.a(this, current, null);
    }

    public void navigate(int id) {
        for (o destination : graph) {
            if (destination.id == id) {
                // This only replaces the current destination, unlike NavController, which keeps a
                // back stack and passes arguments.
                current = destination;
                for (b_2 listener : new ArrayList<b_2>(listeners)) {
                    listener.a(this, destination, null);
                }
                return;
            }
        }
        throw new IllegalArgumentException("Navigation destination " + id + " is unknown");
    }
}
