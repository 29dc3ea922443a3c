/*
 * Tests Dropbox backup and restore from the settings screen, PasswordActivity. AsyncTask work is
 * routed to a PausedExecutorService and runs only when finish() calls runAll, so each test
 * controls when an upload or download happens and then idles the looper for its toasts. Sign-in is
 * answered through SignIn.answer. Uploaded files are read back from FileService.folder(), which is
 * deleted with its contents before each test.
 */
package es.bradador.jinnsoft.mytinydb;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.dropbox.core.android.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import dropbox.FileService;
import dropbox.SignIn;

public class DropboxTest extends AppTest {

    private final PausedExecutorService background = new PausedExecutorService();
    private MainActivity main;

    @Before
    public void emptyDropbox() {
        delete(FileService.folder());
        // Installed before MainActivity starts, so every AsyncTask the app runs in this test waits
        // in background.
        ShadowPausedAsyncTask.overrideExecutor(background);
        main = startMain();
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        // Children go first because File.delete fails on a non-empty folder; a missing folder
        // gives null, and its delete does nothing.
        if (files != null) for (File child : files) delete(child);
        file.delete();
    }

    private ActivityController<PasswordActivity> settings() {
        click(main, R.id.settingImageButton);
        return Robolectric.buildActivity(PasswordActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Signs in from the settings screen as a user does, the stand-in answering for Dropbox. */
    private PasswordActivity signIn() {
        ActivityController<PasswordActivity> settings = settings();
        assertTrue(message().endsWith("Do you like to authentic My Tiny DB with DropBox now?"));
        answer(BUTTON_POSITIVE);
        // The sign-in activity is started through the Application, so it is looked for there
        // rather than on the settings activity.
        Intent auth = shadowOf(settings.get().getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // The answer is set first; the pause and resume that follow are what bring it to the
        // settings screen.
        SignIn.answer("token-1", "uid-1");
        settings.pause().resume();
        return settings.get();
    }

    private void finish() {
        background.runAll();
        idle();
    }

    @Test
    public void signInKeepsTheTokenAndShowsTheDropboxButtons() throws Exception {
        PasswordActivity settings = signIn();
        // The token is stored as the plain bytes of data.dat in the app's files folder.
        assertEquals("token-1", new String(Files.readAllBytes(new File(settings.getFilesDir(), "data.dat").toPath())));
        assertTrue(shown(settings, R.id.upDropImageButton));
        assertTrue(shown(settings, R.id.downDropTV));

        AlertDialog last = dialog();
        PasswordActivity again = settings().get();
        // Opening settings again with a stored token must show no new dialog, so the latest dialog
        // is still the earlier one.
        assertSame(last, dialog());
        assertTrue(shown(again, R.id.downDropImageButton));
    }

    @Test
    public void noHidesTheDropboxButtons() {
        PasswordActivity settings = settings().get();
        answer(BUTTON_NEGATIVE);
        assertFalse(shown(settings, R.id.upDropImageButton));
        assertFalse(shown(settings, R.id.downDropTV));
    }

    /** Backs a database holding the collection KEPT up to Dropbox from the settings screen. */
    private PasswordActivity backUp() {
        // Created before the backup, so the restore can be told apart from later changes.
        sql("CREATE TABLE kept (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        PasswordActivity settings = signIn();
        click(settings, R.id.upDropImageButton);
        answer(BUTTON_POSITIVE);
        finish();
        return settings;
    }

    @Test
    public void backupUploadsTheDatabase() throws Exception {
        backUp();
        assertEquals("Database uploaded to DropBox.", toast());
        // The backup in FileService.folder() is named droptemp.db and must match the local
        // database byte for byte.
        assertArrayEquals(Files.readAllBytes(database().toPath()),
                Files.readAllBytes(new File(FileService.folder(), "droptemp.db").toPath()));
    }

    @Test
    public void restoreDownloadsTheBackupAndRestartsTheApp() throws Exception {
        PasswordActivity settings = backUp();
        // After the backup, kept is dropped and later is added; the restore must bring back
        // exactly the backed-up set.
        sql("DROP TABLE kept");
        sql("CREATE TABLE later (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");

        click(settings, R.id.downDropImageButton);
        answer(BUTTON_POSITIVE);
        finish();
        assertEquals("Restored successfully", toast());

        // The restore is expected to relaunch the app; the launch intent is taken from the
        // Application and run through the splash screen.
        Intent launch = shadowOf(settings.getApplication()).getNextStartedActivity();
        MainActivity restarted = throughSplash(launch);
        Spinner spinner = restarted.findViewById(R.id.tableSpinner);
        assertEquals(1, spinner.getCount());
        assertEquals("KEPT", spinner.getItemAtPosition(0));
    }

    @Test
    public void noBackupOrNoNetworkIsReported() {
        PasswordActivity settings = signIn();
        click(settings, R.id.downDropImageButton);
        answer(BUTTON_POSITIVE);
        finish();
        assertEquals("No backup file found!", toast());

        ConnectivityManager network = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the upload is refused before any AsyncTask is queued.
        shadowOf(network).setActiveNetworkInfo(null);
        click(settings, R.id.upDropImageButton);
        answer(BUTTON_POSITIVE);
        assertEquals("Check your internet connection and retry!", toast());
        assertFalse(background.hasQueuedTasks());
    }
}
