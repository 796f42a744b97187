/*
 * Checks the Syllabus download under Robolectric. tapSyllabus opens English's General Knowledge
 * options and taps the Syllabus row while a ContentServer on port 8765 serves a chosen folder,
 * then waits for a toast. Each outcome is read from two places: the requests queued on the shadow
 * DownloadManager and the latest toast. The cases are the storage permission granted, the
 * permission denied and later granted through onRequestPermissionsResult, a missing file, and no
 * network at all.
 */
package com.velrolor.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {

    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static Activity tapSyllabus(String contentFolder) throws Exception {
        Activity options = BrowseTest.optionsOfEnglish().get();
        tap(options, "General Knowledge");
        // The server runs only for the tap and the wait. It is stopped in finally so that port
        // 8765 is free for the next test even when waitFor fails.
        ContentServer server = new ContentServer(contentFolder, 8765).start();
        try {
            // Resetting first means the wait ends on a toast from this tap, not on one left by an
            // earlier step.
            ShadowToast.reset();
            tap(options, "Syllabus");
            waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.stop();
        }
        return options;
    }

    static ShadowDownloadManager downloads(Activity activity) {
        // The download service is cast to DownloadManager so that shadowOf returns its Robolectric
        // shadow, which records enqueued requests rather than downloading them.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static void assertSyllabusRequested(Activity options) {
        // Exactly one request is expected, so both a missing enqueue and a repeated one fail here.
        assertEquals(1, downloads(options).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads(options).getRequest(0));
        assertEquals("http://localhost:8765/files/syllabus.pdf", request.getUri().toString());
        assertEquals("Syllabus", request.getTitle().toString());
        // Only the suffix is compared, so the storage root in front of /Download/Syllabus.pdf is
        // not pinned.
        assertTrue(request.getDestination().toString().endsWith("/Download/Syllabus.pdf"));
    }

    @Test
    public void withPermissionTheCategoryFileIsEnqueued() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity options = tapSyllabus("stubs/content");
        assertEquals(options.getString(R.string.downloadStartedMessage), ShadowToast.getTextOfLatestToast());
        assertSyllabusRequested(options);
    }

    @Test
    public void withoutPermissionItIsAskedForAndTheGrantEnqueues() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Activity options = tapSyllabus("stubs/content");
        assertEquals(0, downloads(options).getRequestCount());
        assertArrayEquals(new String[]{STORAGE}, shadowOf(options).getLastRequestedPermission().requestedPermissions);

        // A denial delivered with request code 1 must leave the queue empty. The permission is
        // then granted on the shadow application before the granted result arrives, so a
        // permission check made while handling that result also passes.
        options.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, downloads(options).getRequestCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        options.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSyllabusRequested(options);
    }

    @Test
    public void aCategoryWithoutAFileOrConnectionShowsWhy() throws Exception {
        // A fresh, empty temp folder serves no syllabus.pdf, which must give the generic error
        // toast and no request.
        Activity options = tapSyllabus(Files.createTempDirectory("empty").toString());
        assertEquals("Some error occured while downloading file. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads(options).getRequestCount());

        ConnectivityManager cm = (ConnectivityManager) options.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The second tap must stop at that check with
        // its own message, even though the server is no longer running either.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        tap(options, "Syllabus");
        assertEquals(options.getString(R.string.InternetNotSwitchedOnError), ShadowToast.getTextOfLatestToast());
    }
}
