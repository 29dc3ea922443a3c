/*
 * Stand-in for Dropbox's sign-in, which is not rebuilt here: it plays the sign-in's answer, the
 * token that the SDK's AuthActivity hands back to the app through AuthActivity.result.
 */
package dropbox;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

public final class SignIn {

    private SignIn() {
    }

    public static void answer(String token, String uid) {
        Intent result = new Intent();
        result.putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:");
        result.putExtra(AuthActivity.EXTRA_ACCESS_SECRET, token);
        result.putExtra(AuthActivity.EXTRA_UID, uid);
        AuthActivity.result = result;
    }
}
