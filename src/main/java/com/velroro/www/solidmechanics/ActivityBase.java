/*
 * Gives each tool screen a side drawer and switches between tools. A subclass sets its layout,
 * calls onCreateDrawer to fill the drawer menu and register this activity as its listener, and
 * then sets its toolbar. onPostCreate turns on the toolbar's home button after that. A tap on the
 * home button shows or hides the drawer view, and a drawer pick hides it and starts the matching
 * tool screen.
 */
package com.velroro.www.solidmechanics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the tool screens: the navigation drawer (R.id.nav_view) that leads from one tool to
 * another, opened by the toolbar's navigation button.
 */
public class ActivityBase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Context context;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Wires the drawer of the layout just set; called right after setContentView.
     */
    protected void onCreateDrawer(Bundle savedInstanceState) {
        // The layout must already be set, or findViewById returns null and the inflateMenu call
        // below throws a NullPointerException.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.drawer);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclasses set their toolbar after onCreateDrawer, so its drawer button is shown here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Visibility is the only open state kept: VISIBLE counts as open and anything else as
            // closed, so each tap flips between VISIBLE and GONE.
            boolean isOpen = navigationView.getVisibility() == View.VISIBLE;
            navigationView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is hidden before the lookup, so even an item with no tool closes it.
        navigationView.setVisibility(View.GONE);
        int id = item.getItemId();
        Class<?> tool = null;
        if (id == R.id.nav_plane_stress) tool = ActivityMain.class;
        else if (id == R.id.nav_plane_strain) tool = ActivityStrainCircle.class;
        else if (id == R.id.nav_stress_analysis) tool = ActivityStressAnalysis.class;
        else if (id == R.id.nav_strain_analysis) tool = ActivityStrainAnalysis.class;
        else if (id == R.id.nav_hooks_law) tool = ActivityHooksLaw.class;
        else if (id == R.id.nav_failure_theories) tool = ActivityFailureTheories.class;
        // An item with no matching tool returns false, so NavigationView does not show it as the
        // selected item.
        if (tool == null) return false;
        startActivity(new Intent(this, tool));
        return true;
    }
}
