/*
 * Downloads a file from Dropbox on a background thread while a non-cancelable spinner is shown.
 * Back on the UI thread, it restores the database from DropTemp.db and then calls
 * PasswordActivity.restartJS. The exists flag carries the download outcome from doInBackground to
 * onPostExecute.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DownloadFileTask extends AsyncTask<Void, Void, Void>
{
    private ProgressDialog dialog;
    private File localPath;
    private DbxClientV2 dbxClient;
    private String dropBoxPath;
    private Context context;
    boolean exists = true;

    DownloadFileTask(DbxClientV2 dbxClient, File path, String dropboxPath, Context context, PasswordActivity activity) {this.dialog = new ProgressDialog(activity); this.dbxClient = dbxClient; this.localPath = path; this.dropBoxPath = dropboxPath; this.context = context;}

    @Override protected void onPreExecute() {dialog.setMessage("Please wait.."); dialog.setCancelable(false); dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); dialog.show();}

    @Override protected Void doInBackground(Void... arg0) { //this method will be running on background thread so don't update UI frome here
        // The FileOutputStream creates or truncates localPath before the download starts, so a
        // failed download can leave an empty or partial file there. Any exception only clears
        // exists.
        try (OutputStream outputStream = new FileOutputStream(localPath)) {dbxClient.files().download(dropBoxPath).download(outputStream);
        } catch (Exception e) {exists =false;e.printStackTrace();} return null;
    }

    @Override protected void onPostExecute(Void result) { //this method will be running on UI thread

        // A failed download and a failed restore each end with the same "No backup file found!"
        // Toast and with the dialog dismissed.
        if (exists) {
            try {
                DataBaseManager.RestoreDatabaseFromDropbox();
            } catch (IOException e) {
                Toast.makeText(context, "No backup file found!", Toast.LENGTH_SHORT).show();
                if(dialog.isShowing()) {dialog.dismiss();} return;
            }

        if(dialog.isShowing()) {dialog.dismiss();}PasswordActivity.restartJS("Restored successfully");
        } else {if(dialog.isShowing()) {dialog.dismiss();} Toast.makeText(context, "No backup file found!", Toast.LENGTH_SHORT).show();}

    }

}
