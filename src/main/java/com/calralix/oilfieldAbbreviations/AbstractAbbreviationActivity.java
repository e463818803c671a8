/*
 * The base of both list screens: it holds the DBManager and the list that the screen's fragment
 * shows, and the menu actions that both screens share.
 */
package com.calralix.oilfieldAbbreviations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calralix.oilfieldAbbreviations.model.DBManager;
import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;

import java.util.List;

/**
 * Subclasses must assign dbManager and list: share() iterates list directly, and onDestroy closes
 * dbManager when one was set, so the screen owns its DBManager until it is destroyed.
 */
public abstract class AbstractAbbreviationActivity extends AppCompatActivity {
    protected DBManager dbManager;
    protected List<OilfieldAbbreviation> list;

    public List<OilfieldAbbreviation> getList() {
        return list;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    /**
     * Static so any activity can use it; it does nothing when no view has focus, because the
     * window token that the keyboard is hidden from comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showAboutApp() {
        showWebPage(R.string.action_about_app, "about_app.html");
    }

    protected void showAboutUs() {
        showWebPage(R.string.action_about_us, "about_us.html");
    }

    protected void showTermOfUs() {
        showWebPage(R.string.action_term_of_use, "term_of_use.html");
    }

    private void showWebPage(int titleId, String page) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", getString(titleId));
        intent.putExtra("url", "file:///android_asset/" + page);
        startActivity(intent);
    }

    protected void sendFeedback() {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links; the subject
        // string is formatted with the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)));
        startActivity(intent);
    }

    /**
     * Shares the abbreviations of this screen's list as text, one "abbreviation: full name" a line.
     */
    protected void share() {
        // Every row, the last one included, ends with a newline, and an empty list shares empty
        // text; two favourites give "3D: Three-Dimensional Seismic\nAFE: Authorization for
        // Expenditure\n".
        StringBuilder text = new StringBuilder();
        for (OilfieldAbbreviation abbr : list) {
            text.append(abbr.getAbbreviation()).append(": ").append(abbr.getFullName()).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy(); the null check covers a screen destroyed before its
        // DBManager was assigned.
        if (dbManager != null) {
            dbManager.close();
        }
        super.onDestroy();
    }
}
