/*
 * Manages one SQLite database file for the app. On construction it copies a bundled asset file of
 * the same name into app storage if no readable database is there yet, then opens it into a static
 * connection. Every query and edit method below goes through that static mDataBase. Most of them
 * catch SQLException, show a long Toast with a numbered error code, and return null, a default or
 * an error string instead of throwing. Static backup and restore methods copy the raw file between
 * app storage and a MyTinyDB_Backup folder on external storage, using the static DB_NAME, so an
 * instance must have been constructed first.
 */
package es.bradador.jinnsoft.mytinydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseManager extends SQLiteOpenHelper {
    /**
     * Path of an entry named "_" in the app database directory. Every file path below is DB_PATH +
     * DB_NAME joined with no separator, so DB_NAME "notes.db" resolves to
     * ".../databases/_notes.db".
     */
    private static String DB_PATH = ApplicationContextProvider.getContext().getDatabasePath("_").getPath();

    /**
     * Both fields are static and set by the constructor, so the most recently constructed instance
     * decides which file every instance and the static backup methods use.
     */
    private static String DB_NAME;
    private static SQLiteDatabase mDataBase;

    public static String collactionNameSelected = "";
    public static int NumberOfRecordsInCol = 0;
    public static int NumberOfColomnInCol = 0;

    private static DataBaseManager sInstance;
    private final static int DATABASE_VERSION = 1;

    /**
     * Runs the check, copy and open steps during construction. Only an IOException is caught here,
     * and the resulting stack trace is the only sign of it.
     */
    public DataBaseManager(String DBtoOpen) {
        super(ApplicationContextProvider.getContext(), DBtoOpen, null, DATABASE_VERSION);
        DB_NAME = DBtoOpen;

        try {
            createDataBase();
            openDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Lazily creates one shared instance. DBtoOpen matters only on the first call; later calls
     * return the existing object whatever name they pass.
     */
    public static DataBaseManager instance(String DBtoOpen) {
        if (sInstance == null) sInstance = new DataBaseManager(DBtoOpen);
        return sInstance;
    }

    /**
     * Copies the asset only when checkDataBase finds no openable file at DB_PATH + DB_NAME, so an
     * existing database is never overwritten here.
     */
    private void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Makes the helper create its own database, which also creates the databases directory
            // that the copy below writes into; the empty onCreate adds no tables.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException mIOException) {
                // Wrapped as an Error, so the constructor's IOException catch does not intercept a
                // failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Treats any SQLiteException from a read-only open as "no database". A file that exists but
     * cannot be opened is therefore reported as missing.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        } if (checkDB != null) checkDB.close();
        return checkDB != null;
    }

    /**
     * The asset must carry exactly DB_NAME as its name. The target file is overwritten, and the
     * copy runs in 1024-byte chunks until read returns -1 at end of stream.
     */
    public void copyDataBase() throws IOException {
        InputStream mInput = ApplicationContextProvider.getContext().getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength = 0;
        while ((mLength = mInput.read(mBuffer)) > 0) mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * openOrCreateDatabase makes an empty file if none exists. On failure only a Toast is shown,
     * and mDataBase keeps its earlier value.
     */
    private void openDataBase() throws SQLException {
        try {
            String mPath = DB_PATH + DB_NAME;
            mDataBase = SQLiteDatabase.openOrCreateDatabase(mPath, null);
        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 01 DB\n" +err, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs strSQL unchanged with no bind arguments. It returns null after a failed query, and the
     * caller owns and must close the returned cursor.
     */
    public Cursor select(String strSQL) throws SQLException {
        Cursor cursorCollection=null;
        try {
            cursorCollection = mDataBase.rawQuery(strSQL, null);
        }catch (SQLException err) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 02 DB\n" +err, Toast.LENGTH_LONG).show();
        }

        return cursorCollection;
    }

    /**
     * Passes a null nullColumnHack, and the row id returned by insert is not used.
     */
    public void insertSQLHelper(String strTableName, ContentValues cv) throws SQLException {
        try {
            mDataBase.insert(strTableName, null, cv);
        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 03 DB\n" +err, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Field and value go into the SQL text verbatim, so the caller supplies any quoting. For
     * example, ("t", "name", "'abc'") runs INSERT INTO t(name) VALUES('abc');. It returns "" on
     * success or the error text.
     */
    public String insertToTemp(String tableName, String field, String value) throws SQLException {
        try {
            mDataBase.execSQL("INSERT INTO " + tableName + "(" + field + ") VALUES(" + value + ");");
        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 03 DB\n" +err, Toast.LENGTH_LONG).show();
            return err.toString();
        } return "";
    }

    /**
     * Appends a closing double quote after field and a closing single quote after value, so
     * callers pass the opening quotes themselves. For example, ("t", "\"name", "'abc") runs INSERT
     * INTO t("name") VALUES('abc').
     */
    public String insert(String tableName, String field, String value) throws SQLException {
        try {
            mDataBase.execSQL("INSERT INTO " + tableName + "(" + field + "\") VALUES(" + value + "')");
        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 03 DB\n" +err, Toast.LENGTH_LONG).show();
            return err.toString();
        } return "";
    }

    /**
     * The where clause is used as raw text with no arguments. Under SQLiteDatabase.delete, a null
     * clause removes every row.
     */
    public void delete(String strTableName, String strwhereClause) throws SQLException {
        try {
            mDataBase.delete(strTableName, strwhereClause, null);
        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 04 DB\n" +err, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setTransactionSuccessful is reached only if update does not throw, so endTransaction in
     * finally commits then and rolls back otherwise.
     */
    public void updateSQLHelper(String strTableName, ContentValues cv, String strWhereClause) {
        mDataBase.beginTransaction();
        try {
            mDataBase.update(strTableName, cv, strWhereClause, null);
            mDataBase.setTransactionSuccessful();
        } catch (SQLException err) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 05 DB\n" + err, Toast.LENGTH_LONG).show();
        } finally {
            mDataBase.endTransaction();
        }
    }

    /**
     * The column is double-quoted and newValue is bound through ?, while the id is joined in as
     * text. For example, ("t", "name", "x", "3") runs UPDATE t SET "name"=? WHERE _id=3; with ?
     * bound to x.
     */
    public void update(String strTableName, String strWhereClauseField, String newValue, String strWhereClauseValue) throws SQLException {
        try {
            mDataBase.execSQL("UPDATE " + strTableName + " SET " + "\"" + strWhereClauseField + "\"=" + "?" + " WHERE " + "_id" + "=" + strWhereClauseValue + ";", new Object[]{newValue});

        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 03 DB\n" +err, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Executes s and toasts msg only on success. It returns false after an SQLException, which is
     * also toasted.
     */
    public boolean sqlCommand(String s, String msg, String errm) {
        try {
            mDataBase.execSQL(s);
            Toast.makeText(ApplicationContextProvider.getContext(), msg, Toast.LENGTH_SHORT).show();
        }catch (SQLException err) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 06 DB\n" + err, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Closes the static connection opened by openDataBase as well as the one the helper manages.
     */
    @Override
    public synchronized void close() {
        if(mDataBase != null) mDataBase.close();
        super.close();
    }

    /**
     * Left empty, since tables come from the copied asset file and not from SQL here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Thin pass-through to SQLiteDatabase.query. It returns null after an SQLException.
     */
    public Cursor myQuery(String tableName, String[] columns, String strwhereClause, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        try {
            return mDataBase.query(tableName,
                    columns,
                    strwhereClause, selectionArgs, groupBy, having,
                    orderBy);

        }catch (SQLException err)
        {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 07 DB\n" +err, Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Column names come from the cursor metadata, so they are available even for an empty table.
     * An SQLException here is not caught.
     */
    public String[] getColomenName(String tableName) {
        String selectQuery = "SELECT * FROM '" + tableName + "';";
        Cursor cursor =mDataBase.rawQuery(selectQuery, null);
        String[] colNames = cursor.getColumnNames();
        cursor.close();
        return colNames;
    }

    /**
     * Counts by running SELECT * and reading getCount, which loads the full result. It returns 0
     * after an SQLException.
     */
    public int getRecCount(String tableName) {
        int CountRecord = 0;
        try {
            String selectQuery = "SELECT  * FROM '" + tableName + "';";
            Cursor cursor = this.mDataBase.rawQuery(selectQuery, null);
            CountRecord = cursor.getCount();
            cursor.close();
        } catch (SQLException err){ Toast.makeText(ApplicationContextProvider.getContext(), "ERROR 08b DB\n" + err, Toast.LENGTH_LONG).show();}
        return CountRecord;
    }

    /**
     * strSQL must yield table names in its first column. Each name is shown with underscores
     * turned into spaces and upper-cased.
     */
    public List<String> getTables(String strSQL){
    List<String> list = new ArrayList<>();
    Cursor mCursor =null;
        try {
            list.clear();
		    mCursor = mDataBase.rawQuery(strSQL, null);
		    if (mCursor.moveToFirst()) {
		        while ( !mCursor.isAfterLast() ) {
		            // For example, "my_notes" becomes "MY NOTES". This is why the internal tables
		            // below are matched in their transformed form.
		            list.add(mCursor.getString(0).replaceAll("_"," ").toUpperCase());
		            mCursor.moveToNext();
		        }
		    }
            mCursor.close();

        } catch (Exception e) {Toast.makeText(ApplicationContextProvider.getContext(), "ERROR Conacting to DB\n" + e, Toast.LENGTH_LONG).show();}
		// hide SQLite/Android internal tables
		if (list.contains("android metadata".toUpperCase())) list.remove(list.indexOf("android metadata".toUpperCase()));
		// remove(indexOf) drops only the first matching entry.
		if (list.contains("sqlite sequence".toUpperCase())) list.remove(list.indexOf("sqlite sequence".toUpperCase()));
	    return list;
	}

    /**
     * Overwrites any existing file at pathToFile with text.
     */
    public static void writeStringAsFile(String text, String pathToFile) {
		try {
			FileWriter fileWriter = new FileWriter(new File(pathToFile));
			fileWriter.write(text);
			fileWriter.close();
		} catch (IOException e) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR Write:\n" + e, Toast.LENGTH_LONG).show();
		}
	}

    /**
     * readLine strips line endings, so the lines are joined with none: a file holding "a\nb"
     * returns "ab". After a read error, it returns whatever was read before the error.
     */
    public static String readFileAsString(String filePath) {
        StringBuilder fileData = new StringBuilder(); BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(filePath)));
			String line;
			while ((line = reader.readLine()) != null) fileData.append(line);
			reader.close();
		} catch (FileNotFoundException e) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR Read FNF:\n" + e, Toast.LENGTH_LONG).show();
	    } catch (IOException e) {
            Toast.makeText(ApplicationContextProvider.getContext(), "ERROR Read:\n" + e, Toast.LENGTH_LONG).show();
		}
        return fileData.toString();
	}

	/**
	 * Creates the backup folder if needed, then copies the live file to MyTinyDB_Backup/DB_NAME.
	 * If the folder neither exists nor can be made, nothing is copied and no message is shown.
	 */
	static public void BackupDatabase() throws IOException
	{
		String outFileName = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup";
		File pathToFile = new File(outFileName);
		if (pathToFile.exists() || pathToFile.mkdir()) {
			String inFileName = DB_PATH + DB_NAME;
			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);
			String outFileName2 = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/" + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName2);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = fis.read(buffer)) > 0) myOutput.write(buffer, 0, length);
			myOutput.flush();
			myOutput.close();
			fis.close();
            Toast.makeText(ApplicationContextProvider.getContext(), "DataBase backup to " + outFileName2, Toast.LENGTH_LONG).show();
		}
    }

    /**
     * Same copy as BackupDatabase, but always to the fixed name DropTemp.db and without a Toast.
     */
    static public void BackupDatabaseForDropBox() throws IOException
    {
        String outFileName = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup";
        File pathToFile = new File(outFileName);
        if (pathToFile.exists() || pathToFile.mkdir()) {
            String inFileName = DB_PATH + DB_NAME;
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);
            String outFileName2 = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/" + "DropTemp.db";
            OutputStream myOutput = new FileOutputStream(outFileName2);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = fis.read(buffer)) > 0) myOutput.write(buffer, 0, length);
            myOutput.flush();
            myOutput.close();
            fis.close();
        }
    }

    /**
     * Overwrites the live file at DB_PATH + DB_NAME with MyTinyDB_Backup/DB_NAME. A missing backup
     * surfaces as FileNotFoundException, an IOException.
     */
    public static void RestoreDatabase() throws IOException
	{
		String inFileName2 = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/" + DB_NAME;
		File dbFile2 = new File(inFileName2);
		FileInputStream fis2 = new FileInputStream(dbFile2);
		String outFileName3 = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName3);
		byte[] buffer = new byte[1024];
		int length = 0;
		while ((length = fis2.read(buffer)) > 0) myOutput.write(buffer, 0, length);
		myOutput.flush();
		myOutput.close();
		fis2.close();
	}

    /**
     * Same overwrite as RestoreDatabase, but the source is always MyTinyDB_Backup/DropTemp.db.
     */
    public static void RestoreDatabaseFromDropbox() throws IOException
    {
        String inFileName2 = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/" + "DropTemp.db";
        File dbFile2 = new File(inFileName2);
        FileInputStream fis2 = new FileInputStream(dbFile2);
        String outFileName3 = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName3);
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = fis2.read(buffer)) > 0) myOutput.write(buffer, 0, length);
        myOutput.flush();
        myOutput.close();
        fis2.close();
    }

    /**
     * Any SQLException propagates after endTransaction rolls back, so the method only ever returns
     * true.
     */
    public boolean renameTable(String oldTableName, String newTableName) {
        mDataBase.beginTransaction();
        try {
            mDataBase.execSQL("ALTER TABLE " + oldTableName + " RENAME TO " + newTableName + ";");
            mDataBase.setTransactionSuccessful();
        } finally {
            mDataBase.endTransaction();
        } return true;
    }

}
