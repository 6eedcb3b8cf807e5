/*
 * Shows the preference screen from R.xml.preferences in a fragment that fills the activity's
 * content area, with up navigation acting as back.
 */
package club.jalsavel;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class SettingsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so it applies to the views created afterwards.
        this.setTheme(R.style.Jalsavel);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // replace swaps out any fragment already in the content area rather than stacking another
        // one.
        super.onCreate(bundle);
        (this.getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsActivity.SettingsFragment())).commit();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like back; returning true reports it as handled.
        this.onBackPressed();
        return true;
    }

    /**
     * Builds its whole preference screen from R.xml.preferences, rooted at rootKey when one is
     * given.
     */
    public static final class SettingsFragment extends androidx.preference.PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
