/*
 * Exercises MKDataBaseAdapter end to end on one fresh Robolectric database: inserts return ids 1
 * and 2, reads list rows in insertion order, update and delete(name) return the number of rows
 * they hit, and delete() with no argument leaves no rows.
 */
package com.lornezo.photolocker.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MKDataBaseAdapterTest {

    @Test
    public void keepsFoldersAndTheirCounts() {
        MKDataBaseAdapter db = new MKDataBaseAdapter(RuntimeEnvironment.getApplication());
        assertEquals(1, db.insertData("Gallery", "0", "1"));
        assertEquals(2, db.insertData("Trips", "5", "2"));

        assertEquals("1 Gallery 0 1\n2 Trips 5 2\n", db.getAllData());
        // The marker follows every name, the last one included, not only the gaps between names.
        assertEquals("GallerytechnitestTripstechnitest", db.getFolderNames());
        assertEquals("0technitest5technitest", db.getCounts());
        assertEquals("Trips 5 2", db.getData("Trips"));
        // A name with no matching row gives an empty string, not null.
        assertEquals("", db.getData("Nope"));

        assertEquals(1, db.update("Gallery", "7", null, null, null));
        assertEquals(0, db.update("Nope", "7", null, null, null));
        assertEquals("7technitest5technitest", db.getCounts());

        assertEquals(1, db.delete("Gallery"));
        assertEquals("Tripstechnitest", db.getFolderNames());
        db.delete();
        assertEquals("", db.getAllData());
    }
}
