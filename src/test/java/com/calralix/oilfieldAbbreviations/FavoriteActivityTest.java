/*
 * Tests the favourites screen as it is reached from the main screen. The setup marks two rows on
 * MainActivity, clicks its favourites item and builds FavoriteActivity from the intent that the
 * click recorded, since Robolectric records started activities instead of launching them. The
 * tests then check the listed rows, unmarking, Up back to MainActivity with DATA_CHANGED,
 * recreation, share and the menu items that both screens share, reusing MainActivityTest's
 * helpers. Both screens are destroyed after each test.
 */
package com.calralix.oilfieldAbbreviations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.calralix.oilfieldAbbreviations.MainActivityTest.idle;
import static com.calralix.oilfieldAbbreviations.MainActivityTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private ActivityController<MainActivity> main;
    private ActivityController<FavoriteActivity> favorites;

    /**
     * getChildAt counts visible children, so position matches the list position only while the
     * list is scrolled to the top, as it is in these tests.
     */
    private static ImageButton favoriteButton(ListView listView, int position) {
        return listView.getChildAt(position).findViewById(R.id.favoriteButton);
    }

    /** Marks 3D and AFE as favourites on the main screen and opens the favourites screen from its menu. */
    @Before
    public void openFavorites() throws Exception {
        MainActivityTest.forgetLoadedList();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ListView mainList = main.get().findViewById(R.id.main_listView);
        // In the sorted main list 2D is at position 0, so positions 1 and 2 are 3D and AFE.
        favoriteButton(mainList, 1).performClick();
        favoriteButton(mainList, 2).performClick();

        shadowOf(main.get()).clickMenuItem(R.id.main_action_favorite);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        favorites = Robolectric.buildActivity(FavoriteActivity.class, intent).setup();
        idle();
    }

    @After
    public void close() {
        favorites.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void listsFavoritesRemovesUnmarkedRowsAndUpRedrawsTheMainList() throws Exception {
        ListView list = favorites.get().findViewById(R.id.favorite_listView);
        assertEquals("3D AFE", shown(list));

        // Unmarking 3D here removes its row; idle() lets queued main-looper work run before the
        // list is read.
        favoriteButton(list, 0).performClick();
        idle();
        assertEquals("AFE", shown(list));

        shadowOf(favorites.get()).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Up starts MainActivity with DATA_CHANGED set instead of only finishing.
        assertTrue(back.getBooleanExtra(FavoriteActivity.DATA_CHANGED, false));
        // singleTask hands the intent to the running MainActivity's onNewIntent.
        ActivityInfo info = main.get().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        ListView mainList = main.get().findViewById(R.id.main_listView);
        // Until the intent arrives, the main list still shows 3D as marked; main.newIntent
        // delivers it to the running screen, after which 3D's icon is empty.
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(favoriteButton(mainList, 1).getDrawable()).getCreatedFromResId());
        main.newIntent(back);
        idle();
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favoriteButton(mainList, 1).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreationKeepsTheOneFragment() {
        favorites.recreate();
        idle();
        // A count of one fragment after recreate means the restored fragment is not joined by a
        // second one.
        assertEquals(1, favorites.get().getSupportFragmentManager().getFragments().size());
        assertEquals("3D AFE", shown(favorites.get().findViewById(R.id.favorite_listView)));
    }

    @Test
    public void shareSendsTheListedFavoritesAsText() {
        shadowOf(favorites.get()).clickMenuItem(R.id.favorite_action_share);
        Intent share = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Each row ends in a newline, the last one too.
        assertEquals("3D: Three-Dimensional Seismic\nAFE: Authorization for Expenditure\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuItemsOpenThePagesFeedbackAndStore() throws Exception {
        MainActivityTest.checkWebPageItems(favorites.get(), R.id.favorite_action_about_app,
                R.id.favorite_action_about_us, R.id.favorite_action_termOfUse);
        MainActivityTest.checkFeedbackAndRateItems(favorites.get(), R.id.favorite_action_feedback,
                R.id.favorite_action_rateUs);
    }
}
