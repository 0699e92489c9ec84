/*
 * Hosts the user-preferences fragment inside a screen with a navigation drawer and adds slide
 * transitions to navigation. Every activity started from here slides in from the right, and
 * leaving by Back slides out the other way; Back first closes an open drawer instead. The options
 * menu adds an AI icon and skips the base preparation step. It routes the up arrow to Back and the
 * home item to the drawer command handling.
 */
package com.renmevan.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DrawerTools;

import org.apache.http.annotation.Obsolete;

@SuppressWarnings("deprecation")
public class SettingsPreferenceActivity extends UtdActivityBase {
    @BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer) protected View drawerLeft;

    private Handler handler = new Handler();

    /**
     * Both start methods run the slide animation right after launching, so screens opened from
     * here animate the same way with or without a result.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
    }

    @Obsolete
    @Override
    public void onBackPressed() {
        // An open drawer is only closed; otherwise Back leaves the screen.
        if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
            return;
        }
        super.onBackPressed();
        // The exit animation runs after the base Back handling has started finishing this
        // activity.
        AnimationMethods.slideAnimationToTheRightFromTheLeft(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_activity_layout);
        ButterKnife.bind(this);
        // The fragment is placed with replace, so a re-created activity swaps in a fresh
        // FragmentUserPreferences instead of stacking another one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_display, new FragmentUserPreferences()).commit();
        this.setTitle(R.string.settings);

        DrawerTools.installMenuFragment(this);
        // The drawers are closed 50 ms after creation through the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean showMenu = super.onCreateOptionsMenu(menu);
        displayAIMenuIcon(menu);
        return showMenu;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.home_activity) {
            return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
