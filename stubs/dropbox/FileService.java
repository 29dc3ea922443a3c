/*
 * Stand-in for Dropbox's file service, which can't be reached from here. It answers the two
 * calls that the app makes through the Dropbox SDK, files/upload and files/download, and keeps
 * the files in the folder named by the system property dropbox.stub.dir. Any other call fails.
 */
package dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class FileService {

    private static final String CONTENT = "https://content.dropboxapi.com/2/files/";

    private FileService() {
    }

    /** The folder that holds what was uploaded, by Dropbox path in lower case. */
    public static File folder() {
        return new File(System.getProperty("dropbox.stub.dir", "target/dropbox-stub"));
    }

    /**
     * The Authorization header is never looked at, so a missing or revoked token still succeeds
     * here, whereas Dropbox answers 401.
     */
    static HttpRequestor.Response answer(String url, Map<String, String> headers, byte[] body) throws IOException {
        Map<String, String> arg = parse(headers.get("Dropbox-API-Arg"));
        String path = arg.get("path");
        // Paths given as id: are malformed in this stub, though Dropbox accepts them.
        if (path == null || !path.startsWith("/")) {
            return json(400, "{\"error_summary\": \"path/malformed_path/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"malformed_path\"}}}");
        }
        File file = new File(folder(), path.toLowerCase(Locale.ROOT));
        if (url.equals(CONTENT + "upload")) {
            // Only overwrite replaces an existing file. Update mode gets a conflict here even when
            // its rev matches, unlike Dropbox, which overwrites in that case.
            if (file.exists() && !"overwrite".equals(arg.get("mode"))) {
                return json(409, "{\"error_summary\": \"path/conflict/file/\", \"error\": {\".tag\": \"path\", \"reason\": {\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file\"}}, \"upload_session_id\": \"\"}}");
            }
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            return json(200, metadata(path, file));
        }
        if (url.equals(CONTENT + "download")) {
            if (!file.isFile()) {
                return json(409, "{\"error_summary\": \"path/not_found/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}");
            }
            Map<String, List<String>> response = new TreeMap<String, List<String>>();
            response.put("Content-Type", Collections.singletonList("application/octet-stream"));
            response.put("Dropbox-API-Result", Collections.singletonList(metadata(path, file)));
            return new HttpRequestor.Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), response);
        }
        throw new IOException("The Dropbox stand-in answers files/upload and files/download only, not " + url);
    }

    /** The top-level string values of the JSON argument; a union such as mode gives its tag. */
    private static Map<String, String> parse(String json) throws IOException {
        Map<String, String> values = new TreeMap<String, String>();
        if (json == null) return values;
        JsonParser parser = new JsonFactory().createParser(json);
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == JsonToken.START_OBJECT) {
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String field = parser.getCurrentName();
                    parser.nextToken();
                    if (field.equals(".tag")) values.put(name, parser.getText());
                    parser.skipChildren();
                }
            } else if (token == JsonToken.START_ARRAY) {
                parser.skipChildren();
            } else {
                values.put(name, parser.getText());
            }
        }
        return values;
    }

    private static String metadata(String path, File file) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        String modified = time.format(new Date(file.lastModified()));
        String lower = path.toLowerCase(Locale.ROOT);
        return "{\".tag\": \"file\", \"name\": \"" + path.substring(path.lastIndexOf('/') + 1) + "\""
                + ", \"id\": \"id:" + Integer.toHexString(lower.hashCode()) + "\""
                + ", \"client_modified\": \"" + modified + "\", \"server_modified\": \"" + modified + "\""
                + ", \"rev\": \"" + String.format("%015x", file.lastModified()) + "\""
                + ", \"size\": " + file.length()
                + ", \"path_lower\": \"" + lower + "\", \"path_display\": \"" + path + "\"}";
    }

    private static HttpRequestor.Response json(int status, String body) {
        return new HttpRequestor.Response(status, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)),
                Collections.singletonMap("Content-Type", Collections.singletonList("application/json")));
    }
}
