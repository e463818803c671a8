/*
 * The start command (see README), not a test: launches MainActivity under Robolectric, the app's
 * host here, and prints the rows that its list shows. With -Dsearch=TEXT it first types TEXT into
 * the search field.
 */
package com.calralix.oilfieldAbbreviations;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String search = System.getProperty("search");
        if (search != null) {
            ((EditText) activity.findViewById(R.id.main_searchText)).setText(search);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView listView = activity.findViewById(R.id.main_listView);
        System.out.println(activity.getTitle() + (search != null ? ", search \"" + search + "\"" : "")
                + ": " + listView.getCount() + " rows");
        for (int i = 0; i < listView.getCount(); i++) {
            OilfieldAbbreviation abbr = (OilfieldAbbreviation) listView.getItemAtPosition(i);
            System.out.println("  " + abbr.getAbbreviation() + "  " + abbr.getFullName()
                    + (abbr.getIsFavorite() ? "  [favorite]" : ""));
        }
    }
}
