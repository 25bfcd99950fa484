package f1;

import android.os.Bundle;
import android.view.Menu;

import c1.h_2;
import c1.o;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

/** Stand-in for Navigation UI's bottom-nav listener: a destination change checks its item. */
public final class d_2 implements h_2.b_2 {
    public final WeakReference<BottomNavigationView> view;
    public final h_2 navController;

    public d_2(WeakReference<BottomNavigationView> view, h_2 navController) {
        this.view = view;
        this.navController = navController;
    }

    @Override
    public void a(h_2 controller, o destination, Bundle arguments) {
        BottomNavigationView navView = view.get();
        if (navView == null) {
            // The listener stays registered, unlike Navigation UI, which removes itself once the
            // view is gone.
            return;
        }
        Menu menu = navView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setChecked(menu.getItem(i).getItemId() == destination.id);
        }
    }
}
