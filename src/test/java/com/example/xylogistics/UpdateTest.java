/*
 * Tests the app update: the version check on start, the dialog naming the newer version, the
 * permission request, the download and the install intent. Before each test the server is set to
 * report 1.1.0 and the if_xingshou flag is stored as false. updateDialog starts the main screen,
 * keeps it in main for later checks and returns the update dialog it shows. The download test
 * turns the app's exit into an exception, then compares the saved package byte for byte with the
 * one the server serves.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.home.UpdateActivty;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

/** The app update: version check, the update dialog, the ranged download and the install. */
public class UpdateTest extends AppTest {

    @Before
    public void newerVersion() {
        SpUtils.setBooolean(app(), "if_xingshou", false);
        StubServer.data().object("app").addProperty("version", "1.1.0");
    }

    /**
     * Set by updateDialog, so it is only valid after that has run.
     */
    private MainActivity main;

    private Dialog updateDialog() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog update = dialogWith(R.id.submit);
        assertEquals("V 1.1.0", ((TextView) update.findViewById(R.id.version)).getText().toString());
        return update;
    }

    @Test
    public void confirmDownloadsThePackageAndInstallsIt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        updateDialog().findViewById(R.id.submit).performClick();
        // the install ends the app (System.exit), which the test turns into an exception; guarded
        // before the looper runs, as the download may end in any idle
        System.setSecurityManager(new SecurityManager() {
            // checkPermission is overridden to allow everything, so installing this manager
            // refuses nothing else; only exit is refused, with an exception that carries the exit
            // status.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exited = null;
        try {
            // Waits for the progress dialog, then runs the looper in 10 ms steps for up to 500
            // rounds, about five seconds of simulated time plus as many real sleeps, while the
            // download runs.
            dialogWith(R.id.number_progress);
            for (int i = 0; i < 500 && exited == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            // The manager is removed in finally, so it does not outlast this test even if the wait
            // ends some other way.
            System.setSecurityManager(null);
        }
        // "exit 0" shows the app exited with status 0 after starting the install.
        assertEquals("exit 0", exited);

        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.xylogistics.fileprovider", install.getData().getAuthority());
        // The package is saved in the app's external files directory, named by the version code
        // followed by SalesmanRelease.apk.
        File apk = new File(app().getExternalFilesDir(""), AppUtils.getVersionCode(app()) + "SalesmanRelease.apk");
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        // The package is fetched again straight from the server to compare its bytes with the
        // saved file.
        byte[] served = new URL(StubServer.baseUrl() + "/download/xylogistics.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void storagePermissionIsAskedAndRefusingTheUpdateExits() throws Exception {
        Dialog update = updateDialog();
        update.findViewById(R.id.submit).performClick();
        // Without the storage permission, confirming asks for it instead of downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A refusal is passed back to the screen, which shows a toast and keeps the update dialog
        // open.
        main.onRequestPermissionsResult(10011, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("升级需要读写权限,请务必授权使用,否则无法升级", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isShowing());

        // Cancelling the update finishes the main screen.
        update.findViewById(R.id.cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOutdatedAppIsSentToTheUpdateByCode3() throws Exception {
        signIn();
        // A minimum version of 1.1.0 makes the server turn away the next request with code 3,
        // which opens the update screen showing the new version.
        StubServer.data().object("app").addProperty("minVersion", "1.1.0");
        Robolectric.buildActivity(MyActivity.class).setup();
        UpdateActivty update = next(UpdateActivty.class);
        assertEquals("V 1.1.0", update.getIntent().getStringExtra("version"));
        dialogWith(R.id.submit);
    }
}
