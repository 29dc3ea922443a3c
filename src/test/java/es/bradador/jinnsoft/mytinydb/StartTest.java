/*
 * Checks start-up: launching the package goes through the splash screen to the main screen and
 * creates the database and config file, while back on the splash screen means nothing is started
 * later.
 */
package es.bradador.jinnsoft.mytinydb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWithTheWelcomeText() throws Exception {
        Context context = ApplicationContextProvider.getContext();
        // The intent comes from the package manager, so the test starts whatever activity the
        // manifest marks for launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = throughSplash(launch);

        String welcome = text(main, R.id.descreptionTextView);
        System.out.println("Main screen: " + welcome);
        assertTrue(welcome.startsWith("Welcome to My Tiny DB"));
        assertTrue(database().exists());
        assertTrue(new File(configPath()).exists());
    }

    @Test
    public void backOnTheSplashScreenOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Waits 5.5 s of real time after the splash is destroyed before checking that nothing was
        // started.
        Thread.sleep(5500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
