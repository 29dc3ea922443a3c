/*
 * Android activity that shows the rows of the table named by
 * DataBaseManager.collactionNameSelected one record at a time in up to twenty label and field
 * pairs, and lets the user step through, add, edit, delete, search and sort them.
 * getColomnAndEnableFeilds runs the current query, builds the labels, sets each field's input
 * style and reads the record count. getDataOnCollection then copies every row into
 * dataColactionInDB and each row's _id into indexInDB, and getCollectionData puts row recCounter
 * on screen. The searchRequist flag chooses between the whole table ordered by _id and a LIKE
 * filter on one column, and every change ends with a reload through the same methods. Sorting only
 * reorders the in-memory arrays, and helperEnabelRecordActions shows or hides the action buttons
 * for each mode.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The public methods that take a View and onOptionsItemSelected forward to the same private action
 * methods, so the menu and the buttons run identical code.
 */
public class ViewColactionActivity extends Activity {

    private TextView colactionNameTextView;
    /**
     * Twenty fixed slots matched to the numbered views of the layout; slot i shows table column i
     * + 2, so at most twenty data columns fit.
     */
    private EditText[] fieldsName_EditText;
    /**
     * Label for the same slot i, set to the column name followed by " :".
     */
    private TextView[] fieldsNameLables_TextView;
    private TextView recordCountTextView;
    private ImageButton backImageButton;
    private ImageButton frwImageButton;
    private ImageButton saveNewImageButton;
    private ImageButton saveEditImageButton;
    private ImageButton stopImageButton;
    private ImageButton stopSearchImageButton;
    private ImageButton newRecordImageButton;
    private ImageButton delRecordImageButton;
    private ImageButton editRecordImageButton;
    private ImageButton searchRecordImageButton;
    private ImageButton sortColImageButton;
    private TextView delRecordtextView;
    private TextView newRecordtextView;
    private TextView editRecordtextView;
    private TextView searchRecordtextView;
    private TextView sortColtextView;

