package f1;

import java.util.Set;

/** Stand-in for Navigation UI's AppBarConfiguration: the top-level destination ids. */
public final class b_2 {
    public final Set<Integer> topLevelDestinations;

    public b_2(Set<Integer> topLevelDestinations) {
        this.topLevelDestinations = topLevelDestinations;
    }
}
