/*
 * Helpers for the navigation drawer. They handle action-bar items (Up goes back, the home item
 * toggles the drawer), close the drawer when it is open, and lock or unlock it.
 * installMenuFragment puts the home menu fragment in the options panel and attaches a listener
 * that hides the keyboard and clears action modes while the drawer moves, so no action mode stays
 * active behind an open drawer.
 */
package com.renmevan.android.tools;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.content.UtdContentActivityBase;
import com.renmevan.android.home.FragmentHomeMenu;

public class DrawerTools {
	
	/**
	 * Tag given to the menu fragment when it replaces the options panel's contents.
	 */
	private static final String FRAG_MENU = "fragMENU";

	/**
	 * Clears the action mode for each base type the activity matches. Returns true for every item,
	 * so the caller treats all items as handled, even unrecognized ones.
	 */
	public static final boolean basicMenuProcessingForDrawerCommands(DrawerLayout drawerLayout, View drawerView, Activity act, MenuItem item) {
	    
	    if (act instanceof UtdContentActivityBase) {
            ((UtdContentActivityBase)act).clearActionMode();
	    }
        
        if (act instanceof UtdActivityBase) {
            ((UtdActivityBase)act).clearActionMode();
        }

	    // android.R.id.home is the action bar's Up button, handled as Back.
	    if (item.getItemId() == android.R.id.home) {
            act.onBackPressed();
            return true;
        }

		// The home item toggles the drawer: it closes the drawer when open and opens it otherwise.
		if ( item.getItemId() ==  R.id.home_activity ) {
			if (drawerLayout.isDrawerOpen(drawerView)) 
				drawerLayout.closeDrawer(drawerView);
			else
				drawerLayout.openDrawer(drawerView);
		} 
		return true;
	}

	/**
	 * Does nothing when the drawer is already closed. Returns whether it was open, so Back can stop
	 * at closing it.
	 */
	public static final boolean closeDrawerIfOpen(DrawerLayout drawerLayout, View drawerView) {
		if (!drawerLayout.isDrawerOpen(drawerView))
			return false;
		drawerLayout.closeDrawer(drawerView);
		return true;
	}
	
	/**
     * Close the softinput keyboard
     */
    public static void closeKeyboard(Activity activity) {
        // Returns without hiding anything when no view in the activity has focus, since there is
        // then no window token to pass.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

	/**
	 * Links the fragment to the activity before commit, so the activity holds it even though
	 * commit runs the transaction later, not right away.
	 */
	public static final void installMenuFragment(final AppCompatActivity act ) {
		
		FragmentManager fm = act.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
        FragmentHomeMenu frag = new FragmentHomeMenu();
        
        // Keep a reference to the menu fragment in UtdActivityBase
        if (act instanceof UtdActivityBase) {
        	((UtdActivityBase)act).setMenuFragment(frag);
        }

        ft.replace(R.id.options_panel, frag, FRAG_MENU);
        ft.commit();

        DrawerLayout drawerLayout = act.findViewById(R.id.drawer_layout);

        // Layouts without a drawer_layout still get the fragment, but no drawer listener.
        if (drawerLayout != null ) {

          	drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

        		public void onDrawerClosed(View drawerView) {
        		}

        		public void onDrawerOpened(View drawerView) {
        		    DrawerTools.closeKeyboard(act);
        	        
        	        if (act instanceof UtdContentActivityBase) {
        	            ((UtdContentActivityBase)act).clearActionMode();
        	        }
                }

        		// Runs on every slide step, so the action mode is cleared as soon as the drawer
        		// starts moving, before it finishes opening.
        		public void onDrawerSlide(View drawerView, float slideOffset) {
        		    
                    if (act instanceof UtdContentActivityBase) {
                        ((UtdContentActivityBase)act).clearActionMode();
                    }
                    
                    if (act instanceof UtdActivityBase) {
                        ((UtdActivityBase)act).clearActionMode();
                    }
        		}

        		public void onDrawerStateChanged(int newState) {
        		}

        	});
        }
	}

	/**
	 * Ignores a null layout; LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks the swipe
	 * that would open it.
	 */
	public static final void lockDrawer(DrawerLayout drawerLayout) {
		if ( drawerLayout != null ) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	public static final void unlockDrawer(DrawerLayout drawerLayout) {
		if ( drawerLayout != null ) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

}