    /**
     * Names of the shown columns, read from the cursor starting at column index 2; its length is
     * the number of active slots and bounds every field loop in this class.
     */
    String[] colomenLables;
    private DataBaseManager dataBase;
    /**
     * Cache of the current result, one String[] per row in query order (or in sort order after a
     * sort), indexed [row][slot].
     */
    private String[][] dataColactionInDB;
    /**
     * Zero-based position of the row on screen in both dataColactionInDB and indexInDB; the record
     * text shows it plus one.
     */
    private int recCounter = 0;
    private String[] myDataTypeStrip;
    /**
     * Text typed in the search dialog; the LIKE queries match it as a substring of column
     * resultColomen.
     */
    private String result;
    /**
     * Column name picked in the most recent search or sort spinner; it is the search column and
     * appears in the sort title.
     */
    private String resultColomen;
    /**
     * True while a search filter is active; every query builder in this class picks the filtered
     * WHERE query when set and the whole table ordered by _id otherwise.
     */
    private boolean searchRequist = false;
    /**
     * Reset to the current time whenever setInputAsTime runs, which happens on every reload;
     * between reloads they hold the last picked time and are shared by all time fields.
     */
    private int pHour;
    private int pMinute;
    /**
     * The _id of each row, kept in the same order as dataColactionInDB. Edits and deletes find
     * their row through indexInDB[recCounter].
     */
    private String[] indexInDB;
    /**
     * Slot index compared by the sort; it is reset to 0 each time the sort dialog opens and
     * updated by that dialog's spinner.
     */
    private int resultColomenSortIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_colaction);

        fieldsName_EditText = new EditText[20];
        fieldsNameLables_TextView = new TextView[20];


        // This one DataBaseManager instance serves every query and write in the activity.
        dataBase = new DataBaseManager("myCol.db");

        colactionNameTextView = (TextView) findViewById(R.id.colactionNameTextView);
        recordCountTextView = (TextView) findViewById(R.id.recordCountTextView);

        // Slot i pairs the EditText and the label that carry the same number in the layout.
        fieldsName_EditText[0] = (EditText) findViewById(R.id._1EditText);
        fieldsName_EditText[1] = (EditText) findViewById(R.id._2EditText);
        fieldsName_EditText[2] = (EditText) findViewById(R.id._3EditText);
        fieldsName_EditText[3] = (EditText) findViewById(R.id._4EditText);
        fieldsName_EditText[4] = (EditText) findViewById(R.id._5EditText);
        fieldsName_EditText[5] = (EditText) findViewById(R.id._6EditText);
        fieldsName_EditText[6] = (EditText) findViewById(R.id._7EditText);
        fieldsName_EditText[7] = (EditText) findViewById(R.id._8EditText);
        fieldsName_EditText[8] = (EditText) findViewById(R.id._9EditText);
        fieldsName_EditText[9] = (EditText) findViewById(R.id._10EditText);
        fieldsName_EditText[10] = (EditText) findViewById(R.id._11EditText);
        fieldsName_EditText[11] = (EditText) findViewById(R.id._12EditText);
        fieldsName_EditText[12] = (EditText) findViewById(R.id._13EditText);
        fieldsName_EditText[13] = (EditText) findViewById(R.id._14EditText);
        fieldsName_EditText[14] = (EditText) findViewById(R.id._15EditText);
        fieldsName_EditText[15] = (EditText) findViewById(R.id._16EditText);
        fieldsName_EditText[16] = (EditText) findViewById(R.id._17EditText);
        fieldsName_EditText[17] = (EditText) findViewById(R.id._18EditText);
        fieldsName_EditText[18] = (EditText) findViewById(R.id._19EditText);
        fieldsName_EditText[19] = (EditText) findViewById(R.id._20EditText);

        fieldsNameLables_TextView[0] = (TextView) findViewById(R.id._1TextView);
        fieldsNameLables_TextView[1] = (TextView) findViewById(R.id._2TextView);
        fieldsNameLables_TextView[2] = (TextView) findViewById(R.id._3TextView);
        fieldsNameLables_TextView[3] = (TextView) findViewById(R.id._4TextView);
        fieldsNameLables_TextView[4] = (TextView) findViewById(R.id._5TextView);
        fieldsNameLables_TextView[5] = (TextView) findViewById(R.id._6TextView);
        fieldsNameLables_TextView[6] = (TextView) findViewById(R.id._7TextView);
        fieldsNameLables_TextView[7] = (TextView) findViewById(R.id._8TextView);
        fieldsNameLables_TextView[8] = (TextView) findViewById(R.id._9TextView);
        fieldsNameLables_TextView[9] = (TextView) findViewById(R.id._10TextView);
        fieldsNameLables_TextView[10] = (TextView) findViewById(R.id._11TextView);
        fieldsNameLables_TextView[11] = (TextView) findViewById(R.id._12TextView);
        fieldsNameLables_TextView[12] = (TextView) findViewById(R.id._13TextView);
        fieldsNameLables_TextView[13] = (TextView) findViewById(R.id._14TextView);
        fieldsNameLables_TextView[14] = (TextView) findViewById(R.id._15TextView);
        fieldsNameLables_TextView[15] = (TextView) findViewById(R.id._16TextView);
        fieldsNameLables_TextView[16] = (TextView) findViewById(R.id._17TextView);
        fieldsNameLables_TextView[17] = (TextView) findViewById(R.id._18TextView);
        fieldsNameLables_TextView[18] = (TextView) findViewById(R.id._19TextView);
        fieldsNameLables_TextView[19] = (TextView) findViewById(R.id._20TextView);

        backImageButton = (ImageButton) findViewById(R.id.backImageButton);
        stopImageButton = (ImageButton) findViewById(R.id.stopImageButton);
        frwImageButton = (ImageButton) findViewById(R.id.frwImageButton);
        saveNewImageButton = (ImageButton) findViewById(R.id.saveNewImageButton);
        saveEditImageButton = (ImageButton) findViewById(R.id.saveEditImageButton);
        stopSearchImageButton = (ImageButton) findViewById(R.id.stopSearchImageButton);

        delRecordImageButton = (ImageButton) findViewById(R.id.delColImageButton);
        newRecordImageButton = (ImageButton) findViewById(R.id.saveColImageButton);
        editRecordImageButton = (ImageButton) findViewById(R.id.editColImageButton);
        searchRecordImageButton = (ImageButton) findViewById(R.id.searchColImageButton);
        sortColImageButton = (ImageButton) findViewById(R.id.sortColImageButton);


        delRecordtextView = (TextView) findViewById(R.id.delColtextView);
        newRecordtextView = (TextView) findViewById(R.id.addColtextView);
        editRecordtextView = (TextView) findViewById(R.id.editColtextView);
        searchRecordtextView = (TextView) findViewById(R.id.searchColtextView);
        sortColtextView = (TextView) findViewById(R.id.sortColtextView);

        // All twenty slots start hidden; getColomnAndEnableFeilds makes visible only as many as
        // the table has data columns.
        for (int i = 0; i < 20; i++) {
            fieldsName_EditText[i].setVisibility(View.GONE);
            fieldsNameLables_TextView[i].setVisibility(View.GONE);
        }

        // First load; with recCounter still 0 the view opens on the first record.
        getColomnAndEnableFeilds();
    }

    public void searchColactionImageButtonClick(View view) {
        searchColaction();

    }

    /**
     * Leaves search and also the sorted view, because sortColaction shows this same button. The
     * reload queries the whole table ordered by _id, which drops any in-memory sort. recCounter is
     * not reset, so the full list opens at the same position number when that many rows exist.
     */
    public void stopSearchImageButtonClick(View view) {

        searchRequist = false;//Exit search
        helperEnabelRecordActions(true, "add");
        backImageButton.setVisibility(View.VISIBLE);
        frwImageButton.setVisibility(View.VISIBLE);
        getColomnAndEnableFeilds();


    }

    /**
     * Opens a dialog with a column spinner and a text box. Find stores both and reloads through
     * the LIKE query; Cancel turns search mode off and brings back the search and sort actions.
     * With no loaded records it only clears the fields and shows a message.
     */
    private void searchColaction() {

        // NumberOfRecordsInCol holds the count of the last query, so in search mode this is the
        // number of current hits rather than of the whole table.
        if (DataBaseManager.NumberOfRecordsInCol < 1) {
            Toast.makeText(
                    getBaseContext(),
                    "No record to search!",
                    Toast.LENGTH_LONG).show();

            for (int i = 0; i < colomenLables.length; i++) {
                fieldsName_EditText[i].setText("");
            }

            searchRequist = false;

            return;

        } else {
            // Search and sort are hidden while the dialog is open, so neither can be started a
            // second time from those buttons.
            searchRequist = true;//Enter search
            helperEnabelRecordActions(false, "ser");

        }

        LayoutInflater li = LayoutInflater.from(ViewColactionActivity.this);
        View promptsView = li.inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ViewColactionActivity.this);

        Context mContext = alertDialogBuilder.getContext();
        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        // The spinner is filled from colomenLables, so a spinner position equals a slot index and
        // a column name.
        Spinner mSpinner = (Spinner)promptsView.findViewById(R.id.tableSpinner);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        //Set adapter SpinnerView
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.view_spinner_item, colomenLables);
        //Set simple_spinner_dropdown_item view style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set adapter to Spinner
        mSpinner.setAdapter(adapter);



        alertDialogBuilder
                .setCancelable(false)
                .setTitle("Find in Collection")
                .setIcon(R.mipmap.search)
                .setPositiveButton("Find", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // recCounter goes back to 0 so the filtered list opens on its first hit;
                        // getColomnAndEnableFeilds then builds the WHERE query from result and
                        // resultColomen.
                        result = userInput.getText().toString();

                        searchRequist = true;

                        colactionNameTextView.setBackgroundColor(Color.rgb(161, 83, 140));
                        colactionNameTextView.setTextColor(Color.WHITE);

                        helperEnabelRecordActions(false, "ser");

                        recCounter = 0;

                        getColomnAndEnableFeilds();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel leaves the view in unfiltered mode and restores the search and
                        // sort actions that were hidden before the dialog opened.
                        searchRequist = false;

                        helperEnabelRecordActions(true, "ser");

                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // resultColomen is set only by this listener and the one in the sort dialog, so the search
        // column is whatever the spinner last reported.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View selectedItemView, int pos, long arg3) {
                resultColomen = colomenLables[pos];


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // show it
        alertDialog.show();


    }

    /**
     * Turns the field into a tap-to-pick date: a tap opens a DatePickerDialog at myCalendar's date
     * and the picked date is written back as two-digit day, two-digit month and four-digit year.
     * myCalendar belongs to this field and starts at today, so reopening the picker shows the last
     * date chosen in it, not the text already in the field.
     */
    private void setInputAsDate(final EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
        final Calendar myCalendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value goes in
                // unchanged; the MM pattern then prints it one-based.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                // A fixed locale keeps the written text independent of the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                    myEditText.setText(sdf.format(myCalendar.getTime()));

            }

        };

        // The caller turns off focus in touch mode for date fields, so a tap reaches this listener
        // instead of starting text entry.
        myEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ViewColactionActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Only the digits and the characters '.', '-' and ',' can be typed; the text is stored as
     * typed, for example -1,5 or 3.25, with no check of its format.
     */
    private void setInputAsNumber(EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        myEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.-,"));

    }

    /**
     * This and the next two helpers only change the soft keyboard style; they do not check the
     * text.
     */
    private void setInputAsEmail(EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    private void setInputAsWeb(EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    private void setInputAsName(EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }

    /**
     * Same tap-to-pick pattern as setInputAsDate, but the picker state lives in the shared pHour
     * and pMinute fields instead of a per-field calendar, and the result is written as hh:mm with
     * am or pm.
     */
    private void setInputAsTime(final EditText myEditText) {
        myEditText.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME);
        final Calendar c = Calendar.getInstance();
        pHour = c.get(Calendar.HOUR_OF_DAY);
        pMinute = c.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                pHour = hourOfDay;
                pMinute = minute;
                // Hours above 12 are shifted into the afternoon, for example 15:05 becomes "03:05
                // pm". Hours 1 to 12 keep their value, for example 9:07 becomes "09:07 am" and
                // noon 12:30 becomes "12:30 pm"; midnight 0:05 becomes "12:05 am".
                if (hourOfDay > 12) {
                    myEditText.setText(
                            new StringBuilder().append(pad(pHour - 12)).append(":")
                                    .append(pad(pMinute)).append(" pm"));
                } else {
                    myEditText.setText(
                            new StringBuilder().append(pad(pHour == 0 ? 12 : pHour)).append(":")
                                    .append(pad(pMinute)).append(hourOfDay == 12 ? " pm" : " am"));
                }
            }
        };

        myEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument asks for a 12-hour picker, matching the am and pm text
                // written by the listener.
                new TimePickerDialog(ViewColactionActivity.this, time, pHour, pMinute, false).show();
            }
        });
    }

    /**
     * Left-pads to two digits: 7 gives "07", while 10 and above come back unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * Runs the current query, rebuilds the labels, shows the slots in use, makes every field
     * read-only and sets its input style. With no rows it shows a notice, hides navigation and
     * clears the fields; otherwise it closes the cursor and hands over to getDataOnCollection.
     * Because fields are disabled here, any reload leaves them read-only.
     */
    private void getColomnAndEnableFeilds() {
        try {
            String sqlScript = "";
            if (!searchRequist) {
                // Unfiltered query; ordering by _id fixes the record positions that the navigation
                // walks through.
                sqlScript = "SELECT  * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " order By _id;";
                colactionNameTextView.setText("Collection Name: " + DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase());
                colactionNameTextView.setBackgroundColor(Color.TRANSPARENT);
                colactionNameTextView.setTextColor(Color.rgb(161, 83, 140));
                stopImageButton.setVisibility(View.VISIBLE);
                stopSearchImageButton.setVisibility(View.GONE);
                // Outside search the search and sort actions are shown again.
                helperEnabelRecordActions(true, "ser");

            } else {


                // Filtered query: rows whose resultColomen value contains result anywhere, since
                // LIKE with % on both sides matches a substring. Each ' in result is doubled so it
                // stays inside the literal, for example O'Neil becomes '%O''Neil%'.
                sqlScript = "SELECT * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " WHERE \"" + resultColomen + "\" LIKE '%" + String.valueOf(result).replaceAll("'", "''") + "%' ;";
                stopImageButton.setVisibility(View.GONE);
                stopSearchImageButton.setVisibility(View.VISIBLE);
                colactionNameTextView.setText("Collection Name: " + DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase() + "\nSearch for: " + result + "\n(IN SEARCH MODE)");
                colactionNameTextView.setBackgroundColor(Color.rgb(161, 83, 140));
                colactionNameTextView.setTextColor(Color.WHITE);
                helperEnabelRecordActions(false, "ser");

            }
            Cursor myCur = dataBase.select(sqlScript);
            // Column and row counts go into static DataBaseManager fields, which the action
            // methods read to decide whether any record exists.
            DataBaseManager.NumberOfColomnInCol = myCur.getColumnCount();
            DataBaseManager.NumberOfRecordsInCol = myCur.getCount();
            // Columns 0 and 1 are not shown as fields: labels start at index 2, and column 1's
            // name is read below as the list of type codes. For example, five columns give three
            // labels.
            colomenLables = new String[DataBaseManager.NumberOfColomnInCol - 2];

            myCur.moveToFirst();
            for (int i = 0; i < colomenLables.length; i++) {

                colomenLables[i] = myCur.getColumnName(i + 2);
                fieldsNameLables_TextView[i].setText(colomenLables[i] + " :");
                fieldsNameLables_TextView[i].setVisibility(View.VISIBLE);
                fieldsName_EditText[i].setVisibility(View.VISIBLE);
                // Fields start read-only; editRecord and addNewDataRecord enable them.
                fieldsName_EditText[i].setEnabled(false);
                myCur.moveToNext();

            }
            // Column 1's name is split on underscores into one code per shown field, in the same
            // order, so myDataType[i] sets the style of slot i. For example, a name 1_2 makes slot
            // 0 numeric and slot 1 a date picker; a code outside 1 to 6 leaves the field's layout
            // input type.
            String[] myDataType = myCur.getColumnName(1).split("_");


            for (int i = 0; i < colomenLables.length; i++) {
                switch (myDataType[i]) {
                    case "1":
                        //Number
                        setInputAsNumber(fieldsName_EditText[i]);
                        break;
                    case "2":
                        //Date
                        fieldsName_EditText[i].setFocusableInTouchMode(false);
                        setInputAsDate(fieldsName_EditText[i]);
                        break;
                    case "3":
                        //Time
                        fieldsName_EditText[i].setFocusableInTouchMode(false);
                        setInputAsTime(fieldsName_EditText[i]);
                        break;
                    case "4":
                        //Email
                        setInputAsEmail(fieldsName_EditText[i]);
                        break;
                    case "5":
                        //Web
                        setInputAsWeb(fieldsName_EditText[i]);
                        break;
                    case "6":
                        //Name
                        setInputAsName(fieldsName_EditText[i]);
                        break;
                }
            }
            DataBaseManager.NumberOfRecordsInCol = myCur.getCount();
            // Empty result, either an empty table or a search with no hits.
            if (myCur.getCount() < 1) {

                AlertDialog.Builder nCollactionDialogBox = new AlertDialog.Builder(this);
                nCollactionDialogBox.setTitle("No records in collection " + DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase() + "!");
                nCollactionDialogBox.setIcon(R.mipmap.wornning);
                nCollactionDialogBox.setCancelable(false);
                if (!searchRequist) {
                    nCollactionDialogBox.setMessage("No records in this collection.\nPlease use Add.");
                } else {
                    nCollactionDialogBox.setMessage("No search records found for \"" + result + "\"");

                }
                nCollactionDialogBox.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                dialog.cancel();


                            }

                        });

                nCollactionDialogBox.show();
                if (!myCur.isClosed()) {
                    myCur.close();
                }
                // Without search only Add stays visible ("norec"); in search mode every record
                // action is hidden ("edit") and the stop-search button shown earlier is the way
                // out.
                if (!searchRequist) {


                    recordCountTextView.setText("No record..");
                    helperEnabelRecordActions(false, "norec");
                } else {
                    recordCountTextView.setText("Can not find \"" + result + "\"");
                    helperEnabelRecordActions(false, "edit");

                }

                // Navigation is hidden and the fields blanked so nothing from the previous result
                // stays on screen.
                backImageButton.setVisibility(View.GONE);
                frwImageButton.setVisibility(View.GONE);
                for (int i = 0; i < colomenLables.length; i++) {
                    fieldsName_EditText[i].setText("");
                }


                return;
            } else {

                if (!myCur.isClosed()) {
                    myCur.close();
                }
            }

            // Must run after NumberOfRecordsInCol and colomenLables are set above, because it sizes
            // its arrays from them.
            getDataOnCollection();


        } catch (Exception e) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR :\n" + e, Toast.LENGTH_LONG).show();
            finish();

        }

    }

    /**
     * Runs the same query again, copies every row into dataColactionInDB and each _id into
     * indexInDB, then shows row recCounter and installs the forward and back listeners. Each call
     * replaces the earlier listeners, since a view keeps only one click listener.
     */
    private void getDataOnCollection() {
        String sqlScript = "";
        if (!searchRequist) {
            // This query text must match the one in getColomnAndEnableFeilds, because the array
            // below is sized from the count that method read.
            sqlScript = "SELECT  * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " order By _id;";
        } else {

            sqlScript = "SELECT * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " WHERE \"" + resultColomen + "\" LIKE '%" + String.valueOf(result).replaceAll("'", "''") + "%' ;";
        }
        dataColactionInDB = new String[DataBaseManager.NumberOfRecordsInCol][colomenLables.length];

        try {
            Cursor myCur = dataBase.select(sqlScript);
            myCur.moveToFirst();
            if (myCur.getCount() > 0) {
                // Sized from this cursor's own count, one _id per row, in the same order as the
                // rows of dataColactionInDB.
                indexInDB = new String[myCur.getCount()];
                for (int i = 0; i < myCur.getCount(); i++) {
                    for (int j = 0; j < colomenLables.length; j++) {
                        // Values are fetched by column name, so slot j matches label j whatever
                        // order the cursor returns its columns in.
                        dataColactionInDB[i][j] = myCur.getString(myCur.getColumnIndex(colomenLables[j]));
                    }

                    indexInDB[i] = myCur.getString(myCur.getColumnIndex("_id"));

                    myCur.moveToNext();

                }

            }
            if (!myCur.isClosed()) {
                myCur.close();
            }

        } catch (Exception e) {
            // Only a message is shown here; navigation below still runs on whatever the arrays
            // hold.
            Toast.makeText(getBaseContext(),
                    "ERROR 00\n" + e,
                    Toast.LENGTH_LONG).show();
        }
        // Draws the row at the current recCounter right after loading.
        nextButtonClick();
        frwImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the last position the counter stays put, the same row is drawn again and a
                // message says so; for example, with 4 records and recCounter 3 nothing moves.
                if (recCounter == (DataBaseManager.NumberOfRecordsInCol - 1)) {
                    nextButtonClick();
                    Toast.makeText(getBaseContext(),
                            "This is the last record!",
                            Toast.LENGTH_LONG).show();
                } else {
                    recCounter = recCounter + 1;
                    nextButtonClick();
                }

            }
        });

        backImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At position 0 the counter stays put and the first row is drawn again with a
                // message.
                if (recCounter == 0) {
                    backButtonClick();
                    Toast.makeText(getBaseContext(),
                            "This is the first record!",
                            Toast.LENGTH_LONG).show();
                } else {
                    recCounter = recCounter - 1;
                    backButtonClick();
                }
            }
        });

    }

    /**
     * backButtonClick and nextButtonClick both only redraw the row at recCounter; the listeners
     * change recCounter before calling them.
     */
    public void backButtonClick() {
        if (recCounter >= 0) {
            getCollectionData();
        }
    }

    public void nextButtonClick() {
        getCollectionData();
    }

    /**
     * Copies row recCounter of the cache into the slots and updates the counter text one-based:
     * recCounter 2 with 5 rows reads "Record: 3 of 5". When recCounter is not below the count,
     * nothing is drawn and the fields keep their old text.
     */
    public void getCollectionData() {
        try {

            if (recCounter < DataBaseManager.NumberOfRecordsInCol) {
                for (int i = 0; i < colomenLables.length; i++) {
                    fieldsName_EditText[i].setText(dataColactionInDB[recCounter][i]);
                }
                if (!searchRequist) {
                    recordCountTextView.setText("Record: " + (recCounter + 1) + " of " + DataBaseManager.NumberOfRecordsInCol);
                } else {

                    recordCountTextView.setText("Search record: " + (recCounter + 1) + " of " + DataBaseManager.NumberOfRecordsInCol);
                }

            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(),
                    "ERROR 01: \n" + e,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_colaction, menu);
        return true;
    }

    /**
     * Each menu item runs the same method as its matching image button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_newRecord) {
            addNewDataRecord();

            return true;
        } else if (id == R.id.action_deleteRecord) {
            deleteRecord();

            return true;
        } else if (id == R.id.action_editRecord) {

            editRecord();
            return true;
        } else if (id == R.id.action_searchRecord) {
            searchColaction();
            return true;
        } else if (id == R.id.action_sortRecord) {

            sortColaction();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sorts the loaded rows, the whole table or the current search hits, by one column picked in a
     * dialog. Only the in-memory arrays change; the database is not touched and the next reload
     * restores query order. Values are compared as strings, so "10" sorts before "9" and upper
     * case before lower case.
     */
    private void sortColaction() {
        if (DataBaseManager.NumberOfRecordsInCol < 1) {
            Toast.makeText(
                    getBaseContext(),
                    "No record to sort!",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Reset so the sort column matches the spinner's first item until the user picks another.
        resultColomenSortIndex = 0;
        //Sort by = 0;

        if (!searchRequist) {

            // The title is rebuilt without any earlier sort note before the Sort button appends
            // the new one.
            colactionNameTextView.setText("Collection Name: " + DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase());
        } else {
            colactionNameTextView.setText("Collection Name: " + DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase() + "\n(IN SEARCH MODE)");

        }
        LayoutInflater li = LayoutInflater.from(ViewColactionActivity.this);
        View promptsView = li.inflate(R.layout.prompts_sort, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ViewColactionActivity.this);

        Context mContext = alertDialogBuilder.getContext();
        // set prompts_sort.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        Spinner mSpinner = (Spinner)promptsView.findViewById(R.id.tableSpinner);

        //Set adapter SpinnerView
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.view_spinner_item, colomenLables);
        //Set simple_spinner_dropdown_item view style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set adapter to Spinner
        mSpinner.setAdapter(adapter);



        alertDialogBuilder
                .setCancelable(false)
                .setTitle("Sort Collection")
                .setIcon(R.mipmap.sort)
                .setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Appends the chosen column and the sort-mode note to the title set above.
                        colactionNameTextView.setText(colactionNameTextView.getText() + "\n(Sort by " + resultColomen + ")\n(IN SORT MODE)");

                        colactionNameTextView.setBackgroundColor(Color.rgb(161, 83, 140));
                        colactionNameTextView.setTextColor(Color.WHITE);

                        // Rows are keyed by array identity, so two rows with identical text still
                        // keep their own _id. After sorting, indexInDB is rebuilt from the map so
                        // that position i names the row now at position i. For example, rows [b]
                        // with id 7 and [a] with id 3 sort to [a], [b] and indexInDB becomes 3, 7,
                        // so edit and delete act on the row on screen.
                        final Map<String[], String> idOfRow = new IdentityHashMap<String[], String>();
                        for (int i = 0; i < indexInDB.length; i++) idOfRow.put(dataColactionInDB[i], indexInDB[i]);
                        Arrays.sort(dataColactionInDB
                                , new Comparator<String[]>() {
                            @Override
                            public int compare(final String[] x, final String[] y) {
                                // Compares only the picked column, slot resultColomenSortIndex of
                                // each row.
                                return x[resultColomenSortIndex].compareTo(y[resultColomenSortIndex]);
                            }
                        });
                        for (int i = 0; i < indexInDB.length; i++) indexInDB[i] = idOfRow.get(dataColactionInDB[i]);


                        // Sort mode hides every action but sort and shows the stop-search button,
                        // which reloads the unsorted list.
                        helperEnabelRecordActions(false, "sort");
                        stopImageButton.setVisibility(View.GONE);
                        stopSearchImageButton.setVisibility(View.VISIBLE);

                        // The sorted list opens on its first row.
                        recCounter = 0;

                        getCollectionData();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel restores the actions hidden for sort mode.
                        helperEnabelRecordActions(true, "sort");

                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Sets both the column name used in the title and the slot index used by the comparator.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View selectedItemView, int pos, long arg3) {
                resultColomen = colomenLables[pos];
                resultColomenSortIndex = pos;


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // show it
        alertDialog.show();
    }

    public void sortCollectionImageButtonClick(View view) {

        sortColaction();
    }

    public void editCollectionImageButtonClick(View view) {

        editRecord();
    }

    /**
     * Shows (flag true) or hides (flag false) the record action buttons and their captions for a
     * mode. Showing with edit, add or norec turns on all five; sort turns on four and leaves sort
     * as it is; ser turns on only search and sort. Hiding with edit or add hides all five; sort
     * hides all but sort; ser hides only search and sort; norec hides all but add. Any other mode
     * string changes nothing, and views a case does not name keep their visibility.
     */
    private void helperEnabelRecordActions(boolean flag, String mode) {


        if (flag) {
            switch (mode) {
                case "edit":  //Show all actions
                    newRecordImageButton.setVisibility(View.VISIBLE);
                    delRecordImageButton.setVisibility(View.VISIBLE);
                    editRecordImageButton.setVisibility(View.VISIBLE);
                    searchRecordImageButton.setVisibility(View.VISIBLE);
                    sortColImageButton.setVisibility(View.VISIBLE);

                    delRecordtextView.setVisibility(View.VISIBLE);
                    newRecordtextView.setVisibility(View.VISIBLE);
                    editRecordtextView.setVisibility(View.VISIBLE);
                    searchRecordtextView.setVisibility(View.VISIBLE);
                    sortColtextView.setVisibility(View.VISIBLE);
                    break;
                case "add"://Show all actions
                    newRecordImageButton.setVisibility(View.VISIBLE);
                    delRecordImageButton.setVisibility(View.VISIBLE);
                    editRecordImageButton.setVisibility(View.VISIBLE);
                    searchRecordImageButton.setVisibility(View.VISIBLE);
                    sortColImageButton.setVisibility(View.VISIBLE);

                    delRecordtextView.setVisibility(View.VISIBLE);
                    newRecordtextView.setVisibility(View.VISIBLE);
                    editRecordtextView.setVisibility(View.VISIBLE);
                    searchRecordtextView.setVisibility(View.VISIBLE);
                    sortColtextView.setVisibility(View.VISIBLE);
                    break;
                case "sort"://Show all actions except sort
                    newRecordImageButton.setVisibility(View.VISIBLE);
                    delRecordImageButton.setVisibility(View.VISIBLE);
                    editRecordImageButton.setVisibility(View.VISIBLE);
                    searchRecordImageButton.setVisibility(View.VISIBLE);
                    delRecordtextView.setVisibility(View.VISIBLE);
                    newRecordtextView.setVisibility(View.VISIBLE);
                    editRecordtextView.setVisibility(View.VISIBLE);
                    searchRecordtextView.setVisibility(View.VISIBLE);

                    break;
                case "ser"://Show search and sort
                    searchRecordImageButton.setVisibility(View.VISIBLE);
                    sortColImageButton.setVisibility(View.VISIBLE);
                    searchRecordtextView.setVisibility(View.VISIBLE);
                    sortColtextView.setVisibility(View.VISIBLE);

                    break;
                case "norec"://Show all actions
                    newRecordImageButton.setVisibility(View.VISIBLE);
                    delRecordImageButton.setVisibility(View.VISIBLE);
                    editRecordImageButton.setVisibility(View.VISIBLE);
                    searchRecordImageButton.setVisibility(View.VISIBLE);
                    sortColImageButton.setVisibility(View.VISIBLE);

                    delRecordtextView.setVisibility(View.VISIBLE);
                    newRecordtextView.setVisibility(View.VISIBLE);
                    editRecordtextView.setVisibility(View.VISIBLE);
                    searchRecordtextView.setVisibility(View.VISIBLE);
                    sortColtextView.setVisibility(View.VISIBLE);
                    break;
            }






        } else {

            switch (mode) {
                case "edit":  //Hide all actions
                    newRecordImageButton.setVisibility(View.GONE);
                    delRecordImageButton.setVisibility(View.GONE);
                    editRecordImageButton.setVisibility(View.GONE);
                    searchRecordImageButton.setVisibility(View.GONE);
                    sortColImageButton.setVisibility(View.GONE);

                    delRecordtextView.setVisibility(View.GONE);
                    newRecordtextView.setVisibility(View.GONE);
                    editRecordtextView.setVisibility(View.GONE);
                    searchRecordtextView.setVisibility(View.GONE);
                    sortColtextView.setVisibility(View.GONE);
                    break;
                case "add"://Hide all actions
                    newRecordImageButton.setVisibility(View.GONE);
                    delRecordImageButton.setVisibility(View.GONE);
                    editRecordImageButton.setVisibility(View.GONE);
                    searchRecordImageButton.setVisibility(View.GONE);
                    sortColImageButton.setVisibility(View.GONE);

                    delRecordtextView.setVisibility(View.GONE);
                    newRecordtextView.setVisibility(View.GONE);
                    editRecordtextView.setVisibility(View.GONE);
                    searchRecordtextView.setVisibility(View.GONE);
                    sortColtextView.setVisibility(View.GONE);
                    break;
                case "sort"://Hide all actions except sort
                    newRecordImageButton.setVisibility(View.GONE);
                    delRecordImageButton.setVisibility(View.GONE);
                    editRecordImageButton.setVisibility(View.GONE);
                    searchRecordImageButton.setVisibility(View.GONE);

                    delRecordtextView.setVisibility(View.GONE);
                    newRecordtextView.setVisibility(View.GONE);
                    editRecordtextView.setVisibility(View.GONE);
                    searchRecordtextView.setVisibility(View.GONE);

                    break;
                case "ser"://Hide search and sort
                    searchRecordImageButton.setVisibility(View.GONE);
                    sortColImageButton.setVisibility(View.GONE);
                    searchRecordtextView.setVisibility(View.GONE);
                    sortColtextView.setVisibility(View.GONE);
                    break;
                case "norec"://Hide all actions except add
                    delRecordImageButton.setVisibility(View.GONE);
                    editRecordImageButton.setVisibility(View.GONE);
                    searchRecordImageButton.setVisibility(View.GONE);
                    sortColImageButton.setVisibility(View.GONE);
                    delRecordtextView.setVisibility(View.GONE);
                    editRecordtextView.setVisibility(View.GONE);
                    searchRecordtextView.setVisibility(View.GONE);
                    sortColtextView.setVisibility(View.GONE);
                    break;
            }


        }

    }


    /**
     * Asks for confirmation, then unlocks the fields of the shown row and swaps navigation for the
     * save button; nothing is written until saveEditImageButtonClick runs.
     */
    private void editRecord() {

        if(DataBaseManager.NumberOfRecordsInCol>0){
            AlertDialog.Builder nCollactionDialogBox = new AlertDialog.Builder(this);
            nCollactionDialogBox.setTitle("Edit record");
            nCollactionDialogBox.setIcon(R.mipmap.wornning);
            nCollactionDialogBox.setCancelable(false);
            nCollactionDialogBox.setMessage("Do you like to edit this record?");
            nCollactionDialogBox.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if(searchRequist){
                                helperEnabelRecordActions(false, "ser");
                            }else {
                                helperEnabelRecordActions(false, "edit");
                            }
                            for (int i = 0; i < colomenLables.length; i++) {
                                fieldsName_EditText[i].setEnabled(true);
                            }
                            recordCountTextView.setText("Edit record..");
                            // The arrows are hidden so they cannot move the position during
                            // editing, keeping indexInDB[recCounter] on the row being changed.
                            saveEditImageButton.setVisibility(View.VISIBLE);
                            frwImageButton.setVisibility(View.GONE);
                            backImageButton.setVisibility(View.GONE);


                        }

                    });

            nCollactionDialogBox.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // No restores the actions hidden for the mode in use.
                            if(searchRequist){
                                helperEnabelRecordActions(true, "ser");
                            }else   {
                                helperEnabelRecordActions(true, "edit");
                            }

                            dialog.cancel();

                            return;

                        }

                    });

            nCollactionDialogBox.show();

        }else {
            Toast.makeText(this, "No record to edit!", Toast.LENGTH_SHORT).show();
            return;
        }






    }

    /**
     * Writes every field of the shown row back by its _id, one update call per column, then
     * reloads and redraws the same position.
     */
    public void saveEditImageButtonClick(View view) {

        // checkForFeildsData is true only when all fields are blank, so an edit that empties every
        // field is refused instead of saved.
        if (checkForFeildsData()) {
            Toast.makeText(this, "No record fond to save!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if(DataBaseManager.NumberOfRecordsInCol<1){
                Toast.makeText(this, "No record to edit!", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        for (int i = 0; i < colomenLables.length; i++) {
            String resultCol = colomenLables[i];
            // update binds the value as a parameter, so it is passed as typed.
            String resultText = fieldsName_EditText[i].getText().toString();

            // Every column is written, changed or not, and each call targets
            // indexInDB[recCounter], the row that was on screen when editing began.
            dataBase.update(MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected), resultCol, resultText, indexInDB[recCounter]);
        }
        Toast.makeText(this, "Record saved!", Toast.LENGTH_SHORT).show();
        if(searchRequist){
            helperEnabelRecordActions(true, "ser");
        }else {
            helperEnabelRecordActions(true, "edit");
        }

        // The reload keeps recCounter, so the same position is shown again after saving, unless the
        // edit took the row out of the search result: then the view restarts at the first record.
        getColomnAndEnableFeilds();
        // For example, editing hit 3 of 3 so that it no longer matches the search leaves 2 rows
        // with recCounter at 2, which is then reset to 0.
        if (recCounter >= DataBaseManager.NumberOfRecordsInCol) { recCounter = 0; }
        // getColomnAndEnableFeilds already loaded the rows, but before the clamp; this second load
        // draws the clamped position.
        getDataOnCollection();
        backButtonClick();
        nextButtonClick();
        frwImageButton.setVisibility(View.VISIBLE);
        backImageButton.setVisibility(View.VISIBLE);
        saveEditImageButton.setVisibility(View.GONE);


    }

    /**
     * After a confirmed Yes, removes the shown row by its _id, counts what remains under the same
     * filter, and either clears the screen for an empty result or reloads from the first record.
     */
    private void deleteRecord() {
        if (DataBaseManager.NumberOfRecordsInCol < 1) {
            Toast.makeText(this, "No record to delete!", Toast.LENGTH_SHORT).show();

        } else {
            AlertDialog.Builder nCollactionDialogBox = new AlertDialog.Builder(this);
            // The title uses the one-based position that the counter text shows.
            nCollactionDialogBox.setTitle("Delete record " + (recCounter + 1));
            nCollactionDialogBox.setIcon(R.mipmap.wornning);
            nCollactionDialogBox.setCancelable(false);
            nCollactionDialogBox.setMessage("This record will be deleted.\nAre you sure?.");
            nCollactionDialogBox.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                            String sqlScript = "";
                            if (!searchRequist) {
                                // Both branches issue the same DELETE; they differ only in the
                                // count query that follows, which keeps the search filter when one
                                // is active.
                                String sqlScriptDeleteRecord = "DELETE FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " WHERE _id = " + indexInDB[recCounter] + ";";

                                dataBase.sqlCommand(sqlScriptDeleteRecord, "Record deleted!", null);
                                sqlScript = "SELECT  * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " order By _id;";
                            } else {
                                String sqlScriptDeleteRecord = "DELETE FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " WHERE _id = " + indexInDB[recCounter] + ";";
                                dataBase.sqlCommand(sqlScriptDeleteRecord, "Record deleted!", null);
                                sqlScript = "SELECT * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " WHERE \"" + resultColomen + "\" LIKE '%" + String.valueOf(result).replaceAll("'", "''") + "%' ;";

                            }

                            Cursor myCur = dataBase.select(sqlScript);
                            myCur.moveToFirst();
                            // The new count is stored before the check below, so the other actions
                            // see zero and refuse to act.
                            DataBaseManager.NumberOfRecordsInCol = myCur.getCount();
                            if (!myCur.isClosed()) {
                                myCur.close();
                            }
                            // Nothing remains: the fields are cleared, only Add stays visible and
                            // navigation is hidden, without going through a reload.
                            if(DataBaseManager.NumberOfRecordsInCol<1){
                                for(int i=0;i<colomenLables.length;i++){
                                    fieldsName_EditText[i].setText("");
                                }
                                if (!searchRequist) {
                                    recordCountTextView.setText("No record..");
                                    helperEnabelRecordActions(false, "norec");
                                }else {
                                    recordCountTextView.setText("No record found for \"" + result + "\"");
                                    helperEnabelRecordActions(false, "norec");
                                }
                                frwImageButton.setVisibility(View.GONE);
                                backImageButton.setVisibility(View.GONE);
                                return;
                            }
                            // Restart at the first record, since the deleted position may no
                            // longer exist; deleting record 5 of 5 would otherwise leave
                            // recCounter past the end.
                            recCounter = 0;
                            getColomnAndEnableFeilds();
                            // getColomnAndEnableFeilds has already called getDataOnCollection, so
                            // this loads the same rows a second time.
                            getDataOnCollection();





                        }

                    });

            nCollactionDialogBox.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Toast.makeText(ApplicationContextProvider.getContext(),"Operation canceled!",Toast.LENGTH_SHORT).show();
                            dialog.cancel();

                            return;

                        }

                    });

            nCollactionDialogBox.show();


        }
    }

    public void thePlusImageButtonClick(View view) {
        addNewDataRecord();
    }

    public void theMinaceImageButtonClick(View view) {
        deleteRecord();
    }

    /**
     * Turns the slots into an empty form: fields enabled and cleared, save button shown, arrows
     * hidden; saveNewImageButtonClick performs the insert.
     */
    private void addNewDataRecord() {

        if(searchRequist){
            helperEnabelRecordActions(false, "ser");
        }else {
            helperEnabelRecordActions(false, "add");
        }


        // This hide pass is followed by a show pass over the same slots, so the net state is
        // visible, enabled and empty.
        for (int i = 0; i < colomenLables.length; i++) {
            fieldsNameLables_TextView[i].setVisibility(View.GONE);
            fieldsName_EditText[i].setVisibility(View.GONE);
        }
        //Clear View for new record
        for (int i = 0; i < colomenLables.length; i++) {
            fieldsNameLables_TextView[i].setVisibility(View.VISIBLE);
            fieldsName_EditText[i].setVisibility(View.VISIBLE);
            fieldsName_EditText[i].setEnabled(true);
            fieldsName_EditText[i].setText("");
        }
        recordCountTextView.setText("New record..");
        saveNewImageButton.setVisibility(View.VISIBLE);
        frwImageButton.setVisibility(View.GONE);
        backImageButton.setVisibility(View.GONE);
    }

    /**
     * Builds a column list and a value list from all fields, inserts one row, then reloads and
     * jumps to the last row of the result.
     */
    public void saveNewImageButtonClick(View view) {

        if (checkForFeildsData()) {
            Toast.makeText(this, "No record fond to save!", Toast.LENGTH_SHORT).show();
            return;
        }

        //SQL sntax
        String columns = "";
        String values = "";
        // Column names go in double quotes and values in single quotes with each embedded '
        // doubled, for example O'Neil becomes 'O''Neil'; an empty field is inserted as empty text.
        for (int i = 0; i < colomenLables.length; i++) {
            columns += "\"" + colomenLables[i] + "\",";
            String data = fieldsName_EditText[i].getText().toString().replaceAll("'", "''");
            values += "'" + data + "',";
        }

        String columnList = columns.substring(0, columns.length() - 2);
        String valueList = values.substring(0, values.length() - 2);

        // The success message appears only when insert returns an empty string; the reload below
        // runs either way.
        String insertError = dataBase.insert(MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected), columnList, valueList);
        if (insertError.equals("")) {
            Toast.makeText(this, "New record added!", Toast.LENGTH_SHORT).show();

        }

