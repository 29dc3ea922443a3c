/*
 * Keeps two parallel lists, the File objects and the strings shown in the ListView, so a tapped
 * position maps straight back to its File. showFolder rebuilds both for one folder, starting at
 * the external storage root, and a tapped folder is shown in place. A tapped file ends the
 * activity through finishWithFile, which onBackPressed also uses with empty strings.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a CSV file for newTableColactionActivity: lists the folders and .csv files of external
 * storage, opens a folder on a tap and hands back the tapped file's path and name. Back hands
 * back an empty path, which the caller takes as cancelled.
 */
public class FileExp extends Activity {

    /**
     * Index i holds the File shown at position i of adapter; both are cleared and filled together,
     * which is what lets onItemClick index by position.
     */
    private List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_exp);

        ListView fileListView = (ListView) findViewById(R.id.fileListView);
        adapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item);
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else {
                    finishWithFile(file.getPath(), file.getName());
                }
            }
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        files.clear();
        adapter.clear();
        // listFiles gives null for an unreadable folder, which leaves both lists empty.
        // Arrays.sort orders by path name, so folders and files are mixed, e.g. a.csv, b/, c.csv.
        // Folders are kept whatever their name; files are kept only if the name ends in .csv in
        // any case, such as DATA.CSV.
        File[] list = folder.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File file : list) {
                if (file.isDirectory() || file.getName().toLowerCase().endsWith(".csv")) {
                    files.add(file);
                    // Folders get a trailing slash in the list, so the text tells a folder from a
                    // file; files appear under their bare name.
                    adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
    }

    private void finishWithFile(String path, String name) {
        Intent intent = new Intent();
        intent.putExtra("fileSelectedPath", path);
        intent.putExtra("fileName", name);
        // Only onBackPressed sends an empty path, and that is what selects RESULT_CANCELED; both
        // extras are set either way.
        setResult(path.equals("") ? RESULT_CANCELED : RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithFile("", "");
    }
}
