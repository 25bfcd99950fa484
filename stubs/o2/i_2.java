package o2;

/** Stand-in for the ads SDK's LoadAdError. */
public final class i_2 {
}
