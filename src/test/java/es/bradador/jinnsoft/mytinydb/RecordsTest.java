/*
 * Drives the collection screen through Robolectric on a small table, checking browsing, adding,
 * editing, deleting, searching and sorting records. Each test creates its table with SQL and opens
 * it from the main screen with view. It then clicks buttons or menu items and answers each dialog
 * in the order the screen raises them. Results are read from the record counter label, field
 * texts, toasts and dialog messages, and from rows. The first entry of rows is the column header
 * line, and each later entry is one row joined with bars.
 */
package es.bradador.jinnsoft.mytinydb;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;

public class RecordsTest extends AppTest {

    /** Opens the collection from the main screen, as the view button does. */
    private static ViewColactionActivity view(String... names) {
        // The _id column and the column named 0_1_2_3 get no field on screen. The tests find Name
        // behind _1EditText and the four data columns behind _1 to _4. Qty, Bought and At come up
        // with a number filter, a date picker and a time picker.
        sql("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0_1_2_3\" TEXT, Name TEXT, Qty TEXT, Bought TEXT, At TEXT)");
        for (String name : names) {
            // Each row gets Qty 1 and empty Bought and At, which rows shows as 1||. The 0_1_2_3
            // column reads back as null. Rows take _id 1, 2, 3 in the order the names are given.
            sql("INSERT INTO items (Name, Qty, Bought, At) VALUES ('" + name + "', '1', '', '')");
        }
        MainActivity main = startMain();
        click(main, R.id.openColactionImageButton);
        return startNext(main, ViewColactionActivity.class);
    }

    private static String count(ViewColactionActivity view) {
        return text(view, R.id.recordCountTextView);
    }

    /** Picks a column in the search or sort dialog, with the search text when there is one. */
    private static void choose(int column, String search) {
        ((Spinner) dialog().findViewById(R.id.tableSpinner)).setSelection(column);
        idle();
        // Callers pass null for the sort dialog, which has no text to type.
        if (search != null) type(dialog(), R.id.editTextDialogUserInput, search);
        answer(BUTTON_POSITIVE);
    }

