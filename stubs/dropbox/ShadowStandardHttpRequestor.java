/*
 * Stand-in wiring: a Robolectric shadow of the Dropbox SDK's HTTP layer (named in
 * robolectric.properties). Each request's connection is handed to FileService instead of the
 * network; the SDK's own code writes the request and reads the answer through it.
 */
package dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Implements(StandardHttpRequestor.class)
public class ShadowStandardHttpRequestor {

    @Implementation
    protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming)
            throws IOException {
        return new Connection(new URL(url), headers);
    }

    private static final class Connection extends HttpURLConnection {
        private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private HttpRequestor.Response response;

        Connection(URL url, Iterable<HttpRequestor.Header> headers) {
            super(url);
            for (HttpRequestor.Header header : headers) this.headers.put(header.getKey(), header.getValue());
        }

        private HttpRequestor.Response response() throws IOException {
            if (response == null) response = FileService.answer(url.toString(), headers, body.toByteArray());
            return response;
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public int getResponseCode() throws IOException {
            return response().getStatusCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Returns the body for any status, including 400 and 409, whereas a real
            // HttpURLConnection throws from getInputStream on an error status.
            return response().getBody();
        }

        @Override
        public InputStream getErrorStream() {
            return response.getBody();
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return response.getHeaders();
        }
    }
}
