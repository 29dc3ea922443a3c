package es.bradador.jinnsoft.mytinydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWithTheWelcomeText() throws Exception {
        Context context = ApplicationContextProvider.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(text(splash, R.id.aboutTextView).contains("Version: 1.4"));

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        String welcome = text(main, R.id.descreptionTextView);
        System.out.println("Main screen: " + welcome);
        assertTrue(welcome.startsWith("Welcome to My Tiny DB"));
        assertTrue(new File(context.getDatabasePath("_").getPath() + "myCol.db").exists());
        assertTrue(new File(context.getDatabasePath("a").getPath() + "config.ini").exists());
    }
}
