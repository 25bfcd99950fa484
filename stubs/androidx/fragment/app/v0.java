package androidx.fragment.app;

/** Stand-in for the R8-merged string helper: appends s with from replaced by to. */
public final class v0 {
    public static String a(String s, String from, String to, StringBuilder sb) {
        return sb.append(s.replace(from, to)).toString();
    }
}
