/*
 * Picks the fragment for main_container from the EXTRA_SCREEN string. "ranking" gives
 * RankingFragment, "bookshelf" gives BookshelvesCollectionFragment, and any other value, including
 * null, gives NewRankingFragment. showToast shows a short toast for other code.
 */
package com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.locojoy.swpd.mi.R;
import com.quarevex.BookshelvesCollectionFragment;
import com.quarevex.NewRankingFragment;
import com.quarevex.RankingFragment;

/**
 * Shows NewRankingFragment, or the screen that EXTRA_SCREEN names.
 */
public class MainActivity extends FragmentActivity {
    public static final String EXTRA_SCREEN = "screen";
    public static final String SCREEN_RANKING = "ranking";
    public static final String SCREEN_BOOKSHELF = "bookshelf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getStringExtra returns null when the extra is absent; equals is called on the constants,
        // so null falls through to the default.
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        Fragment fragment;
        if (SCREEN_RANKING.equals(screen)) {
            fragment = new RankingFragment();
        } else if (SCREEN_BOOKSHELF.equals(screen)) {
            fragment = new BookshelvesCollectionFragment();
        } else {
            fragment = new NewRankingFragment();
        }
        // Replacing also drops a fragment restored after a restart.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
