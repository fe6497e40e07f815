package com.domaininstance.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.defencematrimony.R;
import com.domaininstance.data.model.ProfileInfoModel;
import com.domaininstance.utils.PermissionsHelper;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import app.menu.MenuFragment;
import app.update.popup.AppUpdateDialog;

/** The home screen after log-in, with the side menu in a drawer that the action bar opens. */
public class HomeScreenActivity extends AppCompatActivity implements MenuFragment.MatchesListener {

    /** The member's profile, as the last request 5 gave it; every screen reads this copy. */
    public static ProfileInfoModel profileInfo;
    public AppUpdateManager appUpdateManager;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    /** Offers the install once a flexible update has downloaded. */
    private final InstallStateUpdatedListener installListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) new AppUpdateDialog(this).show();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        setContentView(R.layout.home_screen);
        drawer = findViewById(R.id.home_drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.menu_open, R.string.menu_close);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_menu, new MenuFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        appUpdateManager.registerListener(installListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appUpdateManager.unregisterListener(installListener);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /** The matches are the home screen's own content: the menu closes onto it. */
    @Override
    public void onMatchesClicked() {
        drawer.closeDrawer(GravityCompat.START, false);
    }
}
