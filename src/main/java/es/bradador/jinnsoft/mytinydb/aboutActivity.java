/*
 * Shows the about text and closes itself after five seconds, with the wait run on a background
 * thread. Unlike the splash screen it opens nothing, and the thread is not kept, so nothing
 * interrupts it if the user leaves early.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class aboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about);
       TextView aboutTextView = (TextView) findViewById(R.id.aboutTextView);
        aboutTextView.setText("Copyright @ Acme Apps\nVersion: " + "1.4" + "\nwww.acmeapps.example");

        Thread timer = new Thread() {
            public void run() {
                try {
                    int logoTimer = 0;
                    // 50 sleeps of 100 ms give the same five-second wait as the splash screen.
                    while(logoTimer < 5000) {
                        sleep(100);
                        logoTimer = logoTimer + 100;
                    }
                    aboutActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the screen on the interrupted path as well, since the catch above
                    // only logs.
                    aboutActivity.this.finish();
                }
            }
        };
        timer.start();
    }
}
