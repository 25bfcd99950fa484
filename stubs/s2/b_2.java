package s2;

/** Stand-in for the ads SDK's OnInitializationCompleteListener. */
public interface b_2 {
    void a();
}
