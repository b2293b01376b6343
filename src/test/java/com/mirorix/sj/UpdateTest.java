/*
 * Drives the SDK's update check against the test server, whose offered version and switch value
 * decide the outcome: "3" shows a forced Update dialog, "2" adds Cancel, and "1" ignores the
 * higher version so init goes on. After Update is pressed the storage permission is requested, the
 * game forwards the answer, the APK is enqueued with the system download manager under a progress
 * dialog, and a finished download leads to an install intent. The helpers restart the server for
 * each test, answer permissions and end downloads through Robolectric's shadows. The last tests
 * check that each download is followed once and that an upgrade is reported once.
 */
package com.mirorix.sj;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.mirorix.sj.download.ApkUpdateUtils;
import com.mirorix.sj.download.FileDownloadManager;
import com.mirorix.sj.platform.SJSDK;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends SdkTestSupport {
    /**
     * Order matters: the request and the forwarded results are compared element by element.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * Path the upgrade statistics are posted to.
     */
    private static final String STATISTICS = "/v1_0/sdkversion/statistics";
    /**
     * Set by startGame; archive and upgradeIsReportedOnce need it.
     */
    private ShadowPackageManager pm;

    /** A signed game at versionCode 1, on a device with the system downloads app, starts the SDK (no wait for init). */
    private void startGame(int offeredVersion, String updateSwitch) throws Exception {
        // Replaces the class-wide server with one offering these values.
        startServer(offeredVersion, updateSwitch);
        pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        pm.installPackage(downloads);
        startSdk();
    }

    private AlertDialog updateDialog() {
        // The dialog follows the server's answer from another thread, so this polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ShadowDownloadManager downloads() {
        // The shadow of the activity's own DownloadManager, where the SDK enqueues.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Forced update offered, Update pressed, storage permission asked and forwarded by the game with results. */
    private void pressUpdateAndAnswer(int result) throws Exception {
        startGame(2, "3");
        updateDialog().getButton(BUTTON_POSITIVE).performClick();
        // Runs the click's queued work so the permission request is made.
        idle();
        // Code 1 is the one forwarded back in onRequestPermissionResult below.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Dropping the permission screen leaves getNextStartedActivity to return only the install
        // intent later.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission screen
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is also recorded on the application, so the granted state matches the
            // forwarded result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // One result per requested permission, both the same.
        SJSDK.getInstance().onRequestPermissionResult(1, STORAGE, new int[] {result, result});
        idle();
    }

    /** The update download as the system download manager holds it. */
    private DownloadManager.Request enqueued() {
        // Exactly one download is enqueued; the SDK's stored id finds it.
        assertEquals(1, downloads().getRequestCount());
        return downloads().getRequest(FileDownloadManager.getInstance(activity).getDmID());
    }

    /** The download manager reports the download ended with status; the observer passes it on a second later. */
    private void finishDownload(DownloadManager.Request request, int status) {
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(status);
        // Notifying this URI is what wakes the SDK's observer.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        // Two seconds of looper time run past the observer's one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A downloaded archive of this game at versionCode 2, signed with signatures. */
    private File archive(Signature... signatures) throws Exception {
        // Same folder and name as the download's destination, which updateDownloadsAndInstalls
        // checks.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sj_game_update.apk");
        // Only two bytes; the archive's package info comes from the shadow below, not from the
        // file.
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        // versionCode 2, the version the server offers in the forced-update tests.
        info.setLongVersionCode(2);
        info.signatures = signatures;
        // The shadow package manager returns this info for that path.
        pm.setPackageArchiveInfo(apk.getPath(), info);
        return apk;
    }

    @Test
    public void forcedUpdateShowsOnlyUpdateButtonAndHoldsInit() throws Exception {
        startGame(2, "3");
        AlertDialog dialog = updateDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("Update", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        // A forced update hides the negative button.
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        // Init waits on the update decision.
        assertFalse(listener.has("init 1"));
    }

    @Test
    public void optionalUpdateAlsoOffersCancel() throws Exception {
        startGame(2, "2");
        AlertDialog dialog = updateDialog();
        assertEquals(View.VISIBLE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        assertEquals("Cancel", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        assertFalse(listener.has("init 1"));
    }

    @Test
    public void switchOneIgnoresHigherVersionAndInits() throws Exception {
        // Switch "1" with a higher version offered: init completes and no dialog is shown.
        startGame(2, "1");
        waitFor(() -> listener.has("init 1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        pressUpdateAndAnswer(PackageManager.PERMISSION_GRANTED);
        DownloadManager.Request request = enqueued();
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        // The APK URL is the server URL plus /download/game-2.apk, carrying the offered version 2.
        assertEquals(SJSDK.getInstance().getSJServerURL() + "/download/game-2.apk", shadow.getUri().toString());
        // Created after enqueueing, at the destination the request names.
        File apk = archive(SIGNED);
        assertEquals(Uri.fromFile(apk), shadow.getDestination());
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        finishDownload(request, DownloadManager.STATUS_SUCCESSFUL);
        // The end of the download closes the progress dialog and shows the downloaded notice.
        assertFalse(progress.isShowing());
        AlertDialog downloaded = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The new version has been downloaded.", shadowOf(downloaded).getMessage().toString());
        downloaded.getButton(BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Installing goes through a content URI under the com.mirorix.sj.SjUpdateProvider
        // authority, with the file under download/.
        assertEquals("content://com.mirorix.sj.SjUpdateProvider/download/sj_game_update.apk", install.getDataString());
        // The read grant lets the installer open that URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadShowsClosingNotice() throws Exception {
        pressUpdateAndAnswer(PackageManager.PERMISSION_GRANTED);
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        finishDownload(enqueued(), DownloadManager.STATUS_FAILED);
        assertFalse(progress.isShowing());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        // The failure dialog shares the update title.
        assertEquals("Update", shadowOf(failed).getTitle().toString());
        // Robolectric's cursor gives reason 0, which the SDK has no text of its own for.
        assertEquals("The download failed. The game will now close.", shadowOf(failed).getMessage().toString());
    }

    @Test
    public void archiveSignedByOthersIsNotInstalled() throws Exception {
        pressUpdateAndAnswer(PackageManager.PERMISSION_GRANTED);
        DownloadManager.Request request = enqueued();
        // Signature 0a0b0c differs from SIGNED, the game's own.
        archive(new Signature("0a0b0c"));
        finishDownload(request, DownloadManager.STATUS_SUCCESSFUL);
        // Pressing the downloaded notice's button starts no install.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deniedStorageDownloadsNothing() throws Exception {
        pressUpdateAndAnswer(PackageManager.PERMISSION_DENIED);
        // With storage denied nothing is enqueued and a notice starting "Permissions denied" is
        // shown.
        assertEquals(0, downloads().getRequestCount());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Permissions denied"));
    }

    @Test
    public void removedDownloadIsNotInstalled() throws Exception {
        pressUpdateAndAnswer(PackageManager.PERMISSION_GRANTED);
        finishDownload(enqueued(), DownloadManager.STATUS_SUCCESSFUL);
        // The task is gone before the button is pressed, so no install starts and a toast says so.
        FileDownloadManager.getInstance(activity).removeDownloadTask(); // removed in the downloads app
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("The downloaded file could not be installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDownloadIsFollowedOnceUntilItEnds() throws Exception {
        // No update is offered, so the download manager is driven directly.
        startGame(0, "1");
        FileDownloadManager fdm = FileDownloadManager.getInstance(activity);
        List<Integer> seen = new ArrayList<>();
        String url = SJSDK.getInstance().getSJServerURL() + "/download/game-2.apk";
        fdm.startDownload(url, "t", "d", di -> seen.add(di.getStatus()));
        // Starting again before the first ends must not add a second report: seen gets one
        // SUCCESSFUL.
        fdm.startDownload(url, "t", "d", di -> seen.add(di.getStatus())); // started again before it ends
        finishDownload(downloads().getRequest(fdm.getDmID()), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Arrays.asList(DownloadManager.STATUS_SUCCESSFUL), seen);

        // A later download in the same process is followed too, and no more once it has failed.
        fdm.startDownload(url, "t", "d", di -> seen.add(di.getStatus()));
        // The new download's id replaces the old one in getDmID.
        DownloadManager.Request failed = downloads().getRequest(fdm.getDmID());
        finishDownload(failed, DownloadManager.STATUS_FAILED);
        // A second failure notice for the same download is not reported.
        finishDownload(failed, DownloadManager.STATUS_FAILED);
        // seen holds one entry per ended download: the success, then one failure.
        assertEquals(Arrays.asList(DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED), seen);
    }

    @Test
    public void upgradeIsReportedOnce() throws Exception {
        // Installed fresh at versionCode 9: its first start keeps the version and reports nothing.
        Context app = RuntimeEnvironment.getApplication();
        // The installed game is at versionCode 9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(9);
        startGame(10, "3"); // the update check stores vstr "v10"
        // Waiting for the dialog means the check has run and stored vstr.
        updateDialog();
        Thread.sleep(300); // a post would be sent off the main thread
        assertTrue(server.received(STATISTICS).isEmpty());

        // Versions are numbers: "10" follows "9".
        pm.getInternalMutablePackageInfo(activity.getPackageName()).setLongVersionCode(10);
        // The same URL the SDK uses, taken from its params.
        String url = SJSDK.getInstance().getSDKParams().getString("sj_sdk_update_log_url");
        ApkUpdateUtils.getInstance().updateStatistics(url);
        // versionCode 10 after 9 counts as an upgrade, so exactly one post arrives.
        waitFor(() -> server.received(STATISTICS).size() == 1);
        Map<String, String> post = server.received(STATISTICS).get(0);
        assertEquals("10", post.get("app_version"));
        assertEquals("9", post.get("last_version"));
        // vstr is the value stored by the earlier update check.
        assertEquals("v10", post.get("vstr"));
        // Calling again at the same version sends nothing more.
        ApkUpdateUtils.getInstance().updateStatistics(url);
        Thread.sleep(300);
        assertEquals(1, server.received(STATISTICS).size());
    }
}
