/*
 * Blocking HTTP helper, called from a worker thread by SolicitarColetaService. It form-encodes a
 * parameter map, sends it as a POST body and reads the whole reply into a UTF-8 string. Errors
 * come back as an empty string instead of being thrown, so callers compare the result against the
 * answer they expect.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the lab's server.
 */
public class NetUtils {

    /**
     * Private constructor: the class holds only a static method.
     */
    private NetUtils() {
    }

    /**
     * POSTs the params form-encoded in UTF-8 and returns the answer's body, or "" when the server
     * can't be reached or answers other than 200.
     */
    public static String performPostCall(String url, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Joins the parameters as key=value pairs separated by &, with each side URL-encoded.
            // For {idPonto=7, obs=duas caixas} the body is idPonto=7&obs=duas+caixas, or the same
            // pairs in the other order, because HashMap iteration order is unspecified. Each value
            // must be non-null, since it goes straight to URLEncoder.encode.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts are 15 s each. Hitting either raises an IOException, which
            // becomes "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();

            // Any status other than 200, including other 2xx codes, returns "" without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream, so the buffer size does not limit the
            // reply's length.
            while ((n = is.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            is.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.e("performPostCall", "" + e);
            return "";
        } finally {
            // Runs on every path, including the early returns, and releases the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