if(searchRequist){
    helperEnabelRecordActions(true, "ser");
}else {
    helperEnabelRecordActions(true, "add");
}

        // The two loads keep recCounter where it was; it is then set to the last index, for
        // example 5 for 6 rows, and nextButtonClick draws that row, which in the unfiltered view
        // is the one with the highest _id.
        getColomnAndEnableFeilds();
        getDataOnCollection();
        backButtonClick();
        recCounter = DataBaseManager.NumberOfRecordsInCol - 1;
        nextButtonClick();
        frwImageButton.setVisibility(View.VISIBLE);
        backImageButton.setVisibility(View.VISIBLE);
        saveNewImageButton.setVisibility(View.GONE);
    }

    /**
     * Returns true when every shown field is empty or whitespace only and false as soon as one has
     * text, so fields "" and " x" give false. With no shown slots the loop never runs and it
     * returns true.
     */
    private boolean checkForFeildsData() {
        boolean flag = true;
        for (int i = 0; i < colomenLables.length; i++) {
            String data = fieldsName_EditText[i].getText().toString();
            if (!data.trim().equals("")) {
                flag = false;
                break;

            }
        }
        return flag;
    }

    /**
     * Yes closes the activity and No only dismisses the dialog; onBackPressed shows the same
     * dialog, so the back key goes through the same confirmation.
     */
    public void stopImageButtonClick(View view) {
        AlertDialog.Builder nCollactionDialogBox = new AlertDialog.Builder(this);
        nCollactionDialogBox.setTitle("Exit View\\Edit collection");
        nCollactionDialogBox.setIcon(R.mipmap.wornning);
        nCollactionDialogBox.setCancelable(false);
        nCollactionDialogBox.setMessage("Do you like to exit View\\Edit collection mode?");
        nCollactionDialogBox.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();

                        return;
                    }

                });

        nCollactionDialogBox.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        return;

                    }

                });

        nCollactionDialogBox.show();
    }


    /**
     * super.onBackPressed is not called, so the activity closes only through finish in the Yes
     * handler.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder nCollactionDialogBox = new AlertDialog.Builder(this);
        nCollactionDialogBox.setTitle("Exit View\\Edit collection");
        nCollactionDialogBox.setIcon(R.mipmap.wornning);
        nCollactionDialogBox.setCancelable(false);
        nCollactionDialogBox.setMessage("Do you like to exit View\\Edit collection mode?");
        nCollactionDialogBox.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();

                        return;
                    }

                });

        nCollactionDialogBox.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        return;

                    }

                });

        nCollactionDialogBox.show();


    }


}
