/*
 * Builds a new collection, or reshapes an existing one, on a screen of twenty field-label boxes.
 * The intent's tempType extra picks the mode: a template prefills the boxes, "csv" imports a file
 * picked in FileExp, and "edit" loads an existing table. With any other value, one blank field
 * starts the screen and the up and down buttons grow or shrink it. Every collection table holds
 * _id, a column whose name encodes each field's data type, then one TEXT column per field. Edits
 * are built in tempCollection, then swapped in after confirmation.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the long-click listener of all twenty field boxes. A long press opens the
 * data-type dialog, or in edit mode the type-or-delete dialog.
 */
public class newTableColactionActivity extends Activity implements View.OnLongClickListener{

     /**
      * The twenty label boxes in screen order. Boxes 0 to n-1 are the visible ones, and visibility
      * is what the CSV and edit save paths count to learn how many fields exist.
      */
     private EditText[] fieldsName_EditText;
     /**
      * Number of fields shown while the up and down buttons work. It is also written into
      * numberOfFiled, whose text is what createTableInDB and csvImageButtonClick parse back as the
      * field count.
      */
     private int numberOfFiledsCounter;
     private EditText colactionNameEditText,numberOfFiled;
     private ImageButton upButton,downButton;
     private ImageButton csvColImageButton,saveColImageButton;
     /**
      * dataType holds, per box, the position chosen in the spinner list of Text, Number, Date,
      * Time, Email, Web and Parson Name. For example, 2 means Date.
      */
     private int[] feildsDeleted,dataType;
     private DataBaseManager dataBase;
     /**
      * Reloaded with the table list from getTables before each name check and after each create,
      * drop or rename. Name clashes are tested against this list.
      */
     private List<String> spinnerArray = new ArrayList<String>();
     /**
      * tempType holds the mode string from the intent. fileSelectedPath and fileName are the
      * picked CSV file's path and name, as returned by FileExp.
      */
     private String tempType = "",fileSelectedPath,fileName;
     /**
      * Lowest field count the buttons can reach: 1 for a new collection, and the number of
      * existing columns in edit mode, so original fields cannot be hidden.
      */
     private int MINfield;
     /**
      * Trimmed lines of the imported CSV. Index 0 is the header, and csvImageButtonClick
      * overwrites it with the edited labels before saving.
      */
     private String[] copyOfLines;
     private TextView infoTextView,numberOfFieldsTextView;
     /**
      * Set once a table has been created. onBackPressed then finishes without asking, while any
      * field change clears it again.
      */
     private boolean dataSaved = false;
     /**
      * colomenName holds the CSV header split on commas, and its length is the column count each
      * data line must match. colomenLables holds the existing field column names read in edit
      * mode.
      */
     private String[] colomenName,colomenLables;
     /**
      * Snapshot of every row of the edited table, one cell per original field in column order. It
      * is taken in editColTable so the data can be copied into the rebuilt table later.
      */
     private String[][] dataColactionInDB;
     /**
      * Table name captured when editing starts. It is the table dropped on confirmation, and the
      * only existing name a rename may reuse.
      */
     private String orgnalCollectionName ="";

