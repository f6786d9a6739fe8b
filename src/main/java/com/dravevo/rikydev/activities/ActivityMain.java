/*
 * Hosts the news tabs: it inflates activity_main and, on a first creation only, adds a
 * NewsTabsFragment into R.id.container.
 */
package com.dravevo.rikydev.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dravevo.rikydev.R;

import unnamed.NewsTabsFragment;

/** The launcher: NewsTabsFragment's two tabs under the action bar. */
public class ActivityMain extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment already there, so adding
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NewsTabsFragment())
                    .commit();
        }
    }
}
