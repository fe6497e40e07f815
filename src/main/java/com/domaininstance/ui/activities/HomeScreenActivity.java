package com.domaininstance.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.defencematrimony.R;
import com.domaininstance.data.model.ProfileInfoModel;
import com.domaininstance.utils.CommonUtilities;
import com.domaininstance.utils.Constants;
import com.domaininstance.utils.PermissionsHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import app.dashboard.adapter.DashboardFragment;
import app.listener.DashboardListener;
import app.menu.MenuFragment;
import app.update.popup.AppUpdateDialog;

/** The home screen after log-in: the dashboard, with the side menu in a drawer that the action bar opens. */
public class HomeScreenActivity extends AppCompatActivity implements MenuFragment.MatchesListener, DashboardListener {

    /** The member's profile, as the last request 5 gave it; every screen reads this copy. */
    public static ProfileInfoModel profileInfo;
    /**
     * Built in onCreate, before onStart registers installListener on it.
     */
    public AppUpdateManager appUpdateManager;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    /** Offers the install once a flexible update has downloaded. */
    private final InstallStateUpdatedListener installListener = state -> {
        // Only a finished download shows the dialog. Every other install state is ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) new AppUpdateDialog(this).show();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        setContentView(R.layout.home_screen);
        drawer = findViewById(R.id.home_drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.menu_open, R.string.menu_close);
        // The toggle listens to the drawer, so the action bar icon follows the drawer as it opens
        // and closes.
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the up button is enabled, so the icon starts in step with the drawer's
        // current state.
        drawerToggle.syncState();
        // The dashboard is the home screen's one tab, item 0.
        BottomNavigationView tabs = findViewById(R.id.home_tabs);
        tabs.getMenu().add(Menu.NONE, 0, 0, R.string.dashboard).setIcon(R.drawable.ic_app_round);
        CommonUtilities.getInstance().setNavigationTab(tabs);
        Constants.selectedTabName = getString(R.string.dashboard);
        // On a recreation the fragment manager restores both fragments. Adding them again would
        // stack a second menu and dashboard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_menu, new MenuFragment())
                    .add(R.id.home_content, new DashboardFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener hears install states only while the screen is started. A download that
        // finishes while the screen is stopped shows no dialog then.
        appUpdateManager.registerListener(installListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appUpdateManager.unregisterListener(installListener);
    }

    /** The dashboard's cards open profiles for request 105 from here; the dashboard resyncs on their return. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment dashboard = getSupportFragmentManager().findFragmentById(R.id.home_content);
        // Profiles for 105 are started through the activity, so their result arrives here, not at
        // the fragment. Only 105 is passed on, and only when a fragment fills home_content.
        if (requestCode == 105 && dashboard != null) dashboard.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle takes the home tap to open or close the drawer. Anything it does not take
        // falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shared helper gets the result so it can answer the callback given with the request.
        PermissionsHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /** The matches are the home screen's own content: the menu closes onto it. */
    @Override
    public void onMatchesClicked() {
        // false closes the drawer at once, without the slide.
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** The conversations that a section lists in part are all in the mailbox. */
    @Override
    public void onViewMore(int type, String title) {
        // Only the type is passed on. The title is not.
        startActivity(new Intent(this, MailBox.class).putExtra("type", type));
    }

    /** The full listing that a section previews, by its code, is the mailbox's. */
    @Override
    public void navigateTo(int code, String data) {
        // The code travels as the mailbox's "type". The data is not passed on.
        startActivity(new Intent(this, MailBox.class).putExtra("type", code));
    }
}