    /**
     * Sets up a full-screen layout, wires the twenty boxes, resets every per-field array, and
     * shows a single default field. It then branches on tempType into a template, the CSV prompt
     * or the edit loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_table_colaction);

        // tempType selects every later branch in this activity, so it is read before any layout
        // state is set.
        Intent myIntent = getIntent();
        if (myIntent != null) {
            tempType = myIntent.getStringExtra("tempType");
        }

        // Exactly twenty boxes exist. Every loop and array below is sized 20, and the CSV import
        // refuses headers with more than 20 names.
        fieldsName_EditText = new EditText[20];
        MINfield = 1;
        dataBase = new DataBaseManager("myCol.db");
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
        colactionNameEditText = (EditText) findViewById(R.id.colactionNameEditText);
        upButton = (ImageButton) findViewById(R.id.upImageButton);
        downButton = (ImageButton) findViewById(R.id.downImageButton);
        numberOfFiled = (EditText) findViewById(R.id.filedNumberEditText);
        csvColImageButton = (ImageButton) findViewById(R.id.csvColImageButton);
        saveColImageButton = (ImageButton) findViewById(R.id.saveColImageButton);
        // The count box is display-only. The up and down buttons are the only way to change it,
        // which keeps its text in step with the visible boxes.
        numberOfFiled.setEnabled(false);
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        numberOfFieldsTextView = (TextView) findViewById(R.id.numberOfFieldsTextView);
        infoTextView = (TextView) findViewById(R.id.infoTextView);

        // Each box gets the long-click listener, so onLongClick can work out the field index from
        // the view id.
        for (EditText aFieldsName_EditText : fieldsName_EditText) {
            aFieldsName_EditText.setOnLongClickListener(this);
        }

        dataType = new int[20];
        // -1 = field kept, 1 = field marked for delete
        feildsDeleted = new int[20];
        // Every box starts hidden, with capitalised-word text input, type 0 (Text) and not marked
        // for delete. The templates and the edit loader then reveal only the boxes they fill.
        for (int k = 0; k < 20; k++) {
            fieldsName_EditText[k].setVisibility(View.GONE);
            fieldsName_EditText[k].setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            dataType[k] = 0;
            feildsDeleted[k] = -1;
        }

        // The default screen shows box 0 labelled "Label for field 1" with a count of 1. A
        // template or the edit loader overwrites this below.
        numberOfFiledsCounter  = MINfield;
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setText("Label for field "+String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setVisibility(View.VISIBLE);

        // The template branches run after the default setup, so each one overwrites box 0 and the
        // count, and hides the up and down controls.
        if(tempType.equals("software")){createSoftwareTemplet();}
        if(tempType.equals("home")){  createHomeTemplet();}
        if(tempType.equals("book")){createBookTemplet();}
        if(tempType.equals("car")){createCarTemplet();}
        // In CSV mode the user must confirm the import before the file picker opens. Answering No
        // closes the activity with nothing created.
        if(tempType.equals("csv")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("CSV file import");
            builder.setIcon(R.mipmap.wornning);
            builder.setCancelable(false);
            builder.setMessage("Do you like to create a collection by importing a CSV file?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    importCSVfile();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
        // Edit mode runs last, after the default single field was shown. editColTable hides all
        // boxes again before revealing the existing columns.
        if(tempType.equals("edit")) {editColTable();}
    }
//---------------------------------------------------------------------------------------------------------
    private void importCSVfile() {
        // Opens the FileExp file picker. Request code 2 is the value onActivityResult checks
        // before reading the chosen path.
        Intent intent = new Intent(ApplicationContextProvider.getContext(), FileExp.class);
        startActivityForResult(intent,2);
    }
//---------------------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the picked file from FileExp. An empty fileSelectedPath is treated as a cancelled
        // pick: the user sees a toast and the activity closes. Any other path goes on to be read
        // and parsed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            fileSelectedPath = data.getStringExtra("fileSelectedPath");
            fileName= data.getStringExtra("fileName");
        }
        if(fileSelectedPath.equals("")){
            Toast.makeText(this, "Imported csv file canceled.", Toast.LENGTH_LONG).show();
            finish();
        }else {
            preparAndImportData();
        }
    }
//---------------------------------------------------------------------------------------------------------
    private void preparAndImportData() {
       // Reads the whole CSV file, trims each line, and joins the lines with newlines before
       // splitting them again. Read errors are shown in a toast and leave the screen as it is.
       if (!fileSelectedPath.equals("")) {
            try {
               StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(fileSelectedPath));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line.trim());
                    text.append('\n');
                }
                br.close();
                // String.split drops trailing empty strings. A file of only blank lines, such as
                // "\n\n", therefore splits to length 0, while an empty file gives text length 0,
                // and both reach the no-data dialog. Blank lines between data lines stay as empty
                // entries.
                copyOfLines = text.toString().split("\n");
                if(copyOfLines.length < 1 || text.length() == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("CSV");
                    builder.setIcon(R.mipmap.wornning);
                    builder.setCancelable(false);
                    builder.setMessage("No data found in csv file.\nPlease fix and retry.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }else {
                    createCSVTemplet();
                }
            } catch (Exception e) {
                Toast.makeText(this,"ERROR Import CSV\n"+e, Toast.LENGTH_LONG).show();
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private void createCSVTemplet(){
        // Uses the header line as the field labels. The default split drops trailing empty names,
        // so the header "a,b," yields two fields.
        colomenName = copyOfLines[0].split(",");
        // Twenty boxes is the hard limit, so a wider header ends the import after the dialog.
        if(colomenName.length > 20){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("CSV");
            builder.setIcon(R.mipmap.wornning);
            builder.setCancelable(false);
            builder.setMessage("Fields are more than 20.\nPlease fix and retry.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }else {
            // Shows one box per header name. The count is fixed to the header length, and the up
            // and down controls are hidden below so it cannot change before saving.
            numberOfFiledsCounter = colomenName.length;
            for (int k = 0; k < colomenName.length; k++) {
                numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                fieldsName_EditText[k].setText(colomenName[k]);
                fieldsName_EditText[k].setVisibility(View.VISIBLE);
            }
            upButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            numberOfFiled.setVisibility(View.GONE);
            numberOfFieldsTextView.setVisibility(View.GONE);
            // The collection name is the file name minus its last four characters, for example
            // "parts.csv" becomes "parts".
            String clName = fileName.substring(0, fileName.length() - 4);
            // Names starting with a digit are rejected on save, so they get a "No_" prefix, for
            // example "9items" becomes "No_9items".
            if(Character.isDigit(clName.charAt(0))){clName = "No_"+clName;}
            colactionNameEditText.setText(clName);
            infoTextView.setText("Enter Collection name and edit fields if required for imported csv file.\n"+infoTextView.getText());
            // Swaps the plain save button for the CSV button, so saving runs csvImageButtonClick,
            // which also inserts the rows.
            saveColImageButton.setVisibility(View.GONE);
            csvColImageButton.setVisibility(View.VISIBLE);
        }
    }
//---------------------------------------------------------------------------------------------------------
    private void createCarTemplet() {

        // Vehicle template with seven fields. Service Date and Due Date are set to type 2 (Date)
        // and Kilometer to type 1 (Number), and the up and down controls are hidden so the count
        // stays at 7.
        numberOfFiledsCounter = 7;
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setText("Service Description");
        fieldsName_EditText[0].setVisibility(View.VISIBLE);
        fieldsName_EditText[1].setText("Service Date");
        fieldsName_EditText[1].setVisibility(View.VISIBLE);
        dataType[1] =2;
        fieldsName_EditText[2].setText("Auto Parts");
        fieldsName_EditText[2].setVisibility(View.VISIBLE);
        fieldsName_EditText[3].setText("Price");
        fieldsName_EditText[3].setVisibility(View.VISIBLE);
        fieldsName_EditText[4].setText("Due Date");
        fieldsName_EditText[4].setVisibility(View.VISIBLE);
        dataType[4] =2;
        fieldsName_EditText[5].setText("Kilometer");
        fieldsName_EditText[5].setVisibility(View.VISIBLE);
        dataType[5] =1;
        fieldsName_EditText[6].setText("Remarks");
        fieldsName_EditText[6].setVisibility(View.VISIBLE);
        dataSaved = false;
        numberOfFieldsTextView.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.GONE);
        numberOfFiled.setVisibility(View.GONE);
        colactionNameEditText.setText("Vehicle Collection");
    }
//---------------------------------------------------------------------------------------------------------
    private void createBookTemplet() {
        // Book template with eight fields. Publication Date is type 2 (Date), Pages and ISBN are
        // type 1 (Number), and Author is type 6 (Parson Name) in the spinner list.
        numberOfFiledsCounter = 8;
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setText("Book Title");
        fieldsName_EditText[0].setVisibility(View.VISIBLE);
        fieldsName_EditText[1].setText("Publication Date");
        fieldsName_EditText[1].setVisibility(View.VISIBLE);
        dataType[1] =2;
        fieldsName_EditText[2].setText("Format");
        fieldsName_EditText[2].setVisibility(View.VISIBLE);
        fieldsName_EditText[3].setText("Pages");
        fieldsName_EditText[3].setVisibility(View.VISIBLE);
        dataType[3] =1;
        fieldsName_EditText[4].setText("Publisher");
        fieldsName_EditText[4].setVisibility(View.VISIBLE);
        fieldsName_EditText[5].setText("ISBN");
        fieldsName_EditText[5].setVisibility(View.VISIBLE);
        dataType[5] =1;
        fieldsName_EditText[6].setText("Author");
        fieldsName_EditText[6].setVisibility(View.VISIBLE);
        dataType[6] =6;
        fieldsName_EditText[7].setText("Remarks");
        fieldsName_EditText[7].setVisibility(View.VISIBLE);
        dataSaved = false;
        numberOfFieldsTextView.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.GONE);
        numberOfFiled.setVisibility(View.GONE);
        colactionNameEditText.setText("Books Collection");

    }
//---------------------------------------------------------------------------------------------------------
    private void createHomeTemplet() {
        // Home template with four text fields. The count is fixed at 4 and the collection name is
        // prefilled.
        numberOfFiledsCounter = 4;
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setText("Item Name");
        fieldsName_EditText[0].setVisibility(View.VISIBLE);
        fieldsName_EditText[1].setText("Item Brand");
        fieldsName_EditText[1].setVisibility(View.VISIBLE);
        fieldsName_EditText[2].setText("Item Location");
        fieldsName_EditText[2].setVisibility(View.VISIBLE);
        fieldsName_EditText[3].setText("Remarks");
        fieldsName_EditText[3].setVisibility(View.VISIBLE);
        dataSaved = false;
        numberOfFieldsTextView.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.GONE);
        numberOfFiled.setVisibility(View.GONE);
        colactionNameEditText.setText("Home Collection");
    }
//---------------------------------------------------------------------------------------------------------
    private void createSoftwareTemplet() {
        // Software template with five text fields. The count is fixed at 5 and the collection name
        // is prefilled.
        numberOfFiledsCounter = 5;
        numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
        fieldsName_EditText[0].setText("Software Name");
        fieldsName_EditText[0].setVisibility(View.VISIBLE);
        fieldsName_EditText[1].setText("Software Type");
        fieldsName_EditText[1].setVisibility(View.VISIBLE);
        fieldsName_EditText[2].setText("License Key");
        fieldsName_EditText[2].setVisibility(View.VISIBLE);
        fieldsName_EditText[3].setText("DVD Collection Number");
        fieldsName_EditText[3].setVisibility(View.VISIBLE);
        fieldsName_EditText[4].setText("Remarks");
        fieldsName_EditText[4].setVisibility(View.VISIBLE);
        dataSaved = false;
        numberOfFieldsTextView.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.GONE);
        numberOfFiled.setVisibility(View.GONE);
        colactionNameEditText.setText("Software Collection");
    }
//---------------------------------------------------------------------------------------------------------
    public void upButtonClick(View view) {
        // Shows one more field box. The counter is clamped to MINfield..19, then the box at that
        // index is revealed and labelled, and the counter goes up by one.
        dataSaved = false;

        // A counter of 20 becomes 19, so box 19 is shown and relabelled again rather than indexing
        // past the array.
        if (numberOfFiledsCounter > 19) {
            numberOfFiledsCounter = 19;
        }
        if (numberOfFiledsCounter < MINfield) {
            numberOfFiledsCounter = MINfield;
        }
        // After the clamps, this only fails when MINfield exceeds 19. With MINfield 20 (an edited
        // table of twenty columns), the counter goes 19 and then back to 20, and no box is added.
        if (numberOfFiledsCounter > MINfield - 1 && numberOfFiledsCounter < 20) {
            switch (numberOfFiledsCounter) {
                // Index 0 is never revealed here. Box 0 is shown in onCreate or by the template or
                // loader.
                case 0: {
                    break;
                }
                // Each case reveals the box at the current count. For example, a count of 3 shows
                // box index 3 labelled "Label for field 4", sets the count box to 4, and moves the
                // counter to 4.
                case 1: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 2: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 3: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 4: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 5: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 6: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 7: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 8: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 9: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 10: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 11: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 12: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 13: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 14: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 15: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 16: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 17: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 18: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
                case 19: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.VISIBLE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter + 1));
                    fieldsName_EditText[numberOfFiledsCounter].setText("Label for field "+String.valueOf(numberOfFiledsCounter + 1));
                    numberOfFiledsCounter++;
                    break;
                }
            }
        }

       // In edit mode, every box from the first new index onward turns blue. This separates added
       // fields from the original ones, and setInputDelete only toggles boxes below
       // colomenLables.length.
       if(tempType.equals("edit")) {
           for (int k = MINfield; k < fieldsName_EditText.length; k++) {
              fieldsName_EditText[k].setTextColor(Color.BLUE);
           }
       }
    }
//---------------------------------------------------------------------------------------------------------
    public void downButtonClick(View view) {
        // Hides the last shown box, never going below MINfield. For example, a count of 5 drops to
        // 4, box index 4 is hidden, the count box shows 4, and the counter ends at 4.
        dataSaved = false;
        numberOfFiledsCounter--; // the cases below take the index of the last field shown
        // At the minimum, the counter returns to MINfield here. With MINfield 1, the case hides
        // box 1 (already hidden), shows count 1, and the counter ends at 1, so box 0 stays
        // visible.
        if (numberOfFiledsCounter > 19) {
            numberOfFiledsCounter = 19;
        }
        if (numberOfFiledsCounter < MINfield) {
            numberOfFiledsCounter =MINfield;
        }
        if (numberOfFiledsCounter > MINfield - 1 && numberOfFiledsCounter < 20) {
            switch (numberOfFiledsCounter) {
                case 0:{break;}
                // Writing the index as the count works because the index of the last shown box
                // equals the new field count.
                case 1: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 2: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 3: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 4: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 5: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 6: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 7: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 8: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 9: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 10: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 11: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 12: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 13: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 14: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 15: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 16: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 17: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 18: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }
                case 19: {
                    fieldsName_EditText[numberOfFiledsCounter].setVisibility(View.GONE);
                    numberOfFiled.setText(String.valueOf(numberOfFiledsCounter));
                    numberOfFiledsCounter--;
                    break;
                }

            }
            numberOfFiledsCounter++; // back to the number of fields shown
        }
    }
    //---------------------------------------------------------------------------------------------------------
    public void csvImageButtonClick(View view) {
        // Saves an imported CSV. It rebuilds the header from the edited labels, checks the
        // collection name and the field names, creates the table with the stored type column, and
        // inserts each data line whose column count matches the header. It ends with a result
        // dialog that closes the activity.
        boolean done = false;
        // The header entry is rebuilt from every visible box in order, so edited labels replace
        // the file's original names.
        copyOfLines[0] = "";
            for (EditText aFieldsName_EditText : fieldsName_EditText) {
                if (aFieldsName_EditText.getVisibility() == View.VISIBLE) {
                    copyOfLines[0] = copyOfLines[0] + aFieldsName_EditText.getText().toString().trim() + ",";
                }
            }
            // Removes the trailing comma left by the loop, for example "A,B," becomes "A,B".
            copyOfLines[0] = copyOfLines[0].substring(0, copyOfLines[0].length() - 1);
            // Spaces become underscores for the table name, and the name must be non-empty and
            // must not start with a digit.
            String name = colactionNameEditText.getText().toString().trim().replaceAll(" ", "_");
            if (!name.isEmpty() && !name.equals("") && !Character.isDigit(name.charAt(0))) {
                spinnerArray.clear();
                String command = "select name FROM sqlite_master WHERE type='table' ORDER BY name";
                spinnerArray = dataBase.getTables(command);

                // Existing tables are matched in upper case with spaces, for example "my_parts" is
                // looked up as "MY PARTS".
                if (spinnerArray.contains(name.replaceAll("_", " ").toUpperCase())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Collection name!");
                    builder.setIcon(R.mipmap.wornning);
                    builder.setCancelable(false);
                    builder.setMessage("This collection name " + name.replaceAll("_", " ").toUpperCase() + " exist in DB.\nPlease provide new unique name!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // The field count comes from the count box text, which createCSVTemplet set to
                    // the header length.
                    String[] feildsName = new String[Integer.valueOf(numberOfFiled.getText().toString())];
                    for (int k = 0; k < feildsName.length; k++) {

                        feildsName[k] = fieldsName_EditText[k].getText().toString().trim();
                        if (feildsName[k].isEmpty() || feildsName[k].equals("") || Character.isDigit(feildsName[k].charAt(0))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Field name " + (k + 1));
                            builder.setIcon(R.mipmap.wornning);
                            builder.setCancelable(false);
                            builder.setMessage("Field name can not be empty or duplicate or start with digit! Check and retry.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                            done = true;
                            break;
                        }
                    }
                    if (done) {
                        return;
                    }
                    // A second copy of the labels is kept because feildsName is reused below for
                    // the split data values, while feildsName2 keeps the column names for each
                    // insert.
                    String[] feildsName2 = new String[Integer.valueOf(numberOfFiled.getText().toString())];
                    for (int i = 0; i < feildsName2.length; i++) {
                        feildsName2[i] = fieldsName_EditText[i].getText().toString().trim();
                    }
                    // Compares every pair case-insensitively, so "Price" and "price" count as
                    // duplicates and stop the save.
                    for (int i = 0; i < feildsName2.length - 1; i++) {
                        for (int j = i + 1; j < feildsName2.length; j++) {
                            if (feildsName2[i].toLowerCase().equals(feildsName2[j].toLowerCase()) && i != j) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Duplicate field name");
                                builder.setIcon(R.mipmap.wornning);
                                builder.setCancelable(false);
                                builder.setMessage("Found duplicate field name : " + feildsName2[i].toUpperCase() + "\nPlease fix and retry.");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                                done = true;
                                break;
                            }
                        }
                        if (done) {
                            break;
                        }
                    }
                    if (done) {
                        return;
                    }

                    // Each label is wrapped in double quotes with inner double quotes doubled, for
                    // example My "X" becomes "My ""X""", so any text can be a column name.
                    String columoms = "";
                    for (String aFeildsName : feildsName) {
                        columoms += "\"" + aFeildsName.replace("\"", "\"\"") + "\""+" TEXT , ";
                    }

                    // All twenty dataType entries are joined with underscores, whatever the field
                    // count, for example "0_2_0_..." with twenty numbers. editColTable later reads
                    // only as many entries as there are fields.
                    String dType="";
                    for(int t:dataType){ dType += t+"_";  }
                    // Removing two characters drops the final ", " after the last column. For
                    // example, the Home template gives (_id INTEGER PRIMARY KEY AUTOINCREMENT,
                    // "0_0_..." TEXT, "Item Name" TEXT , ... "Remarks" TEXT ).
                    String CreateTable = "CREATE TABLE " + MainActivity.quoteIdentifier(name) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, \""+dType.substring(0, dType.length() - 1)+"\" TEXT, "+ columoms.substring(0, columoms.length() - 2) + ");";
                    // If the table cannot be created, the import is abandoned and the activity
                    // closes.
                    if(!dataBase.sqlCommand(CreateTable, "Collection Created as " + name.toUpperCase().replaceAll("_", " "), null)){
                        Toast.makeText(this, "Can not create collection for imported csv file.", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                       // Once the table exists, dataSaved stops onBackPressed from offering to
                       // create it again.
                       dataSaved = true;
                        spinnerArray.clear();
                        spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");

                        // A file holding only the header still leaves the new empty table in
                        // place.
                        if(copyOfLines.length<2){
                            Toast.makeText(this, "File "+fileName+" contain no data. Only collection table created!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        List<String> msg = new ArrayList<String>();
                        int count = 0;
                        for (int i = 1; i < copyOfLines.length; i++) {

                            // The -1 limit keeps trailing empty values, for example "1,2," gives
                            // three parts. The header split above does not keep them.
                            feildsName = copyOfLines[i].trim().split(",", -1);
                            // Lines whose part count differs from the header's name count are
                            // skipped and listed in the result dialog. A blank line gives one part
                            // and is skipped unless the header has a single name.
                            if (feildsName.length != colomenName.length) {
                                msg.add("Line: " + (i + 1) + " skipped!");
                            } else {

                                String feildsValues = "", columomsNamesFileds = "";
                                for (int k = 0; k < feildsName.length; k++) {
                                    // Column names are double-quoted and values single-quoted,
                                    // with embedded quotes doubled.
                                    columomsNamesFileds += "\"" + feildsName2[k].replace("\"", "\"\"") + "\",";
                                    feildsValues += "'" + feildsName[k].replaceAll("'", "''") + "',";
                                }
                                // Cutting two characters removes the trailing comma and the last
                                // closing quote of both lists before they go to insert.
                                columomsNamesFileds = columomsNamesFileds.substring(0, columomsNamesFileds.length() - 2);
                                feildsValues = feildsValues.substring(0, feildsValues.length() - 2);

                                // Only lines that reach this insert are added to the imported-line
                                // total shown at the end.
                                dataBase.insert(MainActivity.quoteIdentifier(name), columomsNamesFileds, feildsValues);
                                count++;
                            }
                        }

                        // The result dialog lists the skipped lines and the imported count. Its Ok
                        // button closes the activity.
                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        View promptView = layoutInflater.inflate(R.layout.prompts_import_result, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setView(promptView);

                        final TextView textViewResult = (TextView) promptView.findViewById(R.id.textViewResult);
                        builder.setCancelable(false).setTitle("Import result").setIcon(R.mipmap.newtable).setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        );
                        final AlertDialog alert = builder.create();
                        if (msg.size() != 0) {
                            textViewResult.setText("File: "+fileName +" imported!\n\nCollection created as: "+name.toUpperCase().replaceAll("_", " ")+"\n\nError found in csv file:\n");
                            for (int i = 0; i < msg.size(); i++) {
                                textViewResult.setText(textViewResult.getText() + msg.get(i) + "\n");
                            }
                        }else {
                            textViewResult.setText("File: " + fileName + " imported!\n\nCollection created as: " + name.toUpperCase().replaceAll("_", " ") +"\n\nNo error found in csv file.\n");
                        }
                        // The total counts lines passed to insert, not rows confirmed by the
                        // database.
                        textViewResult.setText(textViewResult.getText()+"\nTotal lines imported: "+count);
                        alert.show();
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Collection name!");
                builder.setIcon(R.mipmap.wornning);
                builder.setCancelable(false);
                builder.setMessage("Collection name must not be empty or start with digit! check and retry.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
                });
                builder.show();
            }
        }
    //---------------------------------------------------------------------------------------------------------
    public void saveImageButtonClick(View view) {
        // In edit mode, saving rebuilds the table through tempCollection. Otherwise it reuses the
        // back-press flow, which asks to create the collection unless it is already saved.
        if(tempType.equals("edit")) {
            createTempTableInDB("tempCollection");
        }else {onBackPressed();}
    }
//---------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // CSV mode only asks whether to cancel. Creation there happens from the CSV button, never
        // from this prompt.
        if(tempType.equals("csv")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Import csv file!");
            builder.setIcon(R.mipmap.csv);
            builder.setCancelable(false);
            builder.setMessage("Do you like to cancel import operation?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
            return;}

        // Cancelling an edit drops tempCollection, so a half-built copy from an earlier save
        // attempt is not left behind.
        if(tempType.equals("edit")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Collection setting");
            builder.setIcon(R.mipmap.editcoltable);
            builder.setCancelable(false);
            builder.setMessage("Do you like to cancel this operation?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dataBase.sqlCommand("DROP TABLE IF EXISTS TEMPCOLLECTION", "Canceling operation..", DataBaseManager.collactionNameSelected + ";");
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {

            // An unsaved new collection is offered for creation. No closes the screen without
            // creating anything.
            if (dataSaved) {
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Create new collection!");
                builder.setIcon(R.mipmap.savealart);
                builder.setCancelable(false);
                builder.setMessage("Do you like to create this collection?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        createTableInDB();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
                builder.show();
            }
        }
    }
//---------------------------------------------------------------------------------------------------------
    private void createTableInDB() {
        // Creates a new collection from the visible labels. It validates the name and checks that
        // it is unused, rejects empty, digit-led or case-insensitive duplicate labels, and creates
        // the table with the type column. On success it finishes the activity.
        String name = colactionNameEditText.getText().toString().trim().replaceAll(" ", "_");
        if (!name.isEmpty() && !name.equals("") && !Character.isDigit(name.charAt(0))) {
            spinnerArray.clear();
            String command = "select name FROM sqlite_master WHERE type='table' ORDER BY name";
            spinnerArray = dataBase.getTables(command);

            // Existing names are compared in upper case with spaces, the same way
            // csvImageButtonClick compares them.
            if (spinnerArray.contains(name.replaceAll("_", " ").toUpperCase())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Collection name!");
                builder.setIcon(R.mipmap.wornning);
                builder.setCancelable(false);
                builder.setMessage("This collection name " + name.replaceAll("_", " ").toUpperCase() + " exist in DB.\nPlease provide new unique name!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // The field count is parsed from the count box, which the up and down buttons and
                // the templates keep equal to the number of visible boxes.
                String[] feildsName = new String[Integer.valueOf(numberOfFiled.getText().toString())];
                for (int k = 0; k < feildsName.length; k++) {

                    feildsName[k] = fieldsName_EditText[k].getText().toString().trim();
                    if (feildsName[k].isEmpty() || feildsName[k].equals("") || Character.isDigit(feildsName[k].charAt(0))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Field name " + (k + 1));
                        builder.setIcon(R.mipmap.wornning);
                        builder.setCancelable(false);
                        builder.setMessage("Field name can not be empty or duplicate or start with digit! Check and retry.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        return;
                    }
                }
                // The labels are read again into a second array for the pairwise duplicate check.
                String[] feildsName2 = new String[Integer.valueOf(numberOfFiled.getText().toString())];
                for (int i = 0; i < feildsName2.length; i++) {
                    feildsName2[i] = fieldsName_EditText[i].getText().toString().trim();
                }
                // Pairs are compared case-insensitively. For example, "Remarks" and "remarks" stop
                // the save with a dialog.
                for (int i = 0; i < feildsName2.length - 1; i++) {
                    for (int j = i + 1; j < feildsName2.length; j++) {

                        if (feildsName2[i].toLowerCase().equals(feildsName2[j].toLowerCase()) && i != j) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Duplicate field name");
                            builder.setIcon(R.mipmap.wornning);
                            builder.setCancelable(false);
                            builder.setMessage("Found duplicate field name : " + feildsName2[i].toUpperCase() + "\nPlease fix and retry.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                            return;
                        }
                    }
                }
                // Each label becomes a double-quoted TEXT column with inner double quotes doubled.
                String columoms = "";
                for (String aFeildsName : feildsName) {
                    columoms += "\"" + aFeildsName.replace("\"", "\"\"") + "\""+" TEXT , ";
                }

                    // The type column name joins all twenty dataType values, for example the
                    // Vehicle template gives "0_2_0_0_2_1_0_0_0_0_0_0_0_0_0_0_0_0_0_0".
                    String dType="";
                    for(int t:dataType){ dType += t+"_";  }
                 // _id comes first and the type column second. editColTable depends on this order
                 // when it reads column 1 as types and columns from 2 onward as fields.
                 String CreateTable = "CREATE TABLE " + MainActivity.quoteIdentifier(name) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, \""+dType.substring(0, dType.length() - 1)+"\" TEXT, "+ columoms.substring(0, columoms.length() - 2) + ");";

                // A failed create leaves the screen open for changes. Success marks the data
                // saved, refreshes the table list and closes the screen.
                if(!dataBase.sqlCommand(CreateTable, "Collection Created as " + name.toUpperCase().replaceAll("_", " "), null)){
                    Toast.makeText(this, "Can not create collection. \nSomething wrong!", Toast.LENGTH_SHORT).show();
                }else {
                    dataSaved = true;
                    spinnerArray.clear();
                    spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
                    finish();
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Collection name!");
            builder.setIcon(R.mipmap.wornning);
            builder.setCancelable(false);
            builder.setMessage("Collection name must not be empty or start with digit! check and retry.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
            });
            builder.show();
        }
    }
//=============================================================================================================
//================================================ Edit Collection ============================================
//=============================================================================================================
    private void editColTable() {

        // Loads the selected table for editing. It shows one box per existing field with its
        // stored type, sets MINfield to that count, and copies every row into dataColactionInDB
        // for the rebuild.
        for (int i = 0; i< 20; i++) { fieldsName_EditText[i].setVisibility(View.GONE);}
         // The original name is kept separately because the user may rename the collection in the
         // name box.
         orgnalCollectionName = DataBaseManager.collactionNameSelected;
        try {
            // Ordering by _id keeps the snapshot rows in insertion order.
            String command = "SELECT  * FROM " + MainActivity.quoteIdentifier(DataBaseManager.collactionNameSelected) + " order By _id;";
            // The table name is shown upper-cased with spaces. On save, the spaces turn back into
            // underscores.
            colactionNameEditText.setText(DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase());
            Cursor cursor = dataBase.select(command);
            // Both static counts are read later. The record count sizes the copy in
            // createTempTableInDB.
            DataBaseManager.NumberOfColomnInCol = cursor.getColumnCount();
            DataBaseManager.NumberOfRecordsInCol = cursor.getCount();
            // Two columns are skipped: _id and the type column. A table with five columns
            // therefore has three fields.
            colomenLables = new String[DataBaseManager.NumberOfColomnInCol-2];
            // Making the existing field count the minimum stops the down button from hiding
            // original fields.
            MINfield = colomenLables.length;

            cursor.moveToFirst();
            // The type column's name is split back into numbers. For example, "0_2_1" gives types
            // Text, Date and Number for fields 0 to 2.
            String[] storedTypes = cursor.getColumnName(1).split("_");
            for(int i=0; i<colomenLables.length;i++) {
                colomenLables[i]= cursor.getColumnName(i+2) ;
                fieldsName_EditText[i].setText(colomenLables[i]);
                // Only the first colomenLables.length entries are used, so a twenty-entry string
                // from a new collection still maps field by field.
                dataType[i] = Integer.parseInt(storedTypes[i]);
                fieldsName_EditText[i].setVisibility(View.VISIBLE);
                fieldsName_EditText[i].setEnabled(true);
                cursor.moveToNext();
            }
            if(!cursor.isClosed()) { cursor.close(); }

            // One row per record and one cell per original field, filled by looking up each column
            // by its label.
            dataColactionInDB =  new String[DataBaseManager.NumberOfRecordsInCol][colomenLables.length];
            Cursor cursor2 = dataBase.select(command);
            cursor2.moveToFirst();
            if(cursor2.getCount()>0) {
                for (int r = 0; r < cursor2.getCount(); r++) {
                    for (int c=0; c <colomenLables.length; c++) {
                        dataColactionInDB[r][c] = cursor2.getString(cursor2.getColumnIndex(colomenLables[c]));
                    }
                    cursor2.moveToNext();
                }
            }
            if(!cursor2.isClosed()) {  cursor2.close();   }

        }catch(Exception e){
            // Any failure while loading drops a leftover tempCollection, reports the error and
            // closes the screen.
            String command2 = "DROP TABLE IF EXISTS TEMPCOLLECTION";
            dataBase.sqlCommand(command2, "Checking collection..",DataBaseManager.collactionNameSelected+";");
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 001 :\n"+e, Toast.LENGTH_LONG).show();
            finish(); return;
        }
        //-----------------------------------------------------------------------------------------------------------------------------
        numberOfFiled.setText(String.valueOf(colomenLables.length));
        // Edit mode switches from the CSV button back to the plain save button, which calls
        // createTempTableInDB.
        infoTextView.setText("User can rename the collection, add more fields, delete fields and edit input type for a field\nLong press on a field to select data type or delete.\nIf a field deleted all data on that field will be lost.");
        saveColImageButton.setVisibility(View.VISIBLE);
        csvColImageButton.setVisibility(View.GONE);
    }
//----------------------------------------------------------------------------------------------------------------------
    private void createTempTableInDB(String tabName) {
        try {
            // Any earlier tempCollection is dropped first, so the CREATE TABLE below does not meet
            // an existing table.
            String command = "DROP TABLE IF EXISTS " + tabName;
            dataBase.sqlCommand(command, "Checking collection..", DataBaseManager.collactionNameSelected + ";");

            spinnerArray.clear();
            command = "select name FROM sqlite_master WHERE type='table' ORDER BY name";
            spinnerArray = dataBase.getTables(command);

            String name = tabName.trim().replaceAll(" ", "_");

            // The field count is recounted from visible boxes, since the up and down buttons may
            // have added or hidden new fields.
            numberOfFiledsCounter = 0;
            for(EditText f2 : fieldsName_EditText){
                if( f2.getVisibility() == View.VISIBLE){numberOfFiledsCounter++;}
            }

            String[] feildsName = new String[numberOfFiledsCounter];
            int countDeleted = 0;
            // Red text is what setInputDelete sets on marked fields, so this counts fields marked
            // for delete.
            for (int k=0; k<numberOfFiledsCounter; k++){
                if(fieldsName_EditText[k].getCurrentTextColor()== Color.RED){countDeleted++;}
            }

            // At least one field must stay, otherwise the rebuilt table would have no field
            // columns.
            if(countDeleted == numberOfFiledsCounter) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Fields deletion");
                builder.setIcon(R.mipmap.wornning);
                builder.setCancelable(false);
                builder.setMessage("All fields marked for deletion.\nAt lest one should not be marked.\nPlease check and retry.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
                });
                builder.show();
                return;
            }
            // Only kept fields (feildsDeleted -1) become columns. Marked fields keep their label
            // text in feildsName so the checks below still run over every visible box.
            String columoms = "";
            for (int k=0; k < feildsName.length; k++) {
                if (feildsDeleted[k] == -1) {
                    feildsName[k] = fieldsName_EditText[k].getText().toString().trim();
                    columoms += "\"" + feildsName[k].replace("\"", "\"\"") + "\"" + " TEXT , ";
                }
                // A marked field's text reads "label (marked for delete)", so it passes the empty
                // and digit checks and does not equal its own original name.
                if (feildsDeleted[k] == 1) { feildsName[k] = fieldsName_EditText[k].getText().toString().trim(); }
            }

           // Rejects any empty or digit-led label among the visible fields, marked ones included.
           for (int k=0; k < feildsName.length; k++) {
                if (feildsName[k].isEmpty() || feildsName[k].equals("") || Character.isDigit(feildsName[k].charAt(0))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Field name " + (k + 1));
                    builder.setIcon(R.mipmap.wornning);
                    builder.setCancelable(false);
                    builder.setMessage("Field name can not be empty or duplicate or start with digit! Check and retry.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    return;
                }
            }

            // Duplicates are checked case-insensitively across all visible labels.
            for (int i = 0; i < feildsName.length - 1; i++) {
                for (int j = i + 1; j < feildsName.length; j++) {

                    if (feildsName[i].toLowerCase().equals(feildsName[j].toLowerCase()) && i != j) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Duplicate field name");
                        builder.setIcon(R.mipmap.wornning);
                        builder.setCancelable(false);
                        builder.setMessage("Found duplicate field name : " + feildsName[i].toUpperCase() + "\nPlease fix and retry.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        return;
                    }
                }
            }
            // Types are written only for kept fields. For example, original fields A, B, C plus a
            // new D with types 0, 2, 0, 1 and B deleted give "0_0_1".
            String dType="";
            for (int k=0; k < feildsName.length; k++) { if (feildsDeleted[k] == -1) { dType += dataType[k]+"_"; } }
            // The temporary table gets the same layout as a new collection: _id, the type column,
            // then the kept fields as TEXT columns.
            String CreateTable = "CREATE TABLE " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, \""+dType.substring(0, dType.length() - 1)+"\" TEXT, "+ columoms.substring(0, columoms.length() - 2) + ");";

            // If creation fails, the temporary table is dropped and the table list reloaded before
            // the screen closes.
            if(!dataBase.sqlCommand(CreateTable, "Modifying collection..", null)){
                Toast.makeText(this, "Can not create collection. \nSomething wrong!", Toast.LENGTH_SHORT).show();
                String command2 = "DROP TABLE IF EXISTS " + tabName;
                dataBase.sqlCommand(command2, "Canceling operation..", DataBaseManager.collactionNameSelected + ";");
                spinnerArray.clear();
                command = "select name FROM sqlite_master WHERE type='table' ORDER BY name";
                spinnerArray = dataBase.getTables(command);
                finish();
            }else {
                dataSaved = true;
                spinnerArray.clear();
                spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
                //----------------------------- copy data to temp ------------------------------------------------------
                String[][] dataColactionInTemp = new String[DataBaseManager.NumberOfRecordsInCol][feildsName.length];
                // The copy has one cell per visible field. Original columns take the snapshot
                // values and new fields get "". For example, fields A, B, C plus D give rows like
                // (a, b, c, "").
                for (int r = 0; r< dataColactionInTemp.length; r++) {
                    for (int c=0; c <dataColactionInTemp[r].length; c++) {
                        // Indices beyond the original column count belong to fields added with the
                        // up button, which have no stored data.
                        if(c < dataColactionInDB[r].length) {
                            dataColactionInTemp[r][c] = dataColactionInDB[r][c];
                        }else {
                            dataColactionInTemp[r][c] = "";
                        }
                    }
                }

                // The insert column list takes kept fields only, each single-quoted with inner
                // single quotes doubled.
                String feildsValues = "", columomsNamesFileds = "";
                for (int k=0; k < feildsName.length; k++) {
                    if (feildsDeleted[k] == -1) {
                        columomsNamesFileds += "'" + feildsName[k].replace("'", "''") + "',";
                        }
                }

                // Only the trailing comma is cut here, unlike the CSV path.
                columomsNamesFileds = columomsNamesFileds.substring(0, columomsNamesFileds.length() - 1);
                // Each row inserts only the cells of kept fields, in the same order as the column
                // list, so deleted fields' data is not copied.
                for(String[] f : dataColactionInTemp) {
                    feildsValues = "";
                     for (int k=0; k < f.length; k++) {
                         if (feildsDeleted[k] == -1) {
                             feildsValues += "'" + f[k].replaceAll("'", "''") + "',";}
                     }
                     feildsValues = feildsValues.substring(0, feildsValues.length() - 1);
                     // A non-empty string from insertToTemp stops the copy and skips the
                     // confirmation dialog.
                     String e = dataBase.insertToTemp(name, columomsNamesFileds, feildsValues);
                     if (!e.equals("")){return;}
                }
            }

            // The original table is only replaced after this confirmation. Until then both the
            // original and tempCollection exist.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm change");
            builder.setIcon(R.mipmap.wornning);
            builder.setCancelable(false);
            builder.setMessage("This operation will recreate collection name " + orgnalCollectionName.toUpperCase() + " with new constricted collection.\n" +
                    "Depend on your new setting some data my be lost.\n" +
                    "Are you sure?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                     // The new name is taken from the name box at confirmation time, with spaces
                     // turned into underscores.
                     String name = colactionNameEditText.getText().toString().trim().replaceAll(" ", "_");

                    if (!name.isEmpty() && !name.equals("") && !Character.isDigit(name.charAt(0))) {
                        spinnerArray.clear();
                        spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");

                        // Reusing the original name is allowed, compared case-insensitively. For
                        // example, "Books_Collection" loads as "BOOKS COLLECTION", saves as
                        // "BOOKS_COLLECTION", and still passes even though the list contains it.
                        if (spinnerArray.contains(name.replaceAll("_", " ").toUpperCase()) && !name.equalsIgnoreCase(orgnalCollectionName)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(newTableColactionActivity.this);
                            builder.setTitle("Collection name!");
                            builder.setIcon(R.mipmap.wornning);
                            builder.setCancelable(false);
                            builder.setMessage("This collection name " + name.replaceAll("_", " ").toUpperCase() + " exist in DB.\nPlease provide new unique name!");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
                            });
                            builder.show();
                            return;
                        }
                        // The original is dropped before the rename, so the copy can take the same
                        // name.
                        String command = "DROP TABLE IF EXISTS " + MainActivity.quoteIdentifier(orgnalCollectionName);
                        dataBase.sqlCommand(command, "Finalizing collection..", DataBaseManager.collactionNameSelected + ";");
                       // tempCollection becomes the collection under the new name. On failure only
                       // a toast is shown and the screen stays open.
                       if( dataBase.renameTable(tabName, MainActivity.quoteIdentifier(name))){
                           spinnerArray.clear();
                           spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
                           Toast.makeText(getBaseContext(), "Done!", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {Toast.makeText(getBaseContext(), "Collection editing error!", Toast.LENGTH_LONG).show();}
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(newTableColactionActivity.this);
                        builder.setTitle("Collection name!");
                        builder.setIcon(R.mipmap.wornning);
                        builder.setCancelable(false);
                        builder.setMessage("Collection name must not be empty or start with digit! check and retry.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
                        });
                        builder.show();
                    }
                }
            });//end of builder.setPositiveButton
            //-------------------------------------------------------------------
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining drops the copy and closes the screen, leaving the original table
                    // unchanged.
                    String command = "DROP TABLE IF EXISTS " + tabName;
                    dataBase.sqlCommand(command, "Canceling operation..", DataBaseManager.collactionNameSelected + ";");
                    spinnerArray.clear();
                    spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
                    finish();
                }
            });
            builder.show();
        }catch (Exception e){
            // An exception drops the temporary table under both spellings passed here. SQLite
            // table names ignore case, so both target tempCollection.
            Toast.makeText(ApplicationContextProvider.getContext(), "Can not create collection. \nSomething wrong!\n"+e, Toast.LENGTH_LONG).show();
            String command = "DROP TABLE IF EXISTS " + tabName;
            dataBase.sqlCommand(command, "Canceling operation..", DataBaseManager.collactionNameSelected + ";");
            command = "DROP TABLE IF EXISTS TEMPCOLLECTION";
            dataBase.sqlCommand(command, "Canceling operation..", DataBaseManager.collactionNameSelected + ";");
        }
    }
    //---------------------------------------------------------------------------------------------------------
    @Override
    public boolean onLongClick(View v) {

        // Maps each box's view id to its index, 0 to 19. Edit mode opens the type-or-delete
        // dialog, and other modes open the type dialog.
        switch (v.getId()) {
                case R.id._1EditText: { if(tempType.equals("edit")) {setInputDelete(0);}else {setInputType(0); }break;}
                case R.id._2EditText: { if(tempType.equals("edit")) {setInputDelete(1);}else {setInputType(1); } break;}
                case R.id._3EditText: { if(tempType.equals("edit")) {setInputDelete(2);}else {setInputType(2); } break;}
                case R.id._4EditText: { if(tempType.equals("edit")) {setInputDelete(3);}else {setInputType(3); } break;}
                case R.id._5EditText: { if(tempType.equals("edit")) {setInputDelete(4);}else {setInputType(4); } break;}
                case R.id._6EditText: { if(tempType.equals("edit")) {setInputDelete(5);}else {setInputType(5); } break;}
                case R.id._7EditText: { if(tempType.equals("edit")) {setInputDelete(6);}else {setInputType(6); } break;}
                case R.id._8EditText: { if(tempType.equals("edit")) {setInputDelete(7);}else {setInputType(7); } break;}
                case R.id._9EditText: { if(tempType.equals("edit")) {setInputDelete(8);}else {setInputType(8); } break;}
                case R.id._10EditText: { if(tempType.equals("edit")) {setInputDelete(9);}else {setInputType(9); } break;}
                case R.id._11EditText: { if(tempType.equals("edit")) {setInputDelete(10);}else {setInputType(10); } break;}
                case R.id._12EditText: { if(tempType.equals("edit")) {setInputDelete(11);}else {setInputType(11); } break;}
                case R.id._13EditText: { if(tempType.equals("edit")) {setInputDelete(12);}else {setInputType(12); } break;}
                case R.id._14EditText: { if(tempType.equals("edit")) {setInputDelete(13);}else {setInputType(13); } break;}
                case R.id._15EditText: { if(tempType.equals("edit")) {setInputDelete(14);}else {setInputType(14); } break;}
                case R.id._16EditText: { if(tempType.equals("edit")) {setInputDelete(15);}else {setInputType(15); } break;}
                case R.id._17EditText: { if(tempType.equals("edit")) {setInputDelete(16);}else {setInputType(16); } break;}
                case R.id._18EditText: { if(tempType.equals("edit")) {setInputDelete(17);}else {setInputType(17); } break;}
                case R.id._19EditText: { if(tempType.equals("edit")) {setInputDelete(18);}else {setInputType(18); } break;}
                case R.id._20EditText: { if(tempType.equals("edit")) {setInputDelete(19);}else {setInputType(19); } break;}
        }
        // Returning false leaves the long press unconsumed, so the box's own long-press handling
        // still runs.
        return false;
    }
    //---------------------------------------------------------------------------------------------------------
    private void setInputType(final int editTextIndex) {
        // Shows the current type for a field and stores any new spinner choice at once. Set type
        // and Cancel then both just close the dialog, and Cancel does not undo a choice already
        // made.
        String[] dTypes ={"Text","Number","Date","Time","Email","Web","Parson Name"};
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.prompts_input_type, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Context context=builder.getContext();
        builder.setView(promptView);
        Spinner spinner = (Spinner) promptView.findViewById(R.id.tableSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.view_spinner_item, dTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The stored value is a spinner position, so it must stay within 0 to 6 for this list.
        spinner.setSelection(dataType[editTextIndex]);

        // The positive button has no listener, so it only dismisses the dialog. The type was
        // already written by the spinner.
        builder.setTitle("Data type for field:\n"+fieldsName_EditText[editTextIndex].getText().toString()).setIcon(R.mipmap.datatype).setPositiveButton("Set type", null) .setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        final AlertDialog dialog = builder.create();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // The choice lands in dataType[editTextIndex], which the create paths join into
                 // the type column name.
                 dataType[editTextIndex] = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialog.show();
    }
//---------------------------------------------------------------------------------------------------------
    private void setInputDelete(final int editTextIndex) {
        // Fields added during editing have no stored column to delete, so they only get the plain
        // type dialog.
        if(editTextIndex>=colomenLables.length){setInputType(editTextIndex); return;}

        String[] dTypes ={"Text","Number","Date","Time","Email","Web","Parson Name"};
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.prompts_input_type, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Context context=builder.getContext();
        builder.setView(promptView);
        Spinner spinner = (Spinner) promptView.findViewById(R.id.tableSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.view_spinner_item, dTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(dataType[editTextIndex]);
        // The negative button toggles the delete mark, while the spinner still sets the type at
        // once, as in setInputType.
        builder.setTitle("Field: "+fieldsName_EditText[editTextIndex].getText().toString()).setIcon(R.mipmap.datatype).setPositiveButton("Set Type", null) .setNegativeButton("Delete/Undelete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only visible, enabled boxes can be toggled.
                        if(fieldsName_EditText[editTextIndex].getVisibility() == View.VISIBLE && fieldsName_EditText[editTextIndex].isEnabled()) {

                            // Black text means unmarked. Marking turns the text red and italic and
                            // appends the marker, and createTempTableInDB counts red boxes to
                            // block deleting every field.
                            if (fieldsName_EditText[editTextIndex].getCurrentTextColor() == Color.BLACK) {
                                    fieldsName_EditText[editTextIndex].setTextColor(Color.RED);
                                    fieldsName_EditText[editTextIndex].setText(colomenLables[editTextIndex]+" (marked for delete)");
                                    fieldsName_EditText[editTextIndex].setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                                    fieldsName_EditText[editTextIndex].setFocusable(false);
                                    // feildsDeleted is what createTempTableInDB reads to leave the
                                    // column and its data out of the rebuilt table.
                                    feildsDeleted[editTextIndex]=1;

                            } else {
                                 fieldsName_EditText[editTextIndex].setTextColor(Color.BLACK);
                                 fieldsName_EditText[editTextIndex].setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                                 fieldsName_EditText[editTextIndex].setText(colomenLables[editTextIndex]);
                                 fieldsName_EditText[editTextIndex].setFocusableInTouchMode(true);
                                 // Unmarking restores the original column name from colomenLables,
                                 // which discards any rename typed into the box before it was
                                 // marked.
                                 feildsDeleted[editTextIndex]=-1;
                            }
                        }
                        dialog.cancel();
                    }
                }
        );

        final AlertDialog dialog = builder.create();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dataType[editTextIndex] = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialog.show();
    }
}
