/*
 * Robolectric tests of PicsPerAppFolder and PhotoPreview. The first test points external storage
 * at a temporary folder, puts two files in .Trips, and stores a Trips row with count "0". It then
 * checks the title, the grid size, the count written by onResume, the extras a tapped photo passes
 * to PhotoPreview, and the add button. The unhide tests build PhotoPreview directly through
 * preview with the four extras it reads: one with the file present and one with it missing.
 */
package com.lornezo.photolocker.activities;

import android.content.Intent;
import android.widget.GridView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.db.MKDataBaseAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicsPerAppFolderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheHiddenPhotosStoresTheCountAndOpensOne() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        tmp.newFolder(".Trips");
        tmp.newFile(".Trips/a.jpg");
        tmp.newFile(".Trips/b.jpg");
        MKDataBaseAdapter db = new MKDataBaseAdapter(RuntimeEnvironment.getApplication());
        // The count starts at "0", so "Trips 2 2" below shows that onResume wrote 2 while the
        // third value stayed as inserted.
        db.insertData("Trips", "0", "2");

        PicsPerAppFolder screen = Robolectric.buildActivity(PicsPerAppFolder.class,
                new Intent().putExtra("folderName", "Trips")).setup().get();
        GridView grid = screen.findViewById(R.id.gvHidden);
        assertEquals("Trips", screen.getTitle());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trips 2 2", db.getData("Trips"));

        // Which file is first depends on listFiles, so the name is read back from the intent
        // instead of being fixed.
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPreview.class.getName(), intent.getComponent().getClassName());
        String name = intent.getStringExtra("fileName");
        // img_path follows the redirected storage root.
        assertEquals(new File(tmp.getRoot(), ".Trips/" + name).getPath(), intent.getStringExtra("img_path"));
        // The two folder extras, by contrast, are expected as fixed "/sdcard/" paths that end in a
        // separator.
        assertEquals("/sdcard/.Trips/", intent.getStringExtra("inputFolder"));
        assertEquals("/sdcard/Trips/", intent.getStringExtra("outputFolder"));

        screen.findViewById(R.id.btnAdd).performClick();
        assertEquals(GalleryFolders.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both folder extras end in "/", because PhotoPreview appends fileName to them directly.
     */
    private PhotoPreview preview(File hidden, String fileName) {
        return Robolectric.buildActivity(PhotoPreview.class, new Intent()
                .putExtra("img_path", hidden.getPath() + "/" + fileName)
                .putExtra("inputFolder", hidden.getPath() + "/")
                .putExtra("outputFolder", tmp.getRoot().getPath() + "/Trips/")
                .putExtra("fileName", fileName)).setup().get();
    }

    @Test
    public void unhideMovesThePhotoBack() throws IOException {
        File hidden = tmp.newFolder(".Trips");
        new File(hidden, "a.jpg").createNewFile();
        PhotoPreview screen = preview(hidden, "a.jpg");
        screen.findViewById(R.id.btnUnhide).performClick();

        // The file now sits in Trips, it has left .Trips, and the screen is closing.
        assertTrue(new File(tmp.getRoot(), "Trips/a.jpg").exists());
        assertFalse(new File(hidden, "a.jpg").exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unhideThatFailsSaysSoAndStays() throws IOException {
        // gone.jpg is never created, so the rename has no source and fails.
        PhotoPreview screen = preview(tmp.newFolder(".Trips"), "gone.jpg");
        screen.findViewById(R.id.btnUnhide).performClick();

        assertEquals("Could not unhide the picture.", ShadowToast.getTextOfLatestToast());
        // A failed unhide leaves the screen open so the user can try again.
        assertFalse(screen.isFinishing());
    }
}
