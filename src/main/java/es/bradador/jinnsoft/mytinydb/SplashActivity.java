/*
 * Splash screen: it shows the about text, waits five seconds on a background thread, then opens
 * MainActivity and closes itself. onDestroy interrupts that thread, so leaving early ends the wait
 * without opening the next screen.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SplashActivity extends Activity {

    /**
     * Held as a field so onDestroy can reach the thread and interrupt it.
     */
    private Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        TextView aboutTextView = (TextView) findViewById(R.id.aboutTextView);
        aboutTextView.setText("Copyright @ Acme Apps\nVersion: " + "1.4" + "\nwww.acmeapps.example");

        timer = new Thread() {
            public void run() {
                try {
                    int logoTimer = 0;
                    // 50 sleeps of 100 ms make 5000 ms, and an interrupt is noticed at the next
                    // sleep.
                    while(logoTimer < 5000) {
                        sleep(100);
                        logoTimer = logoTimer + 100;
                    }
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the wait finished or was interrupted, so the splash screen is
                    // always closed.
                    SplashActivity.this.finish();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.interrupt(); // left before the 5 s: the main screen is not opened
    }
}
