/*
 * Checks Unzipper against zips that the tests build on the fly in a JUnit temporary folder. The
 * zip helper writes entries of zero bytes, and the unzip helper runs Unzipper with a Recorder as
 * listener and a fixed cancel flag. The tests expect three things: progress that reaches the
 * summed entry size, an error naming 2201 when an entry would leave the target folder or the run
 * is cancelled, and listEntries giving names relative to a folder prefix.
 */
package org.egret.runtime.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnzipperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps only the last progress call and the last error. The -1 start values tell a progress
     * call that never came apart from one that reported zero.
     */
    static class Recorder implements UnzipListener {
        int loaded = -1;
        int total = -1;
        boolean complete;
        String error;

        public void onProgress(int loadedSize, int totalSize) {
            loaded = loadedSize;
            total = totalSize;
        }

        public void onComplete() {
            complete = true;
        }

        public void onError(String message) {
            error = message;
        }
    }

    /** A zip holding each name with size bytes. */
    private String zip(int size, String... names) throws IOException {
        File file = folder.newFile();
        // Closing the stream writes the zip's central directory, so the file is only readable as a
        // zip after this block ends.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Contents are all zeros and only their length matters, so the total size is size
                // times the number of names.
                out.write(new byte[size]);
            }
        }
        return file.getPath();
    }

    private Recorder unzip(String zip, File out, boolean cancelled) {
        Recorder recorder = new Recorder();
        // The cancel check returns the fixed flag, so a cancelled run is cancelled at every check.
        // The Recorder is read as soon as unzip returns, so the tests expect all callbacks to have
        // arrived by then.
        new Unzipper.UnzipperBuilder(zip, out.getPath()).withListener(recorder)
                .withCancelCheck(() -> cancelled).build().unzip();
        return recorder;
    }

    @Test
    public void progressRunsToCompleteAndTheFilesStand() throws IOException {
        File out = folder.newFolder();
        Recorder recorder = unzip(zip(5000, "a.txt", "dir/b.txt"), out, false);
        // Two entries of 5000 bytes each make 5000 × 2 = 10000, and the last progress call must
        // report 10000 of 10000.
        assertEquals(10000, recorder.loaded);
        assertEquals(10000, recorder.total);
        assertTrue(recorder.complete);
        assertNull(recorder.error);
        // A nested name also checks that the dir folder is created.
        assertEquals(5000, new File(out, "dir/b.txt").length());
    }

    @Test
    public void aParentPathOrACancelEndsInError2201() throws IOException {
        File out = folder.newFolder("out");
        // The second entry points one level above out, into the temporary root, which is where the
        // last assert looks for it.
        Recorder escaped = unzip(zip(10, "ok.txt", "../evil.txt"), out, false);
        assertFalse(escaped.complete);
        // Passing the message as the assertion text shows the actual error if the check fails.
        assertTrue(escaped.error, escaped.error.contains("2201"));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());

        // A fresh folder, so nothing left by the first case counts here.
        File other = folder.newFolder("other");
        Recorder cancelled = unzip(zip(10, "ok.txt"), other, true);
        assertFalse(cancelled.complete);
        assertTrue(cancelled.error.contains("2201"));
        assertFalse(new File(other, "ok.txt").exists());
    }

    @Test
    public void listEntriesGivesNamesUnderThePath() throws IOException {
        String zip = zip(1, "a/x", "a/y/z", "ab/w");
        // "a" matches a/x and a/y/z with the prefix and slash removed, but not ab/w, so the match
        // stops at a folder boundary.
        assertArrayEquals(new String[] { "x", "y/z" }, Unzipper.listEntries(zip, "a"));
        assertArrayEquals(new String[0], Unzipper.listEntries(zip, "c"));
        // A zip that does not exist gives null, while a prefix with no entries gives an empty
        // array.
        assertNull(Unzipper.listEntries(new File(folder.getRoot(), "none.zip").getPath(), "a"));
    }
}
