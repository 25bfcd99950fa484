package f1;

import android.view.MenuItem;

import c1.h_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Stand-in for Navigation UI's item listener: a selected bottom-nav item navigates there. */
public final class c_2 implements BottomNavigationView.OnItemSelectedListener {
    public final h_2 navController;

    public c_2(h_2 navController) {
        this.navController = navController;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An unknown id throws here, whereas Navigation UI catches it and returns false.
        navController.navigate(item.getItemId());
        return true;
    }
}
