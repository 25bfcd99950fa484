package s3;

import s2.b_2;

/** Stand-in for the ads SDK's runnable that tells a listener the set-up is complete. */
public final class cr implements Runnable {
    public final er settings;
    public final b_2 listener;
    public final int type;

    public cr(er settings, b_2 listener, int type) {
        this.settings = settings;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        listener.a();
    }
}
