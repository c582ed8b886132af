// Stand-in for the Duo navigation drawer's layout: an androidx DrawerLayout whose start drawer is
// the DuoMenuView inside it.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class DuoDrawerLayout extends DrawerLayout {

    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DuoMenuView) {
                return (DuoMenuView) getChildAt(i);
            }
        }
        return null;
    }

    public void closeDrawer() {
        closeDrawer(GravityCompat.START);
    }
}
