package com.calralix.oilfieldAbbreviations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.calralix.oilfieldAbbreviations.model.DBManager;
import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ListView listView;

    @Before
    public void launch() throws Exception {
        // DBManager keeps the loaded list in a static field, which outlives a test in Robolectric.
        Field list = DBManager.class.getDeclaredField("list");
        list.setAccessible(true);
        list.set(null, null);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        listView = activity.findViewById(R.id.main_listView);
    }

    private OilfieldAbbreviation row(int position) {
        return (OilfieldAbbreviation) listView.getItemAtPosition(position);
    }

    @Test
    public void listsEveryAbbreviationOfTheAssetSortedWithoutRegardToCase() throws Exception {
        try (InputStream sql = activity.getAssets().open("oilfield_abbreviations.sql")) {
            String text = new Scanner(sql).useDelimiter("\\A").next();
            assertEquals(text.split("INSERT INTO").length - 1, listView.getCount());
        }
        for (int i = 1; i < listView.getCount(); i++) {
            assertTrue(row(i - 1).getAbbreviation().compareToIgnoreCase(row(i).getAbbreviation()) <= 0);
        }
    }
}
