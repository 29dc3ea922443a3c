/*
 * Uploads one local file to the root of a Dropbox account on a background thread while a
 * non-cancelable spinner dialog, owned by the passed PasswordActivity, covers the screen.
 * doInBackground records any failure in the uploaded flag. onPostExecute then closes the dialog
 * and toasts success or failure based on that flag.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class UploadTask extends AsyncTask<Void, Void, Void>
{
    private ProgressDialog dialog;
    private File file;
    private DbxClientV2 dbxClient;
    private Context context;
    /**
     * Starts true and is cleared only by an exception in doInBackground, so any run that throws
     * reports failure.
     */
    boolean uploaded = true;

    UploadTask(DbxClientV2 dbxClient, File file, Context context, PasswordActivity activity) {this.dialog = new ProgressDialog(activity); this.dbxClient = dbxClient; this.file = file; this.context = context;}

    @Override protected void onPreExecute() {dialog.setMessage("Please wait.."); dialog.setCancelable(false); dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); dialog.show();}

    @Override protected Void doInBackground(Void... arg0) { //this method will be running on background thread so don't update UI frome here
        // Writes to "/" plus the local file's name and replaces any file of that name;
        // try-with-resources closes the stream whether the upload succeeds or throws.
        try (InputStream inputStream = new FileInputStream(file)) {dbxClient.files().uploadBuilder("/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(inputStream);
        } catch (Exception e) {uploaded =false;e.printStackTrace();} return null;
    }

    @Override protected void onPostExecute(Void result) { //this method will be running on UI thread

        if(dialog.isShowing()) {dialog.dismiss();}
        if (uploaded) {Toast.makeText(context, "Database uploaded to DropBox.", Toast.LENGTH_SHORT).show();
        } else {Toast.makeText(context, "Upload to DropBox failed!", Toast.LENGTH_SHORT).show();}
    }

}
