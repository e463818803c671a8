/*
 * Hosts the app's single abbreviation list fragment, loads every abbreviation through DBManager,
 * sets up the rating prompt, and handles the options menu. onCreate runs in a fixed order: it sets
 * the layout, creates or recovers the fragment, and only then fills the inherited dbManager and
 * list fields. The fragment is kept across recreation by saving it in onSaveInstanceState under
 * FRAGMENT_MAIN and looking it up under the same key. Back presses go through a two-second
 * double-press check before the activity may close.
 */
package com.calralix.oilfieldAbbreviations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calralix.oilfieldAbbreviations.apprater.AppRater;
import com.calralix.oilfieldAbbreviations.model.DBManager;

public class MainActivity extends AbstractAbbreviationActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    public static final String FRAGMENT_MAIN = "fragment_main";

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, the next back press goes to the normal handling.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * The one list fragment, either created fresh or recovered from the saved state under
     * FRAGMENT_MAIN; onNewIntent tells it to redraw when data has changed.
     */
    private AbbreviationFragment fragment;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Log.d(TAG, "onCreate main Activity");
        setContentView(R.layout.activity_main);

        //create fragments
        instantiateFragments(savedInstanceState);

        // Runs after the fragment is set up, filling the inherited dbManager and list fields with
        // every stored abbreviation.
        dbManager = new DBManager(this);
        list = dbManager.loadAll();

        setUpAppRater();
    }

    private void setUpAppRater() {
        // The four thresholds are string resources parsed with Integer.parseInt, so a value that
        // is not a whole number throws NumberFormatException during onCreate.
        AppRater.setDontRemindButtonVisible(true);

        AppRater.app_launched(this,
                Integer.parseInt(getString(R.string.days_until_prompt)),
                Integer.parseInt(getString(R.string.launches_until_prompt)),
                Integer.parseInt(getString(R.string.days_until_prompt_for_remind_later)),
                Integer.parseInt(getString(R.string.launches_until_prompt_for_remind_later)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //noinspection SimplifiableIfStatement
        if (fragment != null) {
            // Another screen can bring this activity back with a boolean extra "dataChanged" set
            // to true to make the list redraw; without the extra the default of false leaves the
            // list as it is.
            if(intent.getBooleanExtra("dataChanged", false)){
                fragment.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.main_action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.main_action_about_app:
                showAboutApp();
                break;
            case R.id.main_action_about_us:
                showAboutUs();
                break;
            case R.id.main_action_feedback:
                sendFeedback();
                break;
            case R.id.main_action_rateUs:
                // Logs the rating click with an empty parameter bundle before the rating flow
                // opens.
                mFirebaseAnalytics.logEvent("click_rate", new Bundle());
                AppRater.rateNow(this);
                break;
            case R.id.main_action_termOfUse:
                showTermOfUs();
                break;
        }

        // Each case only breaks, so handled items still return the superclass result rather than
        // true.
        return super.onOptionsItemSelected(item);
    }

    private void instantiateFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // here; adding it again would put a second copy in the container.
        if (savedInstanceState != null) {
            fragment = (AbbreviationFragment) fm.getFragment(savedInstanceState,
                    FRAGMENT_MAIN);

            // This relies on the restored fragment still holding an arguments bundle, which the
            // fresh branch always sets; the layout id is then written into it again.
            Bundle bundle = fragment.getArguments();
            bundle.putInt("resource", R.layout.fragment_main);

            Log.d(TAG, "restore fragment: "+ fragment +", and reset resource id:"+ R.layout.fragment_main);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("resource", R.layout.fragment_main);

            fragment = new AbbreviationFragment();
            fragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, FRAGMENT_MAIN)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under FRAGMENT_MAIN before the superclass call so that instantiateFragments can
        // find it under the same key.
        getSupportFragmentManager().putFragment(outState, FRAGMENT_MAIN, fragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The check only applies when the fragment back stack is empty; otherwise back pops an
        // entry as usual. For example, a first press at 0 ms shows the toast, a second press
        // before 2000 ms exits, and a press after 2000 ms shows the toast again.
        if (!doubleBackToExitPressedOnce && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.twice_back_exit_alert), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }
}
