package es.bradador.jinnsoft.mytinydb;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWithTheWelcomeText() throws Exception {
        Context context = ApplicationContextProvider.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = throughSplash(launch);

        String welcome = text(main, R.id.descreptionTextView);
        System.out.println("Main screen: " + welcome);
        assertTrue(welcome.startsWith("Welcome to My Tiny DB"));
        assertTrue(database().exists());
        assertTrue(new File(configPath()).exists());
    }
}
