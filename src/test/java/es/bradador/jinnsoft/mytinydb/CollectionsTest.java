/*
 * Drives collection management end to end. The main screen's buttons open
 * newTableColactionActivity; the tests fill its fields, tap, confirm dialogs, and then check the
 * main screen's spinner and the tables through raw SQL. A collection is a table whose second
 * column is named by type indexes joined by "_", the n-th for the n-th field, followed by one TEXT
 * column per field. The header row from rows() is how names and types are checked. CSV imports go
 * through FileExp with files written to external storage, and FileExp's result is handed back
 * explicitly.
 */
package es.bradador.jinnsoft.mytinydb;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class CollectionsTest extends AppTest {

    private ActivityController<MainActivity> main;

    @Before
    public void openMainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Requires the click to start an activity; startNext fails when none was started.
     */
    private newTableColactionActivity open(int button) {
        click(main.get(), button);
        return startNext(main.get(), newTableColactionActivity.class);
    }

    private List<String> listed() {
        // The pause and resume cycle, then idle, is what the tests rely on to make the spinner
        // show collections made since the screen opened; items come back in the spinner's order.
        main.pause().resume();
        idle();
        Spinner spinner = main.get().findViewById(R.id.tableSpinner);
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) spinner.getItemAtPosition(i);
        return Arrays.asList(items);
    }

    /**
     * Checks the create prompt's wording before answering Yes, so it suits new collections;
     * saveAndConfirm skips that check.
     */
    private static void save(newTableColactionActivity screen) {
        click(screen, R.id.saveColImageButton);
        assertEquals("Do you like to create this collection?", message());
        answer(BUTTON_POSITIVE);
    }

    /** Saves an edit, or the blank template's fields, and answers Yes. */
    private static void saveAndConfirm(newTableColactionActivity screen) {
        click(screen, R.id.saveColImageButton);
        answer(BUTTON_POSITIVE);
    }

    @Test
    public void blankTemplateCreatesTheCollectionWithItsFieldsAndTypes() {
        newTableColactionActivity screen = open(R.id.newEmptyColactionImageButton);
        // The field count starts at 1, and up, up, down goes 1, 2, 3, 2, so the third field is
        // hidden again and only Title and Price are saved.
        click(screen, R.id.upImageButton);
        click(screen, R.id.upImageButton);
        click(screen, R.id.downImageButton);
        assertEquals("2", text(screen, R.id.filedNumberEditText));
        assertFalse(shown(screen, R.id._3EditText));
        field(screen, R.id.colactionNameEditText, "My Stuff");
        field(screen, R.id._1EditText, "Title");
        field(screen, R.id._2EditText, "Price");
        // Choosing spinner index 1 in field 2's type dialog makes the second index of the header
        // 1, as in 0_1_0_0…
        longPress(screen, R.id._2EditText);
        ((Spinner) dialog().findViewById(R.id.tableSpinner)).setSelection(1);
        answer(BUTTON_POSITIVE);
        save(screen);

        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("MY STUFF"), listed());
        // The name is listed in upper case, and the table is named in lower case with the space
        // made an underscore. The header holds 20 indexes though only two fields exist.
        assertEquals("_id|0_1_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0|Title|Price", rows("SELECT * FROM my_stuff").get(0));
    }

    @Test
    public void eachTemplateCreatesItsCollection() {
        int[] buttons = {R.id.softColactionImageButton, R.id.houseHoldColactionImageButton,
                R.id.bookColactionImageButton, R.id.carColactionImageButton};
        for (int button : buttons) save(open(button));

        assertEquals(Arrays.asList("BOOKS COLLECTION", "HOME COLLECTION", "SOFTWARE COLLECTION", "VEHICLE COLLECTION"), listed());
        assertEquals("_id|0_2_0_1_0_1_6_0_0_0_0_0_0_0_0_0_0_0_0_0|Book Title|Publication Date|Format|Pages|Publisher|ISBN|Author|Remarks",
                rows("SELECT * FROM books_collection").get(0));
        assertEquals("_id|0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0|Software Name|Software Type|License Key|DVD Collection Number|Remarks",
                rows("SELECT * FROM software_collection").get(0));
        assertEquals("_id|0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0|Item Name|Item Brand|Item Location|Remarks",
                rows("SELECT * FROM home_collection").get(0));
        assertEquals("_id|0_2_0_0_2_1_0_0_0_0_0_0_0_0_0_0_0_0_0_0|Service Description|Service Date|Auto Parts|Price|Due Date|Kilometer|Remarks",
                rows("SELECT * FROM vehicle_collection").get(0));
    }

    private static final String ITEMS = "CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0_0_0\" TEXT, Name TEXT, Qty TEXT, Place TEXT)";

    private void items() {
        sql(ITEMS);
        sql("INSERT INTO items (Name, Qty, Place) VALUES ('Bolt', '10', 'Box'), ('Nut', '5', 'Shelf')");
        main.pause().resume();
    }

    private static void writeCsv(String name, String text) throws Exception {
        // Writes at the external storage root, the folder FileExp shows first, so pick finds the
        // file without opening a folder.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), text.getBytes("UTF-8"));
    }

    /** Picks the file in FileExp (Back when name is null) and hands the result back to the screen. */
    private static void pick(newTableColactionActivity screen, String name) {
        // The intent the import screen started is used both to build FileExp and in receiveResult.
        // With FileExp's result code and extras, receiveResult delivers the result to the screen
        // as Android would once FileExp finishes.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        FileExp files = Robolectric.buildActivity(FileExp.class, intent).setup().get();
        ListView list = files.findViewById(R.id.fileListView);
        if (name == null) {
            files.onBackPressed();
        } else {
            int at = 0;
            while (!list.getItemAtPosition(at).equals(name)) at++;
            // FileExp lists files by bare name, so the match lands on the file; performItemClick
            // reaches FileExp's item listener with that position.
            list.performItemClick(null, at, at);
        }
        assertTrue(files.isFinishing());
        shadowOf(screen).receiveResult(intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        idle();
    }

    /** Writes the file and picks it in the CSV import screen. */
    private newTableColactionActivity importing(String name, String text) throws Exception {
        writeCsv(name, text);
        newTableColactionActivity screen = open(R.id.csvImageButton);
        answer(BUTTON_POSITIVE);
        pick(screen, name);
        return screen;
    }

    /** Presses import and returns the import result's text. */
    private static String imported(newTableColactionActivity screen) {
        click(screen, R.id.csvColImageButton);
        return ((TextView) dialog().findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void csvFileBecomesACollectionAndWrongLinesAreSkipped() throws Exception {
        newTableColactionActivity screen = importing("parts.csv", "Name,Qty,Place\nBolt,10,Box\nNut,5\nGear,2,Shelf\n");
        assertEquals("parts", text(screen, R.id.colactionNameEditText));
        assertEquals("Qty", text(screen, R.id._2EditText));

        String result = imported(screen);
        assertTrue(result, result.contains("Line: 3 skipped!"));
        assertTrue(result, result.endsWith("Total lines imported: 2"));
        answer(BUTTON_POSITIVE);

        assertTrue(screen.isFinishing());
        // Gear gets _id 2 because the skipped line never reached the table; the type column stays
        // NULL for imported records.
        assertEquals(Arrays.asList("_id|0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0_0|Name|Qty|Place",
                "1|null|Bolt|10|Box", "2|null|Gear|2|Shelf"), rows("SELECT * FROM parts"));
    }

    @Test
    public void namesWithAQuoteOrAHyphenAreCreatedImportedAndRenamed() throws Exception {
        newTableColactionActivity screen = open(R.id.newEmptyColactionImageButton);
        field(screen, R.id.colactionNameEditText, "Tom's Stuff");
        field(screen, R.id._1EditText, "Title");
        save(screen);
        String result = imported(importing("Car-parts.csv", "Part\nWheel\n"));
        assertTrue(result, result.endsWith("Total lines imported: 1"));
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("CAR-PARTS", "TOM'S STUFF"), listed());

        screen = open(R.id.renameColactionImageButton);
        field(screen, R.id.colactionNameEditText, "Car-Bits");
        saveAndConfirm(screen);
        assertEquals(Arrays.asList("CAR-BITS", "TOM'S STUFF"), listed());
        assertEquals("1|null|Wheel", rows("SELECT * FROM \"car-bits\"").get(1));
    }

    @Test
    public void csvImportIsCancelledByBackAndADigitFirstFileNameGetsAPrefix() throws Exception {
        newTableColactionActivity screen = open(R.id.csvImageButton);
        answer(BUTTON_POSITIVE);
        // Back in FileExp hands back an empty path with RESULT_CANCELED, and the screen is
        // expected to toast and close.
        pick(screen, null);
        assertEquals("Imported csv file canceled.", toast());
        assertTrue(screen.isFinishing());

        screen = importing("7up.csv", "Name\nCan\n");
        // A name taken from a file that starts with a digit gets No_ in front, because names
        // starting with a digit are refused as collection names.
        assertEquals("No_7up", text(screen, R.id.colactionNameEditText));
    }

    @Test
    public void editRenamesAddsAndDeletesFieldsKeepingTheRecords() {
        items();
        newTableColactionActivity screen = open(R.id.renameColactionImageButton);
        assertEquals("ITEMS", text(screen, R.id.colactionNameEditText));
        field(screen, R.id.colactionNameEditText, "Tools");
        click(screen, R.id.upImageButton);
        field(screen, R.id._4EditText, "Color");
        longPress(screen, R.id._2EditText);
        // The negative answer on field 2's dialog marks it for deletion, shown by the text suffix;
        // the column is dropped when saving.
        answer(BUTTON_NEGATIVE);
        assertEquals("Qty (marked for delete)", text(screen, R.id._2EditText));
        saveAndConfirm(screen);

        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("TOOLS"), listed());
        // Qty is gone and Color is added. The old records hold an empty string in Color, not NULL,
        // since rows() would show NULL as "null".
        assertEquals(Arrays.asList("_id|0_0_0|Name|Place|Color",
                "1|null|Bolt|Box|", "2|null|Nut|Shelf|"), rows("SELECT * FROM tools"));
    }

    @Test
    public void csvLineWithAnEmptyLastValueIsImported() throws Exception {
        // "Drill,1," ends in an empty value, which still makes three values for three fields, so
        // the line is valid and Shelf is stored as an empty string.
        String result = imported(importing("tools.csv", "Tool,Count,Shelf\nHammer,2,A\nDrill,1,\nSaw,3,B\n"));
        assertTrue(result, result.contains("No error found in csv file."));
        assertTrue(result, result.endsWith("Total lines imported: 3"));
        assertEquals("2|null|Drill|1|", rows("SELECT * FROM tools").get(2));
    }

    /**
     * Type indexes per field: Plant 0, Color 0, Height 1, Planted On 2; the quoted field name
     * holds a space.
     */
    private static final String PLANTS = "CREATE TABLE plants (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0_0_1_2\" TEXT, Plant TEXT, Color TEXT, Height TEXT, \"Planted On\" TEXT)";

    private newTableColactionActivity editPlants() {
        sql(PLANTS);
        sql("INSERT INTO plants (Plant, Color, Height, \"Planted On\") VALUES ('Fern', 'Green', '40', '01/04/2024')");
        main.pause().resume();
        return open(R.id.renameColactionImageButton);
    }

    @Test
    public void editKeepsEachFieldsStoredType() {
        saveAndConfirm(editPlants());
        assertEquals(Arrays.asList("_id|0_0_1_2|Plant|Color|Height|Planted On", "1|null|Fern|Green|40|01/04/2024"),
                rows("SELECT * FROM plants"));
    }

    /** Long-presses a field and returns the type that its dialog opens on. */
    private static Object typeShown(newTableColactionActivity screen, int id) {
        longPress(screen, id);
        return ((Spinner) dialog().findViewById(R.id.tableSpinner)).getSelectedItem();
    }

    @Test
    public void typeDialogsOpenOnTheFieldsTypeAndCancelChangesNothing() {
        newTableColactionActivity screen = editPlants();
        // Adds field 5, whose dialog opens on Text, index 0; choosing index 6 and Yes gives it
        // Parson Name.
        click(screen, R.id.upImageButton);
        field(screen, R.id._5EditText, "Gardener");
        assertEquals("Text", typeShown(screen, R.id._5EditText));
        ((Spinner) dialog().findViewById(R.id.tableSpinner)).setSelection(6);
        answer(BUTTON_POSITIVE);
        assertEquals("Parson Name", typeShown(screen, R.id._5EditText));
        // Each reopening is expected to show the stored type: Parson Name for Gardener and Number,
        // index 1, for Height. The saved header keeps Height and appends 6.
        answer(BUTTON_NEGATIVE);
        assertEquals("Number", typeShown(screen, R.id._3EditText));
        answer(BUTTON_NEGATIVE);
        assertEquals("Number", typeShown(screen, R.id._3EditText));
        answer(BUTTON_NEGATIVE);
        saveAndConfirm(screen);
        assertEquals("_id|0_0_1_2_6|Plant|Color|Height|Planted On|Gardener", rows("SELECT * FROM plants").get(0));
    }

    @Test
    public void deletingAFieldKeepsTheTypesOfTheFieldsAfterIt() {
        // Color, the second field, is deleted. Its index drops out of 0_0_1_2, leaving 0_1_2, and
        // Height and Planted On keep 1 and 2 rather than shifting.
        newTableColactionActivity screen = editPlants();
        longPress(screen, R.id._2EditText);
        answer(BUTTON_NEGATIVE);
        saveAndConfirm(screen);
        assertEquals(Arrays.asList("_id|0_1_2|Plant|Height|Planted On", "1|null|Fern|40|01/04/2024"),
                rows("SELECT * FROM plants"));
    }

    @Test
    public void aRefusedRenameKeepsTheCollectionAndItsOwnNameIsAllowed() {
        sql("CREATE TABLE trees (_id INTEGER PRIMARY KEY AUTOINCREMENT, \"0\" TEXT, Tree TEXT)");
        newTableColactionActivity screen = editPlants();
        List<String> before = rows("SELECT * FROM plants");
        // Three refused names: another collection's, one starting with a digit, and an empty one.
        // After each refusal the plants table must be unchanged.
        for (String name : new String[] {"Trees", "4 Plants", ""}) {
            field(screen, R.id.colactionNameEditText, name);
            saveAndConfirm(screen);
            assertEquals("Collection name!", shadowOf(dialog()).getTitle().toString());
            answer(BUTTON_POSITIVE);
            assertEquals(before, rows("SELECT * FROM plants"));
        }
        field(screen, R.id.colactionNameEditText, "Plants");
        saveAndConfirm(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("PLANTS", "TREES"), listed());
        assertEquals(before, rows("SELECT * FROM plants"));

        screen = open(R.id.renameColactionImageButton);
        field(screen, R.id.colactionNameEditText, "Trees");
        saveAndConfirm(screen);
        // Yes closes the refusal; Back then asks a question, and Yes on it closes the screen with
        // nothing renamed.
        answer(BUTTON_POSITIVE);
        screen.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("PLANTS", "TREES"), listed());
    }

    @Test
    public void copyMakesANewCollectionWithEveryRecord() {
        items();
        click(main.get(), R.id.copyColactionImageButton);
        type(dialog(), R.id.editTextDialogUserInput, "Items Copy");
        answer(BUTTON_POSITIVE);

        assertEquals(Arrays.asList("ITEMS COPY", "ITEMS"), listed());
        assertEquals(rows("SELECT * FROM items"), rows("SELECT * FROM items_copy"));
    }

    @Test
    public void deleteDropsTheCollectionOnlyWhenConfirmed() {
        items();
        click(main.get(), R.id.deleteColactionImageButton);
        // No on the delete question only toasts. Yes drops the table, after which the spinner
        // shows its placeholder and is hidden.
        answer(BUTTON_NEGATIVE);
        assertEquals("Operation canceled!", toast());
        assertEquals(Arrays.asList("ITEMS"), listed());

        click(main.get(), R.id.deleteColactionImageButton);
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("No collection.."), listed());
        assertFalse(shown(main.get(), R.id.tableSpinner));
    }

    /**
     * Sets one field, saves, and returns the refusal text after dismissing it, so the screen stays
     * open for the next try.
     */
    private static String refusal(newTableColactionActivity screen, int field, String text) {
        field(screen, field, text);
        saveAndConfirm(screen);
        String message = message();
        answer(BUTTON_POSITIVE);
        return message;
    }

    @Test
    public void badCollectionAndFieldNamesAreRefused() {
        items();
        newTableColactionActivity screen = open(R.id.newEmptyColactionImageButton);
        click(screen, R.id.upImageButton);
        // Field 2 gets a text that the duplicate check later reports; it only trips once the
        // collection name passes.
        field(screen, R.id._2EditText, "Label for field 1");
        // The collection name is checked before the fields, so each call changes just the one
        // value that should be refused next.
        assertTrue(refusal(screen, R.id.colactionNameEditText, "1st").startsWith("Collection name must not be empty or start with digit!"));
        assertTrue(refusal(screen, R.id.colactionNameEditText, "Items").startsWith("This collection name ITEMS exist in DB."));
        assertTrue(refusal(screen, R.id.colactionNameEditText, "Other").startsWith("Found duplicate field name : LABEL FOR FIELD 1"));
        assertTrue(refusal(screen, R.id._2EditText, "2nd").startsWith("Field name can not be empty or duplicate or start with digit!"));
        assertFalse(screen.isFinishing());
        assertEquals(Arrays.asList("ITEMS"), listed());
    }

    @Test
    public void copyRefusesADigitFirstOrUsedNameAndEditRefusesDeletingEveryField() {
        items();
        // Both copy names are refused with a "Collection name!" dialog: one starts with a digit,
        // and the other matches ITEMS in another case.
        for (String name : new String[] {"1copy", "items"}) {
            click(main.get(), R.id.copyColactionImageButton);
            type(dialog(), R.id.editTextDialogUserInput, name);
            answer(BUTTON_POSITIVE);
            assertEquals("Collection name!", shadowOf(dialog()).getTitle().toString());
            answer(BUTTON_POSITIVE);
        }
        assertEquals(Arrays.asList("ITEMS"), listed());

        newTableColactionActivity screen = open(R.id.renameColactionImageButton);
        // All three fields of items are marked for deletion. Saving then refuses, and the table
        // keeps its header and two records, three rows in all.
        for (int id : new int[] {R.id._1EditText, R.id._2EditText, R.id._3EditText}) {
            longPress(screen, id);
            answer(BUTTON_NEGATIVE);
        }
        click(screen, R.id.saveColImageButton);
        assertTrue(message().startsWith("All fields marked for deletion."));
        assertEquals(3, rows("SELECT * FROM items").size());
    }
}
