/*
 * Stores the application Context statically when the app is created, so getContext serves code
 * holding no Context; it returns null before onCreate.
 */
package es.bradador.jinnsoft.mytinydb;

import android.app.Application;
import android.content.Context;

public class ApplicationContextProvider extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
