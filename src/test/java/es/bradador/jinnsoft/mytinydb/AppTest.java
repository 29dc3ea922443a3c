/*
 * Base of the Robolectric UI tests: before each test it resets the DataBaseManager statics by
 * reflection, and it offers helpers that drive screens the way a user would. Each interaction
 * helper (click, longPress, answer) runs the main looper afterwards, so work the app posted, such
 * as a dialog it shows, exists before the next step looks for it. The dialog, message and toast
 * helpers read whatever was shown last.
 */
package es.bradador.jinnsoft.mytinydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What every test shares: a fresh DataBaseManager per test, and the user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetDataBaseManager() throws Exception {
        // Robolectric keeps one class loader for all tests: the statics would still point at
        // an earlier test's database.
        set("DB_PATH", ApplicationContextProvider.getContext().getDatabasePath("_").getPath());
        set("mDataBase", null);
        set("sInstance", null);
        // Cleared like the DataBaseManager fields: AuthActivity.result is static, so a sign-in
        // answer from one test would otherwise reach the next.
        DataBaseManager.collactionNameSelected = "";
        AuthActivity.result = null;
    }

    private static void set(String name, Object value) throws Exception {
        // getDeclaredField reaches private fields, and set with a null target works because each
        // field named here is static.
        Field field = DataBaseManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The app's database file and its config.ini, where DataBaseManager and MainActivity keep them. */
    static File database() {
        // The folder path and the file name are joined with no separator, as DB_PATH is set before
        // each test, giving that DB_PATH value followed directly by myCol.db.
        return new File(ApplicationContextProvider.getContext().getDatabasePath("_").getPath() + "myCol.db");
    }

    static String configPath() {
        return ApplicationContextProvider.getContext().getDatabasePath("a").getPath() + "config.ini";
    }

    /** Each row of the query as its values joined by "|", the column names first. */
    static List<String> rows(String sql) {
        Cursor cursor = DataBaseManager.instance("myCol.db").select(sql);
        List<String> rows = new ArrayList<String>();
        // Example: for items holding one record whose type column is NULL, this gives
        // "_id|0_0_0|Name|Qty|Place" then "1|null|Bolt|10|Box". getString returns null for SQL
        // NULL and String.join writes a null element as "null", while an empty string stays empty.
        rows.add(String.join("|", cursor.getColumnNames()));
        while (cursor.moveToNext()) {
            String[] values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) values[i] = cursor.getString(i);
            rows.add(String.join("|", values));
        }
        cursor.close();
        return rows;
    }

    static void sql(String command) {
        DataBaseManager.instance("myCol.db").sqlCommand(command, "", null);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start is seen once; null
        // here means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity, SplashActivity, and the screen that it opens after 5 s. */
    static MainActivity throughSplash(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each call removes one started intent, so the loop empties the queue and the poll below
        // can only see a start made after this point.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // what was started before the restart
        }
        assertTrue(((TextView) splash.findViewById(R.id.aboutTextView)).getText().toString().contains("Version: 1.4"));
        Intent next = null;
        // Polls up to 100 times 100 ms, about 10 s of real time; if no start arrives, next stays
        // null and the following assertion fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, so handlers and dialogs posted by a click
        // have run when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void longPress(Activity activity, int id) {
        activity.findViewById(id).performLongClick();
        idle();
    }

    static void field(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        // String.valueOf turns a dialog without a message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Taps a button of the dialog on top (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
