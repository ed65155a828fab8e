/*
 * Fetches a URL with a default GET and parses the whole response body as one JSON object,
 * disconnecting even when reading or parsing throws.
 */
package com.talverex;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JSONParser {

    // Fetches the URL (GET) and returns its body parsed as a JSON object
    public static JSONObject getJSONObjectFromUrl(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The \\A delimiter makes next() return the entire stream at once; an empty body makes
            // next() throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
