/*
 * Builds a Dropbox API v2 client from an access token, using a fixed client identifier and the
 * en_US locale.
 */
package es.bradador.jinnsoft.mytinydb;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClient {

    public static DbxClientV2 getClient(String ACCESS_TOKEN) {// Create Dropbox client
        DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app", "en_US");
        return new DbxClientV2(config, ACCESS_TOKEN);
    }

}
