/*
 * Lets the user set, change or clear the app password and back up or restore the database, either
 * to a fixed folder on external storage or to Dropbox. onCreate reads the current password from
 * the launching intent, shows or hides the old-password field, wires each button to its handler
 * and then loads the Dropbox access token. onResume reloads that token, or stores it after the
 * user returns from Dropbox sign-in. Back, cancel and save hand the password to the caller in the
 * "passW" extra with result code 2. Dropbox transfers pass the shared temporary file DropTemp.db
 * and a client built from ACCESS_TOKEN to UploadTask or DownloadFileTask.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.android.Auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PasswordActivity extends Activity {
    private TextView descreptionTextView;
	private EditText oldPasswordEditText;
	private EditText newPasswordEditText;
	private ImageButton savePWImageButton;
	private ImageButton backupImageButton;
	private ImageButton restoreImageButton;
	private ImageButton upDropImageButton;
	private ImageButton downDropImageButton;
	private TextView oldPassTextView;
	/**
	 * Password in force when the screen opened, taken from the "passW" extra; an empty string
	 * means none is set. It is checked against the old-password entry and handed back unchanged on
	 * back, cancel or a wrong entry.
	 */
	private String orgnalPass;
	private ImageButton CancelSavePWImageButton;
    private TextView upDropTV;
    private TextView downDropTV;
    /**
     * Dropbox OAuth2 token: read from data.dat in the app files directory, or taken from Auth
     * after sign-in. The upload and download handlers do nothing while it is null.
     */
    private String ACCESS_TOKEN = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_password);
		descreptionTextView=(TextView) findViewById(R.id.descreptionTextView);
		oldPassTextView=(TextView) findViewById(R.id.oldPassTextView);
		oldPasswordEditText=(EditText) findViewById(R.id.oldPasswordEditText);
		newPasswordEditText=(EditText) findViewById(R.id.newPasswordEditText);
		CancelSavePWImageButton=(ImageButton) findViewById(R.id.CancelSavePWImageButton);
		savePWImageButton=(ImageButton) findViewById(R.id.savePWImageButton);
        backupImageButton=(ImageButton) findViewById(R.id.backupImageButton);
        restoreImageButton=(ImageButton) findViewById(R.id.restoreImageButton);
        upDropImageButton=(ImageButton) findViewById(R.id.upDropImageButton);
        downDropImageButton=(ImageButton) findViewById(R.id.downDropImageButton);
        upDropTV=(TextView) findViewById(R.id.upDropTV);
        downDropTV=(TextView) findViewById(R.id.downDropTV);
        Intent iin = getIntent();
		if (iin != null) {
			// The caller passes the current password here; an empty value selects the "set a
			// password" layout below.
			orgnalPass = iin.getStringExtra("passW");

		}
		// With no password set, the old-password field is hidden. changeAppPassword checks that
		// visibility to tell a first set from a change, and the hidden field's empty text still
		// matches the empty orgnalPass.
		if(orgnalPass.equals("") || orgnalPass.isEmpty()){
			oldPassTextView.setVisibility(View.GONE);
			oldPasswordEditText.setVisibility(View.GONE);
			descreptionTextView.setText("My Tiny DB password is not set, to set a password enter your password and click save.");
		}
		else{
			oldPassTextView.setVisibility(View.VISIBLE);
			oldPasswordEditText.setVisibility(View.VISIBLE);
			descreptionTextView.setText("To change My Tiny DB password, enter the old password then the new password and click save. To unset leave new password blank.");
		}
		savePWImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeAppPassword();
			}
		});
		CancelSavePWImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		restoreImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				restoreBackup();
			}
		});
		backupImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBackupDB();
			}
		});
        upDropImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                upToDropBox();
            }
        });
        downDropImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                downFromDropBox();
            }
        });
        // Runs last because it changes the visibility of the Dropbox views found above, or shows a
        // dialog whose No button hides them.
        retrieveAccessToken();
	}
    /**
     * Loads the token from data.dat into a buffer the size of the file, turned into a String with
     * the default charset. If there is no file the token stays null and the user is asked to sign
     * in. Yes starts the Dropbox OAuth2 flow with the app key. The token it yields is collected in
     * onResume when the user comes back, and No hides the four Dropbox views.
     */
    private void retrieveAccessToken() {
        File dir =ApplicationContextProvider.getContext().getFilesDir();
        File file = new File(dir, "data.dat");
        if (file.exists()) {
            byte[] dataSaved=new byte[(int) file.length()];
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStream.read(dataSaved);
            } catch (Exception e) {
                // Unable to find stored token
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // Unable to find stored token
                }
            }
            ACCESS_TOKEN = new String(dataSaved);
        }
        if (ACCESS_TOKEN != null) {
            upDropImageButton.setVisibility(View.VISIBLE);
            downDropImageButton.setVisibility(View.VISIBLE);
            downDropTV.setVisibility(View.VISIBLE);
            upDropTV.setVisibility(View.VISIBLE);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PasswordActivity.this);
            builder.setTitle("DropBox authentication");
            builder.setIcon(R.mipmap.athdropbox);
            // Not cancelable, so the dialog closes only through Yes or No and the Dropbox views
            // always end up in a decided state.
            builder.setCancelable(false);
            builder.setMessage("If you like to backup your database to DropBox, Authentication required.\nDo you like to authentic My Tiny DB with DropBox now?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    Auth.startOAuth2Authentication(getApplicationContext(), getString(R.string.app_key));
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    upDropImageButton.setVisibility(View.GONE);
                    downDropImageButton.setVisibility(View.GONE);
                    downDropTV.setVisibility(View.GONE);
                    upDropTV.setVisibility(View.GONE);
                    ACCESS_TOKEN = null;
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }
    /**
     * Also runs right after onCreate and again when the user returns from the Dropbox sign-in
     * screen. An existing data.dat is read again. Otherwise Auth.getOAuth2Token is asked, and a
     * non-null token is written to data.dat so later launches skip the prompt; null hides the
     * Dropbox views.
     */
    protected void onResume() {
        super.onResume();
        File dir =ApplicationContextProvider.getContext().getFilesDir();
        File file = new File(dir, "data.dat");
        if (file.exists()) {
            byte[] dataSaved=new byte[(int) file.length()];
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStream.read(dataSaved);
            } catch (Exception e) {
                // Unable to find stored token
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // Unable to find stored token
                }
            }
            ACCESS_TOKEN = new String(dataSaved);
        }
        else{
            ACCESS_TOKEN=Auth.getOAuth2Token();
            if(ACCESS_TOKEN!=null){
                FileOutputStream outputStream=null;
                try {
                    outputStream=new FileOutputStream(file);
                    // Written with the default charset, matching new String(bytes) in the read
                    // paths, so the token round-trips unchanged.
                    outputStream.write(ACCESS_TOKEN.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    // Unable to store token
                } finally {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // Unable to store token
                    }
                }
                upDropImageButton.setVisibility(View.VISIBLE);
                downDropImageButton.setVisibility(View.VISIBLE);
                downDropTV.setVisibility(View.VISIBLE);
                upDropTV.setVisibility(View.VISIBLE);
            }else{
                upDropImageButton.setVisibility(View.GONE);
                downDropImageButton.setVisibility(View.GONE);
                downDropTV.setVisibility(View.GONE);
                upDropTV.setVisibility(View.GONE);
                ACCESS_TOKEN = null;
            }
        }
    }

	/**
	 * Offers a restore only when MyTinyDB_Backup/myCol.db exists on external storage; otherwise it
	 * shows a toast and does nothing. After confirmation DataBaseManager.RestoreDatabase runs and
	 * MainActivity is started afresh.
	 */
	private void restoreBackup() {
		File backup = new File(Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/myCol.db");
		if (backup.exists()) {
			final Context context = ApplicationContextProvider.getContext();
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Restore database");
			builder.setIcon(R.mipmap.restore);
			builder.setCancelable(false);
			builder.setMessage("Database will be restored from internal storage!\nMy Tiny DB must restart for change to take affect after restoration.\nAre you sure?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int id) {

							try {
								DataBaseManager.RestoreDatabase();
							} catch (IOException e) {
								Toast.makeText(
										ApplicationContextProvider.getContext(),
										"ERROR DB Restore\n" + e,
										Toast.LENGTH_LONG).show();
							}
							// This restart runs even when the restore threw, because the catch
							// above only shows a toast.
							Intent mStartActivity = new Intent(context,MainActivity.class);
							// CLEAR_TOP with NEW_TASK starts MainActivity again from the
							// application context, so it reopens on the restored data.
							mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							PasswordActivity.this.finish();
							startActivity(mStartActivity);

						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
			builder.show();

		} else {
			Toast.makeText(ApplicationContextProvider.getContext(), "No backup found!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Example with no password set: the old field is hidden, so a blank new entry only shows a
	 * toast and the screen stays open. With orgnalPass "abc", old "abc" and new "" the empty
	 * string is written, "Password Unset!" is shown, and "" goes back to the caller. With old
	 * "xyz", nothing is written and "abc" goes back.
	 */
	private void changeAppPassword() {
		if(oldPasswordEditText.getVisibility()== View.GONE&&newPasswordEditText.getText().toString().trim().equals("")){
			Toast.makeText(ApplicationContextProvider.getContext(), "No password entered!", Toast.LENGTH_LONG).show();
		}
		else{
			// The file name is joined with no separator, so for a databases path ending in "/a"
			// the file is "aconfig.ini" in that folder.
			String configPath=ApplicationContextProvider.getContext().getDatabasePath("a").getPath()+"config.ini";
			String oldPass=oldPasswordEditText.getText().toString().trim();
			String newPass=newPasswordEditText.getText().toString().trim();
			if(orgnalPass.equals(oldPass)){
				// Both branches write newPass; an empty string in the config file is what marks
				// the password as unset.
				if(newPass.equals("")){
					DataBaseManager.writeStringAsFile(newPass,configPath);
					Toast.makeText(ApplicationContextProvider.getContext(), "Password Unset!", Toast.LENGTH_LONG).show();
				}else{
					DataBaseManager.writeStringAsFile(newPass,configPath);
					Toast.makeText(ApplicationContextProvider.getContext(), "Password set to "+newPass, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(ApplicationContextProvider.getContext(), "Wrong password entered!", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("passW", orgnalPass);
				// On a wrong old password the screen still closes, returning the unchanged
				// password so the caller keeps it.
				setResult(2, intent);
				finish();
				return;
			}
			Intent intent = new Intent();
			// Reached only after a matching old password; the caller receives the new value, which
			// is empty when the password was unset.
			intent.putExtra("passW", newPass);
			setResult(2, intent);
			finish();
		}
	}
	/**
	 * Asks before backing up. If a backup already exists, a second dialog asks whether to replace
	 * it; if not, DataBaseManager.BackupDatabase runs at once. An IOException is shown in a toast.
	 */
	private void doBackupDB() {
		// Captured as the activity itself because AlertDialog needs an activity context, and
		// inside the listener below "this" would mean the listener.
		final Context context=PasswordActivity.this;
		final AlertDialog.Builder builder = new AlertDialog.Builder(PasswordActivity.this);
		builder.setTitle("Backup database");
		builder.setIcon(R.mipmap.backup);
		builder.setCancelable(false);
		builder.setMessage("My Tiny DB will backup your database to internal storage!\nDo you like to do so?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
                        File backup = new File(Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/myCol.db");
                        if (backup.exists()) {
                        	AlertDialog.Builder replaceBuilder= new AlertDialog.Builder(context);
                            replaceBuilder.setTitle("Backup exists");
                            replaceBuilder.setIcon(R.mipmap.backup);
                            replaceBuilder.setCancelable(false);
                            replaceBuilder.setMessage("Backup exists!\nDo you like to replace it?");
                            replaceBuilder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            try {
                                                DataBaseManager.BackupDatabase();
                                            } catch (IOException e) {
                                                Toast.makeText(
                                                        ApplicationContextProvider.getContext(),
                                                        "ERROR DB Backup\n" + e,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                            replaceBuilder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            replaceBuilder.show();
                        }
                        else{
                            try {
                                DataBaseManager.BackupDatabase();
                            } catch (IOException e) {
                                Toast.makeText(
                                        ApplicationContextProvider.getContext(),
                                        "ERROR DB Backup\n" + e,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	/**
	 * Shows the message, then starts the app's launch activity from the application context.
	 * NEW_TASK is required when starting an activity from a non-activity context, and CLEAR_TOP
	 * clears activities above an existing instance.
	 */
	protected static void restartJS(String message) {
		// show a simple toast to notify the user
		Toast.makeText(
				ApplicationContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();

		// now build the restart intent
		Intent intent = ApplicationContextProvider.getContext().getPackageManager().getLaunchIntentForPackage(ApplicationContextProvider.getContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ApplicationContextProvider.getContext().startActivity(intent);
	}

	/**
	 * The cancel button also routes here, so leaving without saving always returns the unchanged
	 * password with result code 2.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
	     intent.putExtra("passW", orgnalPass);
	     setResult(2, intent);
		finish();
		super.onBackPressed();
	}
    /**
     * Confirms before the upload; only Yes calls doBackupToDropBox.
     */
    private void upToDropBox() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PasswordActivity.this);
        builder.setTitle("DropBox Backup");
        builder.setIcon(R.mipmap.updropbox);
        builder.setCancelable(false);
        builder.setMessage("My Tiny DB will try to upload database to DropBox.\nAre you sure?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                doBackupToDropBox();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Needs a network connection and a token. With no connection a toast is shown; with a null
     * token it does nothing. DataBaseManager.BackupDatabaseForDropBox runs first, and the file
     * MyTinyDB_Backup/DropTemp.db is then passed with a token-built client to UploadTask. An
     * IOException from that step is shown in a toast.
     */
    private void doBackupToDropBox() {
        if(isConnected()){
            if(ACCESS_TOKEN != null) {
                try {
                    DataBaseManager.BackupDatabaseForDropBox();
                    String path = Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup/DropTemp.db";
                    File tmpfile = new File(path);
                    if (tmpfile != null) {
                        // The activity is passed as well as the application context, so the task
                        // has the activity to work with.
                        new UploadTask(DropboxClient.getClient(ACCESS_TOKEN), tmpfile, getApplicationContext(),this).execute();
                    }
                } catch (IOException e) {
                    Toast.makeText(PasswordActivity.this, "Error:\n" + e,
                            Toast.LENGTH_LONG).show();
                }
            }
        }else{
            Toast.makeText(PasswordActivity.this, "Check your internet connection and retry!",
                    Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Confirms before the download and restore; only Yes calls restoreBackupfromDropBox.
     */
    private void downFromDropBox() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PasswordActivity.this);
        builder.setTitle("DropBox restore");
        builder.setIcon(R.mipmap.downdropbox);
        builder.setCancelable(false);
        builder.setMessage("My Tiny DB will try to download a saved backup from DropBox if it is existing, than the database will be restored!\nAre you sure?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                restoreBackupfromDropBox();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * Needs a connection and a token, like the upload. It creates MyTinyDB_Backup with a
     * single-level mkdir when missing and, if that worked, asks DownloadFileTask to fetch the
     * remote "/DropTemp.db" into the same local path the upload uses. If mkdir fails, nothing
     * happens and no message is shown.
     */
    private void restoreBackupfromDropBox() {
        if(isConnected()){
            if(ACCESS_TOKEN != null) {
                try {
                    File mainFolder = new File(Environment.getExternalStorageDirectory() + "/MyTinyDB_Backup");
                    boolean success = true;
                    if (!mainFolder.exists()) {
                        success = mainFolder.mkdir();
                    }
                    if (success) {
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyTinyDB_Backup/DropTemp.db";
                        File tmpfile = new File(path);
                        new DownloadFileTask(DropboxClient.getClient(ACCESS_TOKEN), tmpfile, "/DropTemp.db",getApplicationContext(),this).execute();
                    }
                } catch (Exception e) {
                    Toast.makeText(PasswordActivity.this, "Error Restoring data!", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            Toast.makeText(PasswordActivity.this, "Check your internet connection and retry!",
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected; having no
     * active network gives null and so false.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