    @Test
    public void recordsAreBrowsedOneAtATime() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        assertEquals("Record: 1 of 3", count(view));
        assertEquals("Nut", text(view, R.id._1EditText));
        assertEquals("Name :", text(view, R.id._1TextView));
        // There are only four data columns, so the fifth field stays hidden.
        assertFalse(shown(view, R.id._5EditText));
        // Two steps forward take record 1 to record 3. A third step past the end only shows a
        // toast and leaves Toolbox shown.
        click(view, R.id.frwImageButton);
        click(view, R.id.frwImageButton);
        assertEquals("Record: 3 of 3", count(view));
        click(view, R.id.frwImageButton);
        assertEquals("This is the last record!", toast());
        assertEquals("Toolbox", text(view, R.id._1EditText));
        // Three steps back from record 3 reach record 1 after two steps, and the third gives the
        // first-record toast.
        click(view, R.id.backImageButton);
        click(view, R.id.backImageButton);
        click(view, R.id.backImageButton);
        assertEquals("This is the first record!", toast());
        assertEquals("Record: 1 of 3", count(view));
    }

    @Test
    public void anEmptyCollectionLeavesOnlyAdd() {
        // With no names the table is empty, and the screen opens with a message dialog that is
        // dismissed before the counter is read.
        ViewColactionActivity view = view();
        assertEquals("No records in this collection.\nPlease use Add.", message());
        answer(BUTTON_POSITIVE);
        assertEquals("No record..", count(view));
        assertTrue(shown(view, R.id.saveColImageButton));
        // Every button that needs a current record is hidden, yet the menu items below still
        // answer, each with its own toast.
        for (int id : new int[] {R.id.delColImageButton, R.id.editColImageButton, R.id.searchColImageButton,
                R.id.sortColImageButton, R.id.frwImageButton, R.id.backImageButton}) {
            assertFalse(shown(view, id));
        }
        shadowOf(view).clickMenuItem(R.id.action_editRecord);
        assertEquals("No record to edit!", toast());
        shadowOf(view).clickMenuItem(R.id.action_deleteRecord);
        assertEquals("No record to delete!", toast());
        shadowOf(view).clickMenuItem(R.id.action_searchRecord);
        assertEquals("No record to search!", toast());
        shadowOf(view).clickMenuItem(R.id.action_sortRecord);
        assertEquals("No record to sort!", toast());
    }

    @Test
    public void addSavesTheTypedRecordAndRefusesABlankOne() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.saveColImageButton);
        assertEquals("New record..", count(view));
        assertEquals("", text(view, R.id._1EditText));
        // Saving while every field is blank is refused.
        click(view, R.id.saveNewImageButton);
        assertEquals("No record fond to save!", toast());

        field(view, R.id._1EditText, "Washer");
        InputFilter number = (InputFilter) ((EditText) view.findViewById(R.id._2EditText)).getKeyListener();
        // The Qty field's key listener is also an InputFilter. Over the whole of -1a,5.0b (0 to 8)
        // it drops a and b and keeps digits, minus, comma and dot, giving -1,5.0.
        assertEquals("-1,5.0", number.filter("-1a,5.0b", 0, 8, new SpannableString(""), 0, 0).toString());
        field(view, R.id._2EditText, "-1,5");
        click(view, R.id._3EditText);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog months count from 0, so month 2 is March, and the field shows
        // day/month/year as 05/03/2024.
        date.updateDate(2024, 2, 5);
        answer(BUTTON_POSITIVE);
        assertEquals("05/03/2024", text(view, R.id._3EditText));
        click(view, R.id._4EditText);
        ((TimePickerDialog) dialog()).updateTime(0, 5);
        answer(BUTTON_POSITIVE);
        assertEquals("12:05 am", text(view, R.id._4EditText));
        // Picking a time again replaces the first one. Hour 12 shows as 12:30 pm.
        click(view, R.id._4EditText);
        ((TimePickerDialog) dialog()).updateTime(12, 30);
        answer(BUTTON_POSITIVE);
        assertEquals("12:30 pm", text(view, R.id._4EditText));
        click(view, R.id.saveNewImageButton);

        assertEquals("New record added!", toast());
        assertEquals("Record: 4 of 4", count(view));
        // get(4) skips the header and gives the fourth row, _id 4 after the three seeded ones. The
        // typed comma is stored unchanged.
        assertEquals("4|null|Washer|-1,5|05/03/2024|12:30 pm", rows("SELECT * FROM items").get(4));
    }

    @Test
    public void editWritesTheShownRecordBackAsTyped() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.frwImageButton);
        click(view, R.id.editColImageButton);
        assertEquals("Do you like to edit this record?", message());
        answer(BUTTON_POSITIVE);
        // The fields become editable only after the edit question is answered Yes.
        assertTrue(view.findViewById(R.id._1EditText).isEnabled());
        // The apostrophe checks that a quote in a value reaches the database unchanged.
        field(view, R.id._1EditText, "O'Brien");
        click(view, R.id.saveEditImageButton);

        assertEquals("Record saved!", toast());
        // Saving keeps the screen on record 2.
        assertEquals("Record: 2 of 3", count(view));
        assertEquals("O'Brien", text(view, R.id._1EditText));
        assertEquals("2|null|O'Brien|1||", rows("SELECT * FROM items").get(2));
    }

    @Test
    public void aCollectionWhoseNameHasAQuoteIsAddedToEditedSearchedAndDeleted() {
        // The quote is part of the table name. This table has a single data column, Name.
        sql("CREATE TABLE \"tom's\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Name TEXT)");
        sql("INSERT INTO \"tom's\" (Name) VALUES ('Nut')");
        MainActivity main = startMain();
        click(main, R.id.openColactionImageButton);
        ViewColactionActivity view = startNext(main, ViewColactionActivity.class);
        assertEquals("Nut", text(view, R.id._1EditText));
        click(view, R.id.saveColImageButton);
        field(view, R.id._1EditText, "Bolt");
        // After the save the new Bolt row is shown, so the edit that follows renames it to Bolts,
        // _id 2.
        click(view, R.id.saveNewImageButton);
        click(view, R.id.editColImageButton);
        answer(BUTTON_POSITIVE);
        field(view, R.id._1EditText, "Bolts");
        click(view, R.id.saveEditImageButton);
        click(view, R.id.searchColImageButton);
        // Searching Name for Nut leaves only Nut shown, so the delete removes Nut and keeps Bolts.
        choose(0, "Nut");
        click(view, R.id.delColImageButton);
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("_id|0|Name", "2|null|Bolts"), rows("SELECT * FROM \"tom's\""));
    }

    @Test
    public void deleteRemovesTheShownRecordAndRestartsAtTheFirst() {
        ViewColactionActivity view = view("Nut", "Bolt");
        click(view, R.id.frwImageButton);
        // Record 2, Bolt, is removed, and the screen returns to record 1.
        click(view, R.id.delColImageButton);
        answer(BUTTON_POSITIVE);
        assertEquals("Record: 1 of 1", count(view));
        assertEquals(Arrays.asList("_id|0_1_2_3|Name|Qty|Bought|At", "1|null|Nut|1||"), rows("SELECT * FROM items"));

        click(view, R.id.delColImageButton);
        answer(BUTTON_POSITIVE);
        assertEquals("No record..", count(view));
        assertFalse(shown(view, R.id.frwImageButton));
    }

    @Test
    public void searchShowsOnlyMatchesUntilStopped() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.searchColImageButton);
        // o occurs in Bolt and Toolbox but not in Nut, so two of three match, Bolt first.
        choose(0, "o");
        assertEquals("Search record: 1 of 2", count(view));
        assertEquals("Bolt", text(view, R.id._1EditText));
        click(view, R.id.stopSearchImageButton);
        assertEquals("Record: 1 of 3", count(view));

        click(view, R.id.searchColImageButton);
        choose(0, "zzz");
        // A search with no match shows a message and puts the searched text into the counter
        // label.
        assertEquals("No search records found for \"zzz\"", message());
        assertEquals("Can not find \"zzz\"", count(view));
    }

    @Test
    public void anEditThatTakesTheRecordOutOfTheSearchLeavesTheNextEditAndDeleteWorking() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.searchColImageButton);
        choose(0, "o");
        // Forward moves to Toolbox, 2 of 2. Renaming it Saw drops it from the o search, so the
        // counter falls to 1 of 1 with Bolt shown.
        click(view, R.id.frwImageButton);
        click(view, R.id.editColImageButton);
        answer(BUTTON_POSITIVE);
        field(view, R.id._1EditText, "Saw");
        click(view, R.id.saveEditImageButton);
        assertEquals("Search record: 1 of 1", count(view));
        assertEquals("Bolt", text(view, R.id._1EditText));

        // The next edit and delete act on Bolt, _id 2. The delete dialog's title uses the position
        // within the search, 1, and the table keeps Nut and Saw.
        click(view, R.id.editColImageButton);
        answer(BUTTON_POSITIVE);
        field(view, R.id._1EditText, "Bolts");
        click(view, R.id.saveEditImageButton);
        click(view, R.id.delColImageButton);
        assertEquals("Delete record 1", shadowOf(dialog()).getTitle().toString());
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("_id|0_1_2_3|Name|Qty|Bought|At", "1|null|Nut|1||", "3|null|Saw|1||"),
                rows("SELECT * FROM items"));
    }

    @Test
    public void sortOrdersByTheChosenColumnUntilLeft() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.frwImageButton);
        click(view, R.id.sortColImageButton);
        // Column 0 is Name, so the order is Bolt, Nut, Toolbox, and the view resets to the first
        // sorted record although record 2 was shown.
        choose(0, null);
        assertEquals("Record: 1 of 3", count(view));
        assertEquals("Bolt", text(view, R.id._1EditText));
        click(view, R.id.frwImageButton);
        assertEquals("Nut", text(view, R.id._1EditText));
        assertTrue(shown(view, R.id.stopSearchImageButton));
        click(view, R.id.stopSearchImageButton);
        // Leaving the sort keeps position 2, which in _id order is Bolt. One step back then gives
        // Nut at position 1.
        assertEquals("Bolt", text(view, R.id._1EditText));
        click(view, R.id.backImageButton);
        assertEquals("Nut", text(view, R.id._1EditText));
    }

    @Test
    public void editingFromTheMenuInSortModeWritesTheShownRecord() {
        ViewColactionActivity view = view("Nut", "Bolt", "Toolbox");
        click(view, R.id.sortColImageButton);
        choose(0, null);
        // Sorted record 1 is Bolt, _id 2. The edit lands on that row, not on _id 1.
        shadowOf(view).clickMenuItem(R.id.action_editRecord);
        answer(BUTTON_POSITIVE);
        field(view, R.id._1EditText, "Bolts");
        click(view, R.id.saveEditImageButton);
        assertEquals(Arrays.asList("_id|0_1_2_3|Name|Qty|Bought|At", "1|null|Nut|1||", "2|null|Bolts|1||",
                "3|null|Toolbox|1||"), rows("SELECT * FROM items"));
    }

    @Test
    public void theOptionsMenuStartsEachRecordAction() {
        ViewColactionActivity view = view("Nut");
        // Each dialog is cancelled with No, so the next menu item starts from the plain view.
        shadowOf(view).clickMenuItem(R.id.action_searchRecord);
        assertEquals("Find in Collection", shadowOf(dialog()).getTitle().toString());
        answer(BUTTON_NEGATIVE);
        shadowOf(view).clickMenuItem(R.id.action_sortRecord);
        assertEquals("Sort Collection", shadowOf(dialog()).getTitle().toString());
        answer(BUTTON_NEGATIVE);
        shadowOf(view).clickMenuItem(R.id.action_editRecord);
        assertEquals("Do you like to edit this record?", message());
        answer(BUTTON_NEGATIVE);
        shadowOf(view).clickMenuItem(R.id.action_deleteRecord);
        assertEquals("Delete record 1", shadowOf(dialog()).getTitle().toString());
        answer(BUTTON_NEGATIVE);
        shadowOf(view).clickMenuItem(R.id.action_newRecord);
        assertEquals("New record..", count(view));
    }

    @Test
    public void stopAndBackLeaveOnlyWhenConfirmed() {
        ViewColactionActivity view = view("Nut");
        click(view, R.id.stopImageButton);
        // The literal holds one backslash, so the message reads View\Edit.
        assertEquals("Do you like to exit View\\Edit collection mode?", message());
        answer(BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        // Back asks the same question as the stop button.
        view.onBackPressed();
        idle();
        assertEquals("Do you like to exit View\\Edit collection mode?", message());
        answer(BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
    }
}
