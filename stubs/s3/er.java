package s3;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import s2.b_2;
import v2.i1_2;

/** Stand-in for the ads SDK's settings manager (no network): the set-up state and its client. */
public final class er {
    private static er instance;

    public final List<b_2> a = new ArrayList<b_2>();
    public final Object b = new Object();
    public a_2 c;
    public boolean d;
    public boolean e;
    public final Object f = new Object();
    public br g;

    public static synchronized er b() {
        if (instance == null) {
            instance = new er();
        }
        return instance;
    }

    public br a() {
        return g;
    }

    public String c() {
        return "stand-in-1";
    }

    public void d(Context context) {
        if (c == null) {
            c = new a_2();
        }
    }

    /** Stand-in for the SDK's initialisation client. */
    public static final class a_2 {
        public dr listener;
        public w10 adapterCreator;

        public void d3(dr listener) throws RemoteException {
            this.listener = listener;
        }

        public void G3(w10 adapterCreator) throws RemoteException {
            this.adapterCreator = adapterCreator;
        }

        /**
         * Only logs here, unlike the real ads SDK, which starts its set-up; no status ever reaches
         * the listener that d3 stores.
         */
        public void i() throws RemoteException {
            i1_2.g("Mobile ads initialisation started (stand-in, no network)");
        }

        public void v1(String adUnitId, q3.b_2<?> context) throws RemoteException {
        }
    }
}
