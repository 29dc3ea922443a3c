/*
 * Exercises the password gate at start, the settings screen's password, backup and restore
 * actions, the about screen, the exit question and the storage-permission request. Tests start the
 * main screen, open settings from it, fill in fields and answer dialogs. Because settings is a
 * separate activity, save passes its result to the main screen through the shadow. The stored
 * password is read back from the config file, which holds it as plain text and holds an empty
 * string when no password is set.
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

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTest {

    private static File backup() {
        // Backups go to this fixed file under external storage, and the backup toast names this
        // path.
        return new File(Environment.getExternalStorageDirectory(), "MyTinyDB_Backup/myCol.db");
    }

    private static String config() {
        return DataBaseManager.readFileAsString(configPath());
    }

    /** Starts the app with this password already set. */
    private static MainActivity startMainWithPassword(String password) {
        // The password is written after a first start, and the returned screen comes from the
        // second start.
        startMain();
        DataBaseManager.writeStringAsFile(password, configPath());
        return startMain();
    }

    /** Opens the settings screen from the main screen, answering No to the Dropbox question. */
    private static PasswordActivity settings(MainActivity main) {
        click(main, R.id.settingImageButton);
        PasswordActivity settings = startNext(main, PasswordActivity.class);
        answer(BUTTON_NEGATIVE);
        return settings;
    }

    /** Saves the password entry and hands the result back to the main screen. */
    private static void save(MainActivity main, PasswordActivity settings, String oldPassword, String newPassword) {
        field(settings, R.id.oldPasswordEditText, oldPassword);
        field(settings, R.id.newPasswordEditText, newPassword);
        click(settings, R.id.savePWImageButton);
        ShadowActivity shadow = shadowOf(settings);
        // Only a finished settings screen has a result. A refused entry leaves it open and passes
        // nothing back.
        if (settings.isFinishing()) {
            // Robolectric does not carry results between activities, so the settings intent,
            // result code and data are handed to the main screen's onActivityResult here.
            shadowOf(main).receiveResult(settings.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    private static void login(String password) {
        assertEquals("Enter Password", shadowOf(dialog()).getTitle().toString());
        type(dialog(), R.id.editTextDialogUserInput, password);
        answer(BUTTON_POSITIVE);
    }

    @Test
    public void thePasswordGateLetsOnlyTheRightPasswordIn() {
        MainActivity main = startMainWithPassword("secret");
        login("secret");
        assertEquals("Password confirm.", toast());
        assertTrue(text(main, R.id.descreptionTextView).startsWith("Welcome to My Tiny DB"));

        // The config still holds secret, so each new start asks again. A wrong password closes the
        // app with a toast.
        main = startMain();
        login("guess");
        assertEquals("Wrong password!", toast());
        assertTrue(main.isFinishing());

        main = startMain();
        answer(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPasswordIsSetChangedAndUnset() {
        MainActivity main = startMain();
        PasswordActivity settings = settings(main);
        // With no password set, the old-password field is hidden.
        assertFalse(shown(settings, R.id.oldPasswordEditText));
        save(main, settings, "", "secret");
        assertEquals("Password set to secret", toast());
        assertEquals("secret", config());
        startMain();
        login("secret");

        settings = settings(main);
        // Once a password exists, the old one must be given to change it.
        assertTrue(shown(settings, R.id.oldPasswordEditText));
        save(main, settings, "secret", "newer");
        assertEquals("newer", config());

        settings = settings(main);
        save(main, settings, "newer", "");
        assertEquals("Password Unset!", toast());
        // An empty new password leaves the file holding an empty string.
        assertEquals("", config());

        // After unsetting, a new start raises no dialog, so the latest dialog is still the one
        // from before that start.
        AlertDialog last = dialog();
        startMain();
        assertSame(last, dialog());
    }

    @Test
    public void anEmptyEntryOrAWrongOldPasswordIsRefused() {
        MainActivity main = startMain();
        PasswordActivity settings = settings(main);
        save(main, settings, "", "");
        assertEquals("No password entered!", toast());
        assertFalse(settings.isFinishing());

        main = startMainWithPassword("secret");
        login("secret");
        settings = settings(main);
        save(main, settings, "guess", "other");
        assertEquals("Wrong password entered!", toast());
        // A wrong old password leaves the stored one untouched.
        assertEquals("secret", config());
    }

    @Test
    public void aboutShowsItsTextAndClosesAfterFiveSeconds() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.aboutImageButton);
        aboutActivity about = startNext(main, aboutActivity.class);
        assertTrue(text(about, R.id.aboutTextView).startsWith("Copyright @ Acme Apps"));
        assertFalse(about.isFinishing());
        // Polls with real sleeps, at most 100 times 100 ms, so the screen has up to ten seconds to
        // close itself.
        for (int i = 0; i < 100 && !about.isFinishing(); i++) Thread.sleep(100);
        assertTrue(about.isFinishing());
    }

    @Test
    public void backupCopiesTheDatabaseAndAsksBeforeReplacingIt() throws Exception {
        MainActivity main = startMain();
        sql("CREATE TABLE first (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        PasswordActivity settings = settings(main);
        click(settings, R.id.backupImageButton);
        answer(BUTTON_POSITIVE);
        // The first backup writes without asking.
        assertEquals("DataBase backup to " + backup().getPath(), toast());
        long before = backup().length();

        sql("CREATE TABLE second (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        click(settings, R.id.backupImageButton);
        answer(BUTTON_POSITIVE);
        // A second backup finds the file and asks before replacing it.
        assertEquals("Backup exists!\nDo you like to replace it?", message());
        answer(BUTTON_POSITIVE);
        assertArrayEquals(Files.readAllBytes(database().toPath()), Files.readAllBytes(backup().toPath()));
        // The database grew by the second table, so the replaced backup is larger.
        assertTrue(backup().length() > before);
    }

    @Test
    public void restoreRestartsTheAppOnTheBackedUpCollections() {
        MainActivity main = startMain();
        PasswordActivity settings = settings(main);
        click(settings, R.id.restoreImageButton);
        // With no backup file yet, restore stops with a toast.
        assertEquals("No backup found!", toast());

        sql("CREATE TABLE kept (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        click(settings, R.id.backupImageButton);
        answer(BUTTON_POSITIVE);
        // The live database now differs from the backup: kept is gone and later has been added.
        sql("DROP TABLE kept");
        sql("CREATE TABLE later (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        click(settings, R.id.restoreImageButton);
        answer(BUTTON_POSITIVE);

        // Restore finishes settings and starts a new main screen. Built from that intent, the
        // screen lists one collection, upper-cased as KEPT, and not later.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        android.widget.Spinner spinner = restarted.findViewById(R.id.tableSpinner);
        assertEquals(1, spinner.getCount());
        assertEquals("KEPT", spinner.getItemAtPosition(0));
    }

    @Test
    public void backOnTheMainScreenLeavesOnlyWhenConfirmed() {
        MainActivity main = startMain();
        main.onBackPressed();
        idle();
        // Back asks before leaving. No keeps the main screen, and Yes finishes it.
        assertEquals("Do you like to exit My Tiny DB?", message());
        answer(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        answer(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theStoragePermissionIsAskedForAtStartUnlessGranted() {
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The only permission asked for is write access to external storage, under request code
        // 112.
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a new start requests nothing.
        assertEquals(null, shadowOf(startMain()).getLastRequestedPermission());
    }
}
