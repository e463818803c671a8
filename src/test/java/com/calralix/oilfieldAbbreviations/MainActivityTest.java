/*
 * Robolectric tests of the main screen. Before each test, launch() clears DBManager's static list
 * and builds a fresh MainActivity, and after each test the screen is destroyed. Each user action
 * is followed by idle() so that work posted to the main looper runs before the asserts. The full
 * list holds 47 rows. AppRaterTest and FavoriteActivityTest reuse the static helpers
 * forgetLoadedList, idle, shown, checkWebPageItems and checkFeedbackAndRateItems, so a change to
 * any of them affects those tests too.
 */
package com.calralix.oilfieldAbbreviations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calralix.oilfieldAbbreviations.model.DBManager;
import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;
import com.calralix.oilfieldAbbreviations.model.SqlParser;
import com.calralix.oilfieldAbbreviations.widget.SearchEditText;
import com.calralix.oilfieldAbbreviations.widget.SlideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView listView;

    /** DBManager keeps the loaded list in a static field, which outlives a test in Robolectric. */
    static void forgetLoadedList() throws Exception {
        // Reflection on the private static field named "list", so renaming that field breaks every
        // test that calls this; set(null, null) works because a static field needs no instance.
        Field list = DBManager.class.getDeclaredField("list");
        list.setAccessible(true);
        list.set(null, null);
    }

    @Before
    public void launch() throws Exception {
        // Clearing the list makes each launch read the rows from the database again, which the
        // restart in the favourite test relies on.
        forgetLoadedList();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        listView = activity.findViewById(R.id.main_listView);
    }

    @After
    public void close() {
        // Destroying the screen also closes its DBManager through
        // AbstractAbbreviationActivity.onDestroy.
        controller.pause().stop().destroy();
    }

    static void idle() {
        // Runs the tasks that are due now on the main looper without moving the clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OilfieldAbbreviation row(int position) {
        return (OilfieldAbbreviation) listView.getItemAtPosition(position);
    }

    @Test
    public void listsEveryAbbreviationOfTheAssetSortedWithoutRegardToCase() throws Exception {
        try (InputStream sql = activity.getAssets().open("oilfield_abbreviations.sql")) {
            // The \A delimiter makes the whole asset one token. Splitting on "INSERT INTO" yields
            // one piece more than there are inserts (two inserts give three pieces), so the list
            // must hold one row per insert.
            String text = new Scanner(sql).useDelimiter("\\A").next();
            assertEquals(text.split("INSERT INTO").length - 1, listView.getCount());
        }
        for (int i = 1; i < listView.getCount(); i++) {
            // No two neighbouring rows may be out of order when case is ignored.
            assertTrue(row(i - 1).getAbbreviation().compareToIgnoreCase(row(i).getAbbreviation()) <= 0);
        }
        // The parser keeps a statement's line break, doesn't split at the semicolon inside quotes,
        // drops the comment line and strips each statement's closing semicolon.
        String statementOverTwoLines = "INSERT INTO t\nVALUES ('x;y');\n-- a comment\nDELETE FROM t;";
        assertEquals(Arrays.asList("INSERT INTO t\nVALUES ('x;y')", "DELETE FROM t"),
                SqlParser.parseSqlFile(new ByteArrayInputStream(statementOverTwoLines.getBytes())));
    }

    private View rowView(int position) {
        // getChildAt indexes visible children, so the first visible position is subtracted.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /** The abbreviations that a list shows, in its order. */
    static String shown(ListView listView) {
        StringBuilder abbreviations = new StringBuilder();
        for (int i = 0; i < listView.getCount(); i++) {
            OilfieldAbbreviation abbr = (OilfieldAbbreviation) listView.getItemAtPosition(i);
            // Abbreviations are joined by single spaces with no leading space; an empty list gives
            // an empty string.
            abbreviations.append(i == 0 ? "" : " ").append(abbr.getAbbreviation());
        }
        return abbreviations.toString();
    }

    private int positionOf(String abbreviation) {
        for (int i = 0; i < listView.getCount(); i++) {
            if (row(i).getAbbreviation().equals(abbreviation)) return i;
        }
        // Fails the test, naming the abbreviation that isn't listed.
        throw new AssertionError(abbreviation);
    }

    @Test
    public void searchShowsExactMatchesFirstThenAbbreviationsThenFullNamesAndHighlightsThem() {
        SearchEditText search = activity.findViewById(R.id.main_searchText);
        search.setText("od");
        idle();
        // OD, the exact match, comes first.
        assertEquals("OD FPSO NPT", shown(listView));

        search.setText("Bo");
        idle();
        // The match ignores case. BOP and BOPD match "Bo" in the abbreviation and come before BHA,
        // whose match is in its full name, as the highlight below shows.
        assertEquals("BOP BOPD BHA BHP BHT CBL", shown(listView));
        TextView fullName = rowView(2).findViewById(R.id.fullnameTextView);
        Spanned text = (Spanned) fullName.getText();
        // Only the matching "Bo" at the start of "Bottom" gets a background span, covering
        // characters 0 to 2.
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals("Bottom Hole Assembly", text.toString());
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(2, text.getSpanEnd(spans[0]));

        search.setText("xyz");
        idle();
        // No match leaves the list empty rather than unfiltered.
        assertEquals(0, listView.getCount());
    }

    @Test
    public void clearIconEmptiesTheFieldAndHidesTheKeyboard() {
        SearchEditText search = activity.findViewById(R.id.main_searchText);
        search.requestFocus();
        // Robolectric's activity reports the focus that the test gives it.
        shadowOf(activity).setCurrentFocus(search);
        search.setText("bop");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search, 0);
        idle();

        // The touch lands one pixel inside the right padding edge, at the field's right end where
        // the clear icon sits; only an ACTION_UP event is sent, halfway down the field.
        float x = search.getWidth() - search.getPaddingRight() - 1;
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, search.getHeight() / 2f, 0));
        idle();

        assertEquals("", search.getText().toString());
        // 47 is the full list, which returns once the search text is empty.
        assertEquals(47, listView.getCount());
        // hideKeyboard needs a focused view, which setCurrentFocus provided above.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void slideBarShowsTheLetterAndJumpsToItsFirstRow() {
        SlideBar slideBar = activity.findViewById(R.id.main_slideBar);
        TextView floatLetter = activity.findViewById(R.id.main_float_letter);
        // There are 27 sections: '#' for rows that don't start with A to Z, then each letter, as
        // SectionIndexerUtil assigns them.
        String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        touch(slideBar, MotionEvent.ACTION_DOWN, letters.indexOf('M'));
        assertEquals("M", floatLetter.getText().toString());
        assertEquals(View.VISIBLE, floatLetter.getVisibility());
        // Mcf is the first row in section M, so touching M makes it the first visible row.
        assertEquals(positionOf("Mcf"), listView.getFirstVisiblePosition());

        // No row starts with Q: the list stays where it is.
        touch(slideBar, MotionEvent.ACTION_MOVE, letters.indexOf('Q'));
        assertEquals(positionOf("Mcf"), listView.getFirstVisiblePosition());
        touch(slideBar, MotionEvent.ACTION_UP, letters.indexOf('Q'));
        // Delayed work hides the floating letter, so the clock must move on; 100 ms is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, floatLetter.getVisibility());

        touch(slideBar, MotionEvent.ACTION_DOWN, letters.indexOf('#'));
        assertEquals("#", floatLetter.getText().toString());
        // '#' jumps to 2D, the first row that starts with no letter.
        assertEquals(positionOf("2D"), listView.getFirstVisiblePosition());
    }

    private void touch(SlideBar slideBar, int action, int letter) {
        // The centre of the letter's slot: for M at index 13, y = height * 13.5 / 27, half the
        // bar's height.
        float y = slideBar.getHeight() * (letter + 0.5f) / 27;
        slideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
        idle();
    }

    @Test
    public void longPressCopiesTheAbbreviationOrTheFullName() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] copied = new String[2];
        for (int item = 0; item < 2; item++) {
            // A fresh long press for each menu item; the menu is titled with the row's
            // abbreviation.
            rowView(2).performLongClick();
            idle();
            ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("AFE", menu.getTitle().toString());
            menu.clickOnItem(item);
            idle();
            // Item 0 copies the abbreviation, item 1 the full name.
            copied[item] = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        assertEquals("AFE", copied[0]);
        assertEquals("Authorization for Expenditure", copied[1]);
    }

    @Test
    public void favoriteButtonTogglesTheIconAndTheStateSurvivesARestart() throws Exception {
        // Row 1 is 3D, which starts out unmarked.
        ImageButton button = rowView(1).findViewById(R.id.favoriteButton);
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Two clicks on AFE leave it unmarked, which checks that the toggle also turns off.
        rowView(2).findViewById(R.id.favoriteButton).performClick();
        rowView(2).findViewById(R.id.favoriteButton).performClick();

        controller.pause().stop().destroy();
        // launch() clears the cached list, so the favourite states below come from what the
        // database stored.
        launch();
        assertTrue(row(1).getIsFavorite());
        assertFalse(row(2).getIsFavorite());
        assertEquals(R.drawable.ic_favorite_fill,
                shadowOf(((ImageButton) rowView(1).findViewById(R.id.favoriteButton)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreationKeepsTheOneFragment() {
        controller.recreate();
        idle();
        activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // The recreated screen lists all 47 rows again.
        assertEquals(47, ((ListView) activity.findViewById(R.id.main_listView)).getCount());
    }

    /** Each item opens WebActivity with its title and a page that ships with the app; Up closes it. */
    static void checkWebPageItems(Activity screen, int aboutApp, int aboutUs, int termOfUse) throws Exception {
        // Item ids are matched to the expected titles and asset names by index.
        int[] items = {aboutApp, aboutUs, termOfUse};
        String[][] pages = {{"About the app", "about_app.html"}, {"About us", "about_us.html"},
                {"Terms of use", "term_of_use.html"}};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            WebActivity web = Robolectric.buildActivity(WebActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(pages[i][0], web.getTitle().toString());
            WebView webView = web.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf(webView).getLastLoadedUrl());
            // open() throws when the asset is missing, so this proves the page ships with the app.
            web.getAssets().open(pages[i][1]).close();

            shadowOf(web).clickMenuItem(android.R.id.home);
            // Up finishes WebActivity.
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void aboutAndTermsItemsOpenTheirPages() throws Exception {
        checkWebPageItems(activity, R.id.main_action_about_app, R.id.main_action_about_us, R.id.main_action_termOfUse);
    }

    /** The feedback item starts an e-mail to the feedback address; the rate item opens the store page. */
    static void checkFeedbackAndRateItems(Activity screen, int feedback, int rateUs) {
        shadowOf(screen).clickMenuItem(feedback);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address and the subject come from string resources; the subject format inserts the
        // app name.
        assertEquals("mailto:feedback@calralix.com", mail.getDataString());
        assertEquals("Feedback on Oilfield Abbreviations", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(screen).clickMenuItem(rateUs);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calralix.oilfieldAbbreviations", store.getDataString());
    }

    @Test
    public void feedbackAndRateUsItemsStartTheirIntents() {
        checkFeedbackAndRateItems(activity, R.id.main_action_feedback, R.id.main_action_rateUs);
        // FirebaseAnalytics logs each event under this tag as its name followed by its parameters,
        // so the rate click shows as a message starting with click_rate.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("click_rate")));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        activity.onBackPressed();
        // The first press only warns.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Letting 2000 ms pass makes the next press count as a first one again, so it warns
        // instead of closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowToast.reset();

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press inside the window finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
