/*
 * Robolectric tests of AppFolders against its real database adapter and preferences. One test
 * checks that an empty table yields the default "Gallery (0)" row. The other stores two folders,
 * checks the row text, and checks that tapping a row both saves "lockerFolder" and starts
 * PicsPerAppFolder with that name.
 */
package com.lornezo.photolocker.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.db.MKDataBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFoldersTest {

    @Test
    public void firstStartHasTheGalleryFolder() {
        AppFolders screen = Robolectric.buildActivity(AppFolders.class).setup().get();
        ListView list = screen.findViewById(R.id.lvFolders);
        // There is exactly one row because the first render inserted Gallery into the empty table.
        assertEquals(1, list.getCount());
        assertEquals("Gallery (0)", list.getItemAtPosition(0));
    }

    @Test
    public void listsStoredFoldersAndOpensTheTappedOne() {
        MKDataBaseAdapter db = new MKDataBaseAdapter(RuntimeEnvironment.getApplication());
        // Rows are stored before the activity is built, so the first render finds names and
        // inserts no default row.
        db.insertData("Gallery", "2", "1");
        db.insertData("Trips", "5", "2");
        AppFolders screen = Robolectric.buildActivity(AppFolders.class).setup().get();
        ListView list = screen.findViewById(R.id.lvFolders);
        assertEquals(2, list.getCount());
        // Position 1 holds the second stored row: name "Trips" with count "5".
        assertEquals("Trips (5)", list.getItemAtPosition(1));

        // performItemClick runs the listener that AppFolders set, as a real tap would.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicsPerAppFolder.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trips", intent.getStringExtra("folderName"));
        // The tap also has to leave the name in the preferences, where the locking screen looks
        // for its target folder.
        assertEquals("Trips", screen.getSharedPreferences("mk", Context.MODE_PRIVATE)
                .getString("lockerFolder", ""));
    }
}
