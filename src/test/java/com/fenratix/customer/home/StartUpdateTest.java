/*
 * Robolectric tests of the app's start: the version check and its update dialog, UpdateService and
 * MultiThreadDownloader, the forced update, and the guide pages. backend.setVersion sets the
 * version the check reports before IndextActivity is built. updateDialog() then waits for the
 * dialog and checks that it announces a new version. Confirming records a start of UpdateService
 * whose intent carries the APK url, and the tests build that service themselves from the captured
 * intent, because under Robolectric starting a service only records the intent. Each download is
 * compared byte for byte with a fresh read of the same url.
 */
package com.fenratix.customer.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.IndextActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.SplashActivity;
import com.fenratix.customer.update.UpdateService;
import com.fenratix.customer.util.MultiThreadDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Job 1, the start: the version check's update dialog, the APK download, the forced update, the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateTest extends StandInTest {

    /** Launches the app and returns the dialog its version check shows. */
    private static Dialog updateDialog(ActivityController<IndextActivity> index) {
        // The dialog is awaited rather than read right after setup(), because it appears only once
        // the version check has answered.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
        return dialog;
    }

    @Test
    public void updateOkDownloadsTheApkFromTheStandInAndTheAppGoesOn() throws Exception {
        // The second argument is 0 here and 1 in the forced-update test, where the cancel button
        // is hidden.
        backend.setVersion("2", "0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage card
        ActivityController<IndextActivity> index = Robolectric.buildActivity(IndextActivity.class).setup();
        updateDialog(index).findViewById(R.id.dialog_positive).performClick();

        Intent service = shadowOf(index.get()).getNextStartedService();
        assertEquals(backend.getBase() + "apk/customer.apk", service.getStringExtra("url"));
        // startCommand(0, 1) delivers the captured intent with start id 1. The download then runs
        // until the service stops itself, which the next line waits for.
        UpdateService update = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(update).isStoppedBySelf());
        // The service saves to file/update.apk under external storage, which is why the storage
        // state is set to mounted first.
        File apk = new File(Environment.getExternalStorageDirectory(), "file/update.apk");
        try (InputStream served = new URL(service.getStringExtra("url")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // The install intent is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Idling the main looper for three seconds lets the activity's delayed move on to the
        // splash screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SplashActivity.class.getName(), shadowOf(index.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Three threads and 40000 bytes: the last one takes the byte over; a missing apk (404) or a restart without its intent stops the service. */
    @Test
    public void theDownloaderGetsEveryByteAndTheServiceStopsOnAMissingApk() throws Exception {
        String url = backend.getBase() + "apk/customer.apk";
        File apk = File.createTempFile("update", ".apk");
        // With 3 threads, 40000 bytes split into parts of 13333 with 1 byte left over. The byte
        // comparison below fails if that last byte is dropped.
        MultiThreadDownloader three = new MultiThreadDownloader(url, 3, apk.getPath(), null, RuntimeEnvironment.getApplication());
        three.start();
        // join waits at most 20 seconds, so a stuck download ends in a byte mismatch instead of a
        // test that hangs.
        three.join(20000);
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent missing = new Intent().putExtra("url", backend.getBase() + "api/customer.apk"); // answered 404
        UpdateService update = Robolectric.buildService(UpdateService.class, missing).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(update).isStoppedBySelf());
        // A failed download must not start the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A null intent, as on a restart, must give START_NOT_STICKY, so the system does not start
        // the service again by itself.
        assertEquals(Service.START_NOT_STICKY, Robolectric.setupService(UpdateService.class).onStartCommand(null, 0, 1));
    }

    @Test
    public void forcedUpdateOffersNoCancelAndFinishesTheApp() {
        // A second argument of 1 makes the update forced.
        backend.setVersion("2", "1");
        ActivityController<IndextActivity> index = Robolectric.buildActivity(IndextActivity.class).setup();
        Dialog dialog = updateDialog(index);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(UpdateService.class.getName(), shadowOf(index.get()).getNextStartedService().getComponent().getClassName());
        // In the forced flow the app finishes as soon as the download starts. The five-second idle
        // below then checks that no next screen opens either.
        assertTrue(index.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(index.get()).getNextStartedActivity());
    }

    @Test
    public void whenTheCheckFailsTheAppStillOpensAndTheGuideLeadsToMain() throws Exception {
        // With the network down the version check fails, and the app must still reach the guide.
        networkDown();
        Activity guide = AppStartTest.start();
        assertEquals(SplashActivity.class, guide.getClass());
        // The API base points at the backend only after the failed start, so the main screen
        // reached from the guide loads from it.
        System.setProperty("jms.api.base", backend.getBase());

        ViewPager pages = guide.findViewById(R.id.viewpager); // the guide's last page opens the main screen
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        // Only a laid-out page with a click listener is tapped, so earlier pages without one are
        // left alone.
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).hasOnClickListeners()) pages.getChildAt(i).performClick();
        MainActivity main = next(guide);
        // The main pager has four pages, matching the tab positions 0 to 3 that the other tests
        // use.
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        assertTrue(guide.isFinishing());
    }
}
