/*
 * Robolectric tests of GalleryFolders and PicsPerGalleryFolder over a temporary external-storage
 * tree. The @Before method builds DCIM/Camera with two pictures and a text file, Pictures with one
 * picture, a dot folder and a music folder, so the scan should find exactly Camera and Pictures.
 * tapFolder opens the folder list and clicks a row to capture the intent that the locking tests
 * then pass to PicsPerGalleryFolder. The tests check the folder models, moving the checked
 * pictures into the folder named by "lockerFolder", and locking with nothing selected.
 */
package com.lornezo.photolocker.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.lornezo.photolocker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.lornezo.photolocker.Ui.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFoldersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;

    @Before
    public void pictures() throws IOException {
        storage = tmp.getRoot();
        // Points Environment.getExternalStorageDirectory at the temporary root, so the scans and
        // moves touch only these files.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // "b.JPEG" tests the case-insensitive match. ".Gallery" must be skipped as a dot folder,
        // and notes.txt and song.mp3 must not count as pictures.
        for (String path : new String[]{"DCIM/Camera/a.jpg", "DCIM/Camera/b.JPEG", "DCIM/Camera/notes.txt",
                "Pictures/c.png", ".Gallery/hidden.jpg", "Music/song.mp3"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            // Empty files are enough, because the scan looks only at names.
            file.createNewFile();
        }
    }

    // Opens GalleryFolders and taps the named folder, as the user does before locking.
    private Intent tapFolder(String name) {
        GalleryFolders screen = Robolectric.buildActivity(GalleryFolders.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvFolders);
        // Only rows that are laid out are checked. That covers both of the two folders here, and
        // the result is null if no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvFolderName)).getText().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsPictureFoldersAndOpensTheTappedOne() {
        Intent intent = tapFolder("Camera");

        // Two models: Camera and Pictures. DCIM holds no picture directly, Music has none, and
        // .Gallery is never entered.
        assertEquals(2, GalleryFolders.fModels.size());
        // The order depends on listFiles, so the index is read from the "value" extra instead of
        // being assumed to be 0.
        int camera = intent.getIntExtra("value", -1);
        assertEquals("Camera", GalleryFolders.fModels.get(camera).getFolderName());
        // a.jpg and b.JPEG count, while notes.txt does not.
        assertEquals(2, GalleryFolders.fModels.get(camera).getImagePaths().size());
        // With two models, 1 - camera is the other index: 0 gives 1 and 1 gives 0.
        assertEquals("Pictures", GalleryFolders.fModels.get(1 - camera).getFolderName());
        assertEquals(PicsPerGalleryFolder.class.getName(), intent.getComponent().getClassName());
        assertEquals("Camera", intent.getStringExtra("folderName"));
    }

    @Test
    public void locksTheCheckedPicturesIntoTheLockerFolder() throws Exception {
        // Stands in for the tap in AppFolders that chose Trips as the locker folder.
        RuntimeEnvironment.getApplication().getSharedPreferences("mk", Context.MODE_PRIVATE)
                .edit().putString("lockerFolder", "Trips").commit();
        // A locked file with the same name already sits in .Trips, so moving Camera/a.jpg has to
        // leave it alone.
        File lockedBefore = new File(storage, ".Trips/a.jpg");
        lockedBefore.getParentFile().mkdirs();
        Files.write(lockedBefore.toPath(), "locked before".getBytes(StandardCharsets.UTF_8));
        PicsPerGalleryFolder screen = Robolectric.buildActivity(PicsPerGalleryFolder.class, tapFolder("Camera"))
                .setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvImgs);
        // One grid row for each of Camera's two pictures.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.cbSelection).performClick();
        grid.getChildAt(1).findViewById(R.id.cbSelection).performClick();
        ((FloatingActionButton) screen.findViewById(R.id.btnLock)).performClick();

        // Locking finishes off the main thread, so the test idles the main looper until the next
        // screen has been started.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicsPerAppFolder.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trips", intent.getStringExtra("folderName"));
        // b.JPEG had no name clash, so it is moved out of Camera and into .Trips.
        assertTrue(new File(storage, ".Trips/b.JPEG").exists());
        assertFalse(new File(storage, "DCIM/Camera/b.JPEG").exists());
        // A picture of the same name in the locker is kept, and so is the one that could not move.
        assertEquals("locked before", new String(Files.readAllBytes(lockedBefore.toPath()), StandardCharsets.UTF_8));
        // a.jpg could not take the place of the locked file, so it stays where it was.
        assertTrue(new File(storage, "DCIM/Camera/a.jpg").exists());
        // Index 1 is the second line logged under the "Ads" tag, which is expected to report the
        // import interstitial as shown.
        assertEquals("shown interstitial-import-photo", ShadowLog.getLogsForTag("Ads").get(1).msg);
    }

    @Test
    public void lockingNothingSaysSo() {
        // Nothing is checked before Lock is pressed.
        PicsPerGalleryFolder screen = Robolectric.buildActivity(PicsPerGalleryFolder.class, tapFolder("Pictures"))
                .setup().get();
        ((FloatingActionButton) screen.findViewById(R.id.btnLock)).performClick();

        // Without a selection, the toast is shown at once and no screen is opened.
        assertEquals("You have not selected any picture.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The unchecked picture stays in place.
        assertTrue(new File(storage, "Pictures/c.png").exists());
    }
}
