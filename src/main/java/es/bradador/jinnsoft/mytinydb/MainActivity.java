/*
 * Runs the app's start screen. On first run it copies a default config.ini out of the assets,
 * passes that file's path to DataBaseManager.readFileAsString, and treats the result as the
 * password: if it is empty the menu opens at once, otherwise a password dialog must be passed
 * first. The menu lists the database's tables as collections in a spinner and keeps the chosen one
 * in the static DataBaseManager.collactionNameSelected, which the delete and copy actions read.
 * Creating, editing and CSV import all open newTableColactionActivity with a different tempType
 * extra, while copy and delete run SQL here through DataBaseManager.
 */
package es.bradador.jinnsoft.mytinydb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private Spinner tableSpinner;
    /**
     * Names shown in the spinner; getColectionDataTable and the copy dialog replace this reference
     * with the list getTables returns rather than refilling it.
     */
    private List<String> spinnerArray = new ArrayList<String>();
    private ImageButton newBlank;
    private ImageButton newSoftware;
    private ImageButton newHome;
    private ImageButton bookColaction;
    private ImageButton carColaction;
    private ImageButton openColaction;
    private TextView openColTextView ;
    private TextView actionColTextView ;
    private TextView openColactionTV ;
    private TextView changeColSettingTV;
    private TextView copyColactionTV;
    /**
     * Name typed into the copy dialog, trimmed; it is the target table name for the copy.
     */
    private String newColectionName;
    private ImageButton deleteColaction;
    private TextView deleteColactionTV;
    private ImageButton aboutImageButton;
    private ImageButton settingImageButton;
    private ImageButton csvImageButton;
    private ImageButton changeColSettingImageButton;
    private ImageButton copyColactionImageButton;
    /**
     * Password read from the config file, or the value PasswordActivity returns under request code
     * 2; an empty value means no password prompt at start.
     */
    private String passwordST;
    private String pwResult;
    /**
     * Full path of the config file copy; set by copyINIfile, so that call must run before the
     * password is read.
     */
    private String outFileName;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private TextView descreptionTextView;

    /**
     * Manager for the "myCol.db" database, created in onCreate and used for every table query and
     * SQL command here.
     */
    private DataBaseManager dataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        openColTextView = (TextView) findViewById(R.id.openColTextView);
        actionColTextView = (TextView) findViewById(R.id.actionColTextView);
        newBlank = (ImageButton) findViewById(R.id.newEmptyColactionImageButton);
        newSoftware = (ImageButton) findViewById(R.id.softColactionImageButton);
        newHome = (ImageButton) findViewById(R.id.houseHoldColactionImageButton);
        openColaction = (ImageButton) findViewById(R.id.openColactionImageButton);
        deleteColaction = (ImageButton) findViewById(R.id.deleteColactionImageButton);
        bookColaction = (ImageButton) findViewById(R.id.bookColactionImageButton);
        carColaction = (ImageButton) findViewById(R.id.carColactionImageButton);
        descreptionTextView =  (TextView) findViewById(R.id.descreptionTextView);
        aboutImageButton = (ImageButton) findViewById(R.id.aboutImageButton);
        settingImageButton = (ImageButton) findViewById(R.id.settingImageButton);
        csvImageButton = (ImageButton) findViewById(R.id.csvImageButton);
        changeColSettingImageButton = (ImageButton) findViewById(R.id.renameColactionImageButton);
        copyColactionImageButton = (ImageButton) findViewById(R.id.copyColactionImageButton);

        tableSpinner = (Spinner) findViewById(R.id.tableSpinner);
        dataBase = new DataBaseManager("myCol.db");
        openColactionTV = (TextView) findViewById(R.id.viewTextView);
        deleteColactionTV = (TextView) findViewById(R.id.DeleteTextView);
        changeColSettingTV = (TextView) findViewById(R.id.EditTextView);
        copyColactionTV = (TextView) findViewById(R.id.CopyTextView);

        // On API 23 and up the permission request is asynchronous, so onCreate keeps going without
        // waiting for the user's answer.
        checkForPormation();

        // Must run before the password read below, since it is what sets outFileName.
        copyINIfile();

        passwordST = DataBaseManager.readFileAsString(outFileName);
        // An empty password file skips the prompt; any other content forces requestPWinput, and
        // only its correct answer reaches setupAppToRun.
        if(passwordST.equals("") || passwordST.isEmpty()) {
            setupAppToRun();
        } else {
            requestPWinput();
        }
    }

    // must have permission to write to file in Dr
    private void checkForPormation () {
        //check permission to save file into Dr
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }}
    }

    /**
     * Loads the collection list and attaches every button listener; until this runs, after an
     * empty password or a correct one, the buttons react to nothing.
     */
    private void setupAppToRun() {
        getColectionDataTable();

        // The five template buttons differ only in the tempType extra they pass: "" for a blank
        // collection, then "software", "home", "book" and "car".
        newBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
                intent.putExtra("tempType", "");
                startActivity(intent);
            }
        });

        newSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
                intent.putExtra("tempType", "software");
                startActivity(intent);
            }
        });

        newHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
                intent.putExtra("tempType", "home");
                startActivity(intent);
            }
        });

        bookColaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
                intent.putExtra("tempType", "book");
                startActivity(intent);
            }
        });

        carColaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
                intent.putExtra("tempType", "car");
                startActivity(intent);
            }
        });

        openColaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectedCollection();

            }
        });

        deleteColaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteColactionButtonClick();

            }
        });

        aboutImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContextProvider.getContext(), aboutActivity.class);
                startActivity(intent);

            }
        });

        settingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePW();

            }
        });

        csvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importCSVfile();

            }
        });

        changeColSettingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColSetting();

            }
        });

        copyColactionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyColToNewCol();

            }
        });

    }

    /**
     * Shows a name dialog and copies the selected collection into a new table under that name. The
     * new table gets the same column layout as the source, an autoincrement _id, the source's
     * second column, then every remaining column as TEXT, after which all rows are copied with
     * INSERT ... SELECT.
     */
    private void copyColToNewCol() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.collection_input, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // The builder's context is kept so the nested warning dialogs can be built inside the
        // button callback.
        final Context myContext = alertDialogBuilder.getContext();
        // set input layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setTitle("Copy collection")
                .setIcon(R.mipmap.newtable)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newColectionName = userInput.getText().toString().trim();
                        newColectionName.replaceAll(" ", "_");
                        // isEmpty is checked first, so charAt(0) is only reached on a non-empty
                        // name; a name such as "2cars" is rejected because SQL table names
                        // beginning with a digit are refused here.
                        if (newColectionName.isEmpty() || newColectionName.equals("") || Character.isDigit(newColectionName.charAt(0))){
                            AlertDialog.Builder alBui = new AlertDialog.Builder(myContext);
                            alBui.setTitle("Collection name!");
                            alBui.setIcon(R.mipmap.wornning);
                            alBui.setCancelable(false);
                            alBui.setMessage("Collection name must not be empty or start with digit! check and retry.");
                            alBui.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reloading the list also resets collactionNameSelected to the
                                    // first table, since getColectionDataTable always selects item
                                    // 0.
                                    getColectionDataTable();
                                }
                            });

                            alBui.show();
                            return;
                        }
                        // check whether collection name exists in DB
                        spinnerArray.clear();
                        // Fetches the current table names fresh so the duplicate check sees tables
                        // made by other screens.
                        spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
                        // The typed name is compared after turning underscores into spaces and
                        // upper-casing it, e.g. "my_cars" becomes "MY CARS", so it matches only if
                        // getTables returns names in that form.
                        if(spinnerArray.contains(newColectionName.replaceAll("_", " ").toUpperCase())) {
                            //This collection name exist in DB
                            AlertDialog.Builder alBui = new AlertDialog.Builder(myContext);
                            alBui.setTitle("Collection name!");
                            alBui.setIcon(R.mipmap.wornning);
                            alBui.setCancelable(false);
                            alBui.setMessage("This collection name "+newColectionName.replaceAll("_", " ").toUpperCase()+" exist in DB.\nPlease provide new unique name!");
                            alBui.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getColectionDataTable();
                                }
                            });

                            alBui.show();
                            return;
                        }
                        // start copy col
                        String selectAllColumn = "SELECT  * FROM " + quoteIdentifier(DataBaseManager.collactionNameSelected)+" order By _id;";
                        Cursor myCursor = dataBase.select(selectAllColumn);
                        // The first two columns are skipped: index 0 is _id and index 1 is the
                        // collection's own id column, both of which get fixed definitions in the
                        // new table.
                        String[] colName = new String[myCursor.getColumnCount()-2];
                        myCursor.moveToFirst() ;
                        for(int f=0;f<colName.length;f++){
                            colName[f] = myCursor.getColumnName(f+2);
                            myCursor.moveToNext();
                        }
                        // Column 1 keeps its name in the copy but is declared separately, right
                        // after _id, so its position stays the same.
                        String idColumn = myCursor.getColumnName(1);// get id manual colum
                        myCursor.close();

                        // For source columns _id, code, title, year this builds "\"title\" TEXT ,
                        // \"year\" TEXT , " and the substring then drops the final ", " so the
                        // list ends cleanly before the closing parenthesis.
                        String columnSTR = "";
                        for (int r=0; r<colName.length;r++) {
                            columnSTR = columnSTR+quoteIdentifier(colName[r]) + " TEXT , ";
                        }
                        columnSTR = columnSTR.substring(0,columnSTR.length()-2);
                        // Every identifier goes through quoteIdentifier, so names with spaces or
                        // quotes still form valid SQL.
                        String CREAT_TABLE ="CREATE TABLE "+quoteIdentifier(newColectionName.replaceAll(" ", "_"))+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + quoteIdentifier(idColumn) + " TEXT, " +columnSTR +");";

                        // Rows are copied only if the create succeeded; a false result from
                        // sqlCommand leaves no copy attempted.
                        if(dataBase.sqlCommand(CREAT_TABLE,"Creating "+newColectionName.toUpperCase().replaceAll("_", " "),null)){
                            // SELECT * fills columns by position, which works because the new
                            // table has the same column count and order as the source.
                            String copySQL = "INSERT INTO "+quoteIdentifier(newColectionName.replaceAll(" ", "_"))+" SELECT * FROM "+quoteIdentifier(DataBaseManager.collactionNameSelected)+";";
                            dataBase.sqlCommand(copySQL,"New collection created!",null);
                            getColectionDataTable();
                        }

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so my"col becomes "my""col",
     * a valid SQLite identifier.
     */
    static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Opens the same activity used for new collections, in "edit" mode.
     */
    private void changeColSetting() {
        Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
        intent.putExtra("tempType", "edit");
        startActivity(intent);
    }

    /**
     * Opens the collection activity in "csv" mode to build a collection from an imported file.
     */
    private void importCSVfile() {
        Intent intent = new Intent(ApplicationContextProvider.getContext(), newTableColactionActivity.class);
        intent.putExtra("tempType", "csv");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 belongs to changePW; the returned "passW" extra replaces the password
        // held in memory.
        if (requestCode == 2) {
            passwordST=data.getStringExtra("passW");

        }
    }

    /**
     * Passes the current password to PasswordActivity and waits for the new one through
     * onActivityResult.
     */
    private void changePW() {
        Intent intent = new Intent(ApplicationContextProvider.getContext(), PasswordActivity.class);
        intent.putExtra("passW", passwordST);
        startActivityForResult(intent, 2);

    }

    /**
     * Asks for the password in a dialog that cannot be dismissed by back or an outside tap, so the
     * user has to press Ok or Cancel.
     */
    private void requestPWinput(){

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.password_input, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set input layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle("Enter Password")
                .setIcon(R.mipmap.pass)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // get user input and set it to result
                        pwResult = userInput.getText().toString().trim();
                        // Input is trimmed before comparing, so spaces around the typed password
                        // are ignored; the stored value is compared as read.
                        if(pwResult.equals(passwordST)) {
                            Toast.makeText(ApplicationContextProvider.getContext(), "Password confirm.", Toast.LENGTH_LONG).show();
                            setupAppToRun();
                        } else {
                            Toast.makeText(ApplicationContextProvider.getContext(), "Wrong password!", Toast.LENGTH_LONG).show();
                            // A wrong password closes the screen rather than letting the user
                            // retry.
                            MainActivity.this.finish();
                        }

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling also closes the screen, so the menu is never reached
                                // without the password.
                                MainActivity.this.finish();
                            }
                        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Copies the assets config.ini to local storage once; later runs find the file and keep
     * whatever password it now holds.
     */
    private void copyINIfile() {

        // getDatabasePath("a") yields a path ending in "/a", so appending "config.ini" gives a
        // file named "aconfig.ini" in the databases directory.
        outFileName = ApplicationContextProvider.getContext().getDatabasePath("a").getPath()+"config.ini";

        try {
            File file = new File(outFileName);
            // Return before opening any stream, so an existing config is never overwritten with
            // the default.
            if(file.exists())
                return;
            InputStream  inFileStream = ApplicationContextProvider.getContext().getAssets().open("config.ini");
            OutputStream outFileStream = new FileOutputStream(outFileName);


            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, at most 1024.
            while ((length = inFileStream.read(buffer)) > 0) {
                outFileStream.write(buffer, 0, length);
            }

            outFileStream.flush();
            outFileStream.close();
            inFileStream.close();

        } catch (IOException e) {

            // A copy failure is only shown as a toast; onCreate then goes on and reads the path
            // anyway.
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR Copy INI\n"+e, Toast.LENGTH_LONG).show();
        }
    }

    private void openSelectedCollection() {

        // The spinner is disabled exactly when getColectionDataTable found no tables, so that flag
        // stands in for "no collections".
        if(!tableSpinner.isEnabled()){
            Toast.makeText(ApplicationContextProvider.getContext(), "No collection to view!", Toast.LENGTH_LONG).show();

        } else {
            // No extras are passed; the selection is held only in the static
            // DataBaseManager.collactionNameSelected.
            final Intent intent = new Intent(ApplicationContextProvider.getContext(), ViewColactionActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Deletes the selected collection's table after a Yes/No confirmation, then reloads the list.
     */
    private void deleteColactionButtonClick() {

        if(!tableSpinner.isEnabled()){
            Toast.makeText(ApplicationContextProvider.getContext(), "No collection to delete!", Toast.LENGTH_LONG).show();
            return;
        }

        // A selection is required; once a list is loaded the field holds the first table's name,
        // so this branch covers the case where it was never set to one.
        if (DataBaseManager.collactionNameSelected.equals("") || DataBaseManager.collactionNameSelected.isEmpty()){
            AlertDialog.Builder alBui = new AlertDialog.Builder(this);
            alBui.setTitle("Collection name!");
            alBui.setIcon(R.mipmap.wornning);
            alBui.setCancelable(false);
            alBui.setMessage("No collection selected!");
            alBui.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                     dialog.cancel();
                }
            });

            alBui.show();

        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Delete collection "+DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase()+"!");
            // set icon
            alertDialogBuilder.setIcon(R.mipmap.wornning);
            // set dialog message
            alertDialogBuilder
                    .setCancelable(false)
                    .setMessage("This operation will delete collection "+DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase()+"\nAll data in collection will be deleted. Are you sure?")
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                          // IF EXISTS keeps the drop from failing when the table is already gone.
                          String DELETE_TABLE = "DROP TABLE IF EXISTS "+quoteIdentifier(DataBaseManager.collactionNameSelected);
                          dataBase.sqlCommand(DELETE_TABLE,"Collection deleted!", DataBaseManager.collactionNameSelected.replaceAll("_", " ").toUpperCase()+";");
                          // Reloading picks the first remaining table, or shows the empty state if
                          // this was the last one.
                          getColectionDataTable();
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            Toast.makeText(ApplicationContextProvider.getContext(), "Operation canceled!", Toast.LENGTH_LONG).show();
                            dialog.cancel();
                        }
                    });


            AlertDialog alertDialog = alertDialogBuilder.create();

            // show alert
            alertDialog.show();
        }

    }

    /**
     * Rebuilds the spinner from the tables in the database and switches the screen between the
     * empty state and the full action layout.
     */
    private void getColectionDataTable(){
        spinnerArray.clear();
        spinnerArray = dataBase.getTables("select name FROM sqlite_master WHERE type='table' ORDER BY name");
        // With no tables the spinner gets one placeholder entry, is disabled and hidden along with
        // every per-collection action, and the selected name is set to the placeholder text.
        if(spinnerArray.isEmpty()) {
            tableSpinner.setEnabled(false);
            spinnerArray.add("No collection..");
            DataBaseManager.collactionNameSelected = "No collection..";
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.view_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tableSpinner.setAdapter(adapter);
            openColTextView.setVisibility(View.GONE);
            actionColTextView.setVisibility(View.GONE);
            tableSpinner.setVisibility(View.GONE);
            openColaction.setVisibility(View.GONE);
            deleteColaction.setVisibility(View.GONE);
            changeColSettingImageButton.setVisibility(View.GONE);
            copyColactionImageButton.setVisibility(View.GONE);
            openColactionTV.setVisibility(View.GONE);
            deleteColactionTV.setVisibility(View.GONE);
            changeColSettingTV.setVisibility(View.GONE);
            copyColactionTV.setVisibility(View.GONE);
            descreptionTextView.setText("Welcome to My Tiny DB\nYou do not have any collection.\nPlease make new collection by selecting one of the templates above or import from CSV file.");

        }else{
            tableSpinner.setEnabled(true);
            openColTextView.setVisibility(View.VISIBLE);
            actionColTextView.setVisibility(View.VISIBLE);
            tableSpinner.setVisibility(View.VISIBLE);
            openColaction.setVisibility(View.VISIBLE);
            changeColSettingImageButton.setVisibility(View.VISIBLE);
            copyColactionImageButton.setVisibility(View.VISIBLE);
            deleteColaction.setVisibility(View.VISIBLE);
            openColactionTV.setVisibility(View.VISIBLE);
            deleteColactionTV.setVisibility(View.VISIBLE);
            changeColSettingTV.setVisibility(View.VISIBLE);
            copyColactionTV.setVisibility(View.VISIBLE);
            // Stored names are derived from displayed ones: "MY BOOKS" becomes "my_books", since
            // spaces turn into underscores and the text is lower-cased.
            DataBaseManager.collactionNameSelected = spinnerArray.get(0).replaceAll(" ", "_").toLowerCase();
            descreptionTextView.setText("Select a collection from list then click on action to prforme.\nActions are View, Delete, Edit or Copy as new collection.");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.view_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tableSpinner.setAdapter(adapter);
            // The listener is attached again on every rebuild; it keeps the static selection in
            // step with the spinner using the same space-to-underscore, lower-case conversion.
            tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the index into spinnerArray, which is the same list the adapter was built
                // from, so position matches the displayed entry.
                DataBaseManager.collactionNameSelected = spinnerArray.get(position).replaceAll(" ", "_").toLowerCase();
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Runs after onCreate and on every return from another screen, so collections created, edited
     * or imported elsewhere appear in the list.
     */
    @Override
    protected void onResume() {

        super.onResume();
        getColectionDataTable();
    }


    /**
     * Back asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        // confirm exit app
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("My Tiny DB");
        // set icon
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setMessage("Do you like to exit My Tiny DB?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, close
                        // current activity
                        MainActivity.this.finishAffinity();
                        // finishAffinity also closes the activities below this one in the task, so
                        // Yes leaves the app instead of returning to an earlier screen.
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


}
