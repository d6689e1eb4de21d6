/*
 * Links the app to a remote hotspot API and to local tables of points, attributes and map meta.
 * Requests go through two shared static OkHttp clients: client has 20-second limits and serves
 * most calls, while syncClient has a 10-minute read limit and serves openLongStream. Responses are
 * turned into model objects with Gson, or read token by token with a JsonReader when a map payload
 * is large. refreshRemoteMapData downloads the whole map to a cache file, parses it, then writes
 * points, attributes and meta. applyIncrementalUpdate applies added points, removed points and
 * merged attributes over the stored data, or hands over to a full refresh when the payload sets
 * forceReload. The offline query methods open a PointDataSource on each call and close its helper
 * before returning.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.jalrinex.hotspotfinder.models.Attributes;
import com.jalrinex.hotspotfinder.models.LoginResponse;
import com.jalrinex.hotspotfinder.models.LogoutResponse;
import com.jalrinex.hotspotfinder.models.MapArea;
import com.jalrinex.hotspotfinder.models.MapMeta;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointDeserializer;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.jalrinex.hotspotfinder.models.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import net.sqlcipher.SQLException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every member is static and the constructor only logs, so all state lives in the static fields:
 * the two clients, the Gson instance and hashedIds.
 */
public final class HotspotApiClient {

    /**
     * Base address for every endpoint, read from the system property hotspot.api.url with a
     * built-in default. Paths such as map/data or login are appended with no separator, so the
     * value must end with a slash, as the default does.
     */
    public static final String apiUrl = System.getProperty("hotspot.api.url", "https://hotspot.wifi-operator.example/api/v4/");
    /**
     * One shared Intent whose action is remote_data_loaded. Both sync methods send it through
     * LocalBroadcastManager after setting the data-loaded flag, so receivers must register for
     * that action.
     */
    public static final Intent dataLoadedIntent = new Intent("remote_data_loaded");

    public static final String logTag = HotspotApiClient.class.getSimpleName();

    /**
     * Static initializers run in textual order, so the static block below replaces both of these
     * plain clients before any method can use them; login also swaps client for the length of its
     * own call.
     */
    public static OkHttpClient client = new OkHttpClient();
    public static OkHttpClient syncClient = new OkHttpClient();

    /**
     * Default Gson shared by most parsers here. fetchMapArea builds its own instance because Point
     * needs the registered PointDeserializer.
     */
    public static final Gson gson = new Gson();

    /**
     * Assigned in the static block and passed to both clients built there.
     */
    public static HostnameVerifier hostnameVerifier;

    static {
        // Host names are checked by the platform's default verification
        hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        // Builds client with 20-second connect and read limits for ordinary API calls. OkHttp
        // applies the read limit to each read, not to the whole body.
        Log.v(logTag, "[static]");
        client = new OkHttpClient.Builder().hostnameVerifier(hostnameVerifier)
                .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

        // syncClient sets only a 10-minute read limit, so long incremental-update streams can
        // stall between chunks without failing; its connect limit stays at the OkHttp default.
        syncClient = new OkHttpClient.Builder().hostnameVerifier(hostnameVerifier).readTimeout(10, TimeUnit.MINUTES).build();
    }

    /**
     * Process-wide list of the MD5 ids given to points whose id was "0", used only to log
     * duplicate hashes. applyIncrementalUpdate clears it before it parses; refreshRemoteMapData
     * does not, so a full refresh also checks against hashes left from earlier syncs in the same
     * process.
     */
    public static List<String> hashedIds = new ArrayList<>();

    public HotspotApiClient() {
        Log.v(logTag, "[App]");
    }

    /**
     * Hashes the platform-default-charset bytes of message and returns 32 lowercase hex
     * characters, two for each of the 16 digest bytes. Any exception, including the
     * NullPointerException from a null message, makes it return an empty string.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            // Formatter treats a negative byte as unsigned by adding 256, so -1 prints as FF and
            // 10 as 0A. Lowercasing afterwards turns FF into ff.
            for (int i = 0; i < digest.length; i++)
                sb.append(String.format("%02X", digest[i]));
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads every row of the points table with the data source's column list and turns each row
     * into a PointSingle through readPoint. There is no ORDER BY, so rows come back in whatever
     * order SQLite returns them.
     */
    public static List<PointSingle> loadAllPoints(Context context) {
        PointDataSource dataSource = new PointDataSource(context);
        dataSource.open();

        List<PointSingle> allPoints = new ArrayList<>();

        Cursor cursor = dataSource.db.query("points", dataSource.columns, null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PointSingle point = dataSource.readPoint(cursor);
            allPoints.add(point);
            cursor.moveToNext();
        }
        // The cursor is closed before the helper so that no open cursor is left on a closed
        // database.
        cursor.close();

        Log.d(logTag, new StringBuilder("[all:").append(allPoints.size()).append("]").toString());

        dataSource.dbHelper.close();

        return allPoints;
    }

    /**
     * Free-text search over the apptext, name, city, street and postcode columns of the points
     * table, with every column joined by OR. A null query is not escaped, and StringBuilder writes
     * it as the four letters null, so the search then looks for that text.
     */
    public static List<PointSingle> searchOfflinePoints(Context context, String query) {
        PointDataSource dataSource = new PointDataSource(context);
        dataSource.open();

        List<PointSingle> searchResults = new ArrayList<>();

        // Escape quotes so the search text stays inside the SQL string literals
        if (query != null) {
            // For example, O'Brien becomes O''Brien, which SQLite reads inside the quotes as a
            // single apostrophe.
            query = query.replace("'", "''");
        }

        // The clause opens with the apptext and name patterns. appendCondition gets the escaped
        // query, the separator that closes the previous pattern, and each of city, street and
        // postcode with an opening LIKE '%. The last two appends close the final pattern with the
        // query and %'.
        StringBuilder sb = new StringBuilder();
        sb.append("apptext");
        sb.append(" LIKE '%");
        sb.append(query);
        sb.append("%' OR ");
        sb.append("name");
        sb.append(" LIKE '%");
        SqlQueryHelper.appendCondition(sb, query, "%' OR ", "city", " LIKE '%");
        SqlQueryHelper.appendCondition(sb, query, "%' OR ", "street", " LIKE '%");
        SqlQueryHelper.appendCondition(sb, query, "%' OR ", "postcode", " LIKE '%");
        sb.append(query);
        sb.append("%'");
        String where = sb.toString();

        // Logs the whole where clause, search text included, at verbose level under the tag A7.
        Log.v("A7", "[getFreeTextSearch] where " + where);

        // No selection arguments are passed, so the built where string is the entire filter.
        Cursor cursor = dataSource.db.query("points", dataSource.columns, where, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PointSingle point = dataSource.readPoint(cursor);
            searchResults.add(point);
            cursor.moveToNext();
        }
        cursor.close();

        Log.d(logTag, new StringBuilder("[getOfflineSearchResults:").append(searchResults.size()).append("]").toString());

        dataSource.dbHelper.close();

        return searchResults;
    }

    /**
     * Searches the local points table by free text and restricts by type: indoor is type 1 and
     * outdoor is type 0. With both flags false, no type restriction is applied.
     */
    public static List<PointSingle> searchPointsPerType(Context context, String query, boolean indoor, boolean outdoor) {
        // The three flag branches share one text group and differ only in the type condition added
        // after it. Each branch builds a fresh StringBuilder, so changing one pattern means
        // changing all four.
        PointDataSource dataSource = new PointDataSource(context);
        dataSource.open();

        List<PointSingle> searchResults = new ArrayList<>();

        // Escape quotes so the search text stays inside the SQL string literals
        if (query != null) {
            query = query.replace("'", "''");
        }

        String where;
        // With both flags set, the text conditions are ANDed with (type LIKE 1 OR type LIKE 0).
        // Rows whose type is neither 0 nor 1 are therefore dropped, which the branch with no flags
        // does not do.
        if (indoor && outdoor) {
            StringBuilder sb = new StringBuilder();
            // The opening parenthesis groups the OR chain. AND binds tighter than OR in SQL, so
            // without the group the type test would apply only to the last column.
            sb.append("(apptext");
            sb.append(" LIKE '%");
            sb.append(query);
            sb.append("%' OR ");
            sb.append("name");
            sb.append(" LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "city", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "street", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "postcode", " LIKE '%");
            // This separator closes the postcode pattern and the text group, then opens the type
            // group.
            SqlQueryHelper.appendCondition(sb, query, "%') AND (", "type", " LIKE ");
            // The pattern has no wildcard, so type LIKE 1 matches only rows whose type reads as
            // exactly 1.
            sb.append(1);
            sb.append(" OR ");
            sb.append("type");
            sb.append(" LIKE ");
            sb.append(0);
            sb.append(")");
            where = sb.toString();
        } else if (indoor) {
            StringBuilder sb = new StringBuilder();
            sb.append("(apptext");
            sb.append(" LIKE '%");
            sb.append(query);
            sb.append("%' OR ");
            sb.append("name");
            sb.append(" LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "city", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "street", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "postcode", " LIKE '%");
            // The separator has no opening parenthesis because only one type test follows.
            SqlQueryHelper.appendCondition(sb, query, "%') AND ", "type", " LIKE ");
            sb.append(1);
            where = sb.toString();
        } else if (outdoor) {
            StringBuilder sb = new StringBuilder();
            sb.append("(apptext");
            sb.append(" LIKE '%");
            sb.append(query);
            sb.append("%' OR ");
            sb.append("name");
            sb.append(" LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "city", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "street", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "postcode", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%') AND ", "type", " LIKE ");
            sb.append(0);
            where = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("apptext");
            sb.append(" LIKE '%");
            sb.append(query);
            sb.append("%' OR ");
            sb.append("name");
            sb.append(" LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "city", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%'  OR ", "street", " LIKE '%");
            SqlQueryHelper.appendCondition(sb, query, "%' OR ", "postcode", " LIKE '%");
            sb.append(query);
            sb.append("%'");
            where = sb.toString();
        }

        // Logs the chosen clause at verbose level under A7, as the plain search does.
        Log.v("A7", "[getFreeTextSearchPerType] where " + where);

        Cursor cursor = dataSource.db.query("points", dataSource.columns, where, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PointSingle point = dataSource.readPoint(cursor);
            searchResults.add(point);
            cursor.moveToNext();
        }
        cursor.close();

        Log.d(logTag, new StringBuilder("[getOfflineSearchResults:").append(searchResults.size()).append("]").toString());

        dataSource.dbHelper.close();

        return searchResults;
    }

    /**
     * Indoor (type 1) points come first, then outdoor (type 0). With both flags false, the result
     * is empty.
     */
    public static List<PointSingle> loadPointsByType(Context context, boolean indoor, boolean outdoor) {
        // Calls findByType once for each set flag and appends the results, so asking for both
        // types costs two queries.
        PointDataSource dataSource = new PointDataSource(context);
        dataSource.open();

        List<PointSingle> allPoints = new ArrayList<>();

        if (indoor) {
            allPoints.addAll(dataSource.findByType(1));
        }
        if (outdoor) {
            allPoints.addAll(dataSource.findByType(0));
        }

        Log.d(logTag, new StringBuilder("[all:").append(allPoints.size()).append("]").toString());

        // The helper is closed only after both queries have run.
        dataSource.dbHelper.close();

        return allPoints;
    }

    /**
     * GETs map/data/<id>, expects a JSON array and returns its first element. The connectivity
     * check runs before the request and throws NotConnectedException to the caller. Every other
     * failure ends in one of the catches and returns null.
     */
    public static PointSingle fetchPoint(Context context, String id) throws NotConnectedException {
        String url = apiUrl + "map/data/" + id;
        if (!PrivacyChecker.isConnected(context)) {
            throw new NotConnectedException("Not connected");
        }
        PointSingle result = null;
        try {
            Request.Builder builder = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .get();
            builder.url(url);
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            int status = response.code();
            // A non-200 status throws HttpStatusException inside the try. The last catch prints
            // it, so the caller gets null rather than the exception.
            if (status == 200) {
                InputStream is = response.body().byteStream();
                // The anonymous TypeToken subclass keeps the List<PointSingle> type at runtime, so
                // Gson builds PointSingle elements instead of generic maps.
                Type listType = new TypeToken<List<PointSingle>>() {
                }.getType();
                List<PointSingle> points = gson.fromJson(new InputStreamReader(is), listType);
                // An empty array makes get(0) throw. That exception also falls to the last catch,
                // and the method returns null.
                result = points.get(0);
            } else {
                String message = response.message();
                Log.w(logTag, "code = " + status + "; message = " + message);
                throw new HttpStatusException(status, message);
            }
        } catch (InterruptedIOException e) {
            Log.d(logTag, "InterruptedIOException for " + url);
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GETs terms/<revision>/html through openStream, so a null revision gives the path
     * terms/null/html. The whole body is buffered and decoded with the platform default charset.
     * If openStream returns null, or a read fails, the result is null.
     */
    public static String fetchTermsHtml(Context context, Integer revision) throws HttpStatusException, NotConnectedException {
        String result = null;
        String url = apiUrl + "terms/" + revision + "/html";
        InputStream inputStream = openStream(context, url);
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int size = 0;
            byte[] buffer = new byte[1024];

            // read returns -1 at end of stream, and each pass copies at most 1024 bytes. A
            // 2500-byte body takes at least three passes: 1024, 1024 and 452.
            while ((size = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, size);
            }
            byte[] byteArray = byteBuffer.toByteArray();
            result = new String(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GETs session? and reads the entire body into one string, then maps it onto Session. A null
     * stream from openStream is logged and returns null.
     */
    public static Session fetchSession(Context context) throws HttpStatusException, NotConnectedException {
        String url = apiUrl + "session?";
        InputStream is = openStream(context, url);
        if (is == null) {
            Log.i(logTag, "is is null!!!");
            return null;
        }
        InputStreamReader reader = new InputStreamReader(is);

        // The delimiter \A matches only at the start of input, so the one token the Scanner yields
        // is the whole stream. An empty body gives "", which Gson turns into null.
        Scanner s = new Scanner(reader).useDelimiter("\\A");
        String result = s.hasNext() ? s.next() : "";
        return new GsonBuilder().create().fromJson(result, Session.class);
    }

    /**
     * Opens map/meta? through openStream, which itself checks connectivity, and decodes the body
     * as UTF-8 straight into MapMeta. If the stream is null, the method returns null before the
     * second connectivity check.
     */
    public static MapMeta fetchMapMeta(Context context) throws HttpStatusException, NotConnectedException {
        String url = apiUrl + "map/meta?";
        InputStream is = openStream(context, url);
        if (is == null) {
            return null;
        }
        if (!PrivacyChecker.isConnected(context)) {
            throw new NotConnectedException("Not connected");
        }
        InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
        return gson.fromJson(reader, MapMeta.class);
    }

    /**
     * POSTs a login form. session, loginProfile and accessType are required. For the csc and wifi
     * access types, username, password and accountType are required too. Any missing required
     * field makes the method return null before the network is touched. save is always sent, and
     * force is sent only when it is true. A non-200 status throws HttpStatusException, and an
     * IOException is logged and gives null.
     */
    public static LoginResponse login(Context context, String session, String loginProfileId,
                                      String accessType, String username, String password, boolean force, String accountType, String acceptTerms, boolean save, String loginSession) throws HttpStatusException, NotConnectedException {
        Log.d(logTag, "[login] ");
        String url = apiUrl + "login?";
        Log.d(logTag, "[URL]" + url);
        LoginResponse result = null;
        // Builds a log line of the fields sent, with the password shown only as asterisks.
        StringBuilder sb = new StringBuilder();
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (session != null) {
                formBuilder.add("session", session);
                sb.append("session: ").append(session);
                if (loginProfileId != null) {
                    formBuilder.add("loginProfile", loginProfileId);
                    sb.append(", loginProfile: ").append(loginProfileId);
                    // Worked case: accessType wifi with accountType X becomes X. The csc/wifi
                    // credential block below then runs only if X is itself csc or wifi.
                    if (accountType != null && ("csc".equals(accessType) || "wifi".equals(accessType))) {
                        // For csc and wifi logins the account type is sent as access type
                        accessType = accountType;
                    }
                    if (accessType != null) {
                        formBuilder.add("accessType", accessType);
                        sb.append(", accessType: ").append(accessType);
                        // Access types other than csc and wifi send no credentials and go straight
                        // to the save field.
                        if (accessType.equals("csc") || accessType.equals("wifi")) {
                            if (username != null) {
                                formBuilder.add("username", username);
                                sb.append(", username: ").append(username);
                                if (password != null) {
                                    formBuilder.add("password", password);
                                    sb.append(", password: ***");
                                    if (force) {
                                        formBuilder.add("force", String.valueOf(force));
                                        sb.append(", force: ").append(force);
                                    }
                                    if (accountType != null) {
                                        formBuilder.add("accountType", accountType);
                                        sb.append(", accountType: ").append(accountType);
                                        if (acceptTerms != null) {
                                            formBuilder.add("acceptTerms", acceptTerms);
                                            sb.append(", acceptTerms: ").append(acceptTerms);
                                        }
                                        if (loginSession != null) {
                                            formBuilder.add("loginSession", loginSession);
                                            sb.append("loginSession: ").append(loginSession);
                                        }
                                    } else {
                                        // Each of these early returns still passes through the
                                        // finally block, so client is rebuilt even when no request
                                        // was sent.
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
            // save goes into the form for every request that reaches this point.
            formBuilder.add("save", String.valueOf(save));
            sb.append(", save: ").append(save);
            Log.d(logTag, sb.toString());

            // The connectivity check comes after the form is built, so a caller with missing
            // fields gets null even when offline.
            if (!PrivacyChecker.isConnected(context)) {
                throw new NotConnectedException("No connection");
            }
            // Replaces the shared client with one that has 30-second limits for this call. Any
            // other call that reads client during a login uses this instance too.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .post(formBuilder.build()).url(url).build();
            Response response = client.newCall(request).execute();
            int status = response.code();
            // Only status 200 is parsed into LoginResponse. Any other status throws with the
            // server's reason phrase.
            if (status == 200) {
                InputStream is = response.body().byteStream();
                InputStreamReader reader = new InputStreamReader(is);

                result = gson.fromJson(reader, LoginResponse.class);
            } else {
                String message = response.message();
                Log.w(logTag, message);
                throw new HttpStatusException(status, message);
            }
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
        } finally {
            // client is the shared static field used by most calls here; after a login it gets
            // back the 20-second connect and read limits of the static block.
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return result;
    }

    /**
     * POSTs the session to logout?. A null session returns null at once, with no connectivity
     * check and no request. A non-200 status throws HttpStatusException to the caller, and an
     * IOException is logged and gives null.
     */
    public static LogoutResponse logout(Context context, String session) throws HttpStatusException, NotConnectedException {
        Log.d(logTag, "[logout] ");
        String url = apiUrl + "logout?";
        Log.d(logTag, "[URL]" + url);
        LogoutResponse result = null;
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (session != null) {
                formBuilder.add("session", session);
                if (!PrivacyChecker.isConnected(context)) {
                    throw new NotConnectedException("No connection");
                }
                Request request = new Request.Builder()
                        .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                        .post(formBuilder.build()).url(url).build();
                Response response = client.newCall(request).execute();
                int status = response.code();
                if (status == 200) {
                    InputStream is = response.body().byteStream();
                    InputStreamReader reader = new InputStreamReader(is);
                    result = gson.fromJson(reader, LogoutResponse.class);
                } else {
                    String message = response.message();
                    Log.w(logTag, message);
                    throw new HttpStatusException(status, message);
                }
            }
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
        }
        return result;
    }

    /**
     * Full map sync in three stages, each wrapped in its own try: download into a temp file in the
     * cache directory, parse it with a JsonReader, then store points, attributes and meta. The
     * temp file is deleted whatever the parse result. Storing, the data-loaded flag and the
     * broadcast happen only if the parse finished.
     */
    public static void refreshRemoteMapData(Context context) {
        Log.i(logTag, "[getRemoteMapData]");

        HotspotSyncNotifier.showSyncNotification(context, "Hotspot Synchronisation",
                "Hotspots werden geladen");

        Attributes attributes = new Attributes();
        List<PointSingle> points = new ArrayList<>();

        // Durations are taken from nanoTime and divided by 1e9 for the log. For example,
        // 2,500,000,000 ns is logged as 2.5s.
        long start = System.nanoTime();
        // downloadEnd starts at start so the parse duration is still measured from the beginning if
        // the download throws.
        long downloadEnd = start;
        long parseEnd = 0;
        long storeEnd;

        File file = null;
        try {
            File cacheDir = context.getCacheDir();
            // The suffix holds the current Date text, and createTempFile adds a random part. If
            // creation fails, file stays null; the exists() call below then throws inside the
            // download try, the FileInputStream throws inside the parse try, and the method
            // returns without storing anything.
            file = File.createTempFile("hotspotfinder", "_" + new Date().toString(), cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Removes the empty file that createTempFile made; the FileOutputStream below creates
            // it again.
            if (file.exists()) {
                file.delete();
            }
            String url = apiUrl + "map/data?";
            Log.i(logTag, "map data " + url);
            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .get().url(url).build();
            Response response = client.newCall(request).execute();
            // A non-200 status throws into the catch below, so downloadEnd keeps its start value
            // and the parse then fails on the empty or missing file.
            if (response.code() != 200) {
                throw new HttpStatusException(response.code(), response.message());
            }
            // Copies the body in 1024-byte chunks. The finally block closes the file even when a
            // read fails partway.
            FileOutputStream out = new FileOutputStream(file);
            InputStream is = response.body().byteStream();
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
            downloadEnd = System.nanoTime();
            Log.i(logTag, "[getMapData] downloading took " + (downloadEnd - start) / 1000000000d + "s");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Integer mapVersion = null;
        String mapRevision = null;
        boolean parsed = false;

        parseEnd = downloadEnd;
        try {
            // If the download failed, the file may be missing or incomplete. The resulting
            // exception is caught, and nothing is stored below.
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            JsonReader reader = new JsonReader(isr);
            // Walks the top-level object one name at a time, matching names without regard to
            // case. Unknown keys are skipped so that the reader stays on a name/value boundary.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("version")) {
                    mapVersion = reader.nextInt();
                } else if (name.equalsIgnoreCase("revision")) {
                    mapRevision = reader.nextString();
                } else if (name.equalsIgnoreCase("logoBase")) {
                    // Both base settings are written the moment they are read, so they stay
                    // changed even if a later part of the file fails to parse.
                    SettingsStore.setLogoBase(context, reader.nextString());
                } else if (name.equalsIgnoreCase("imageBase")) {
                    SettingsStore.setImgBase(context, reader.nextString());
                } else if (name.equalsIgnoreCase("attributes")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String attributeName = reader.nextName();
                        Log.v(logTag, "Attribute name " + attributeName);
                        if (attributeName.equalsIgnoreCase("indoor")) {
                            // gson.fromJson on a JsonReader consumes exactly one value, which
                            // leaves the reader on the next attribute name.
                            attributes.indoor = gson.fromJson(reader, Attributes.Indoor.class);
                        } else if (attributeName.equalsIgnoreCase("outdoor")) {
                            attributes.outdoor = gson.fromJson(reader, Attributes.Outdoor.class);
                        } else if (attributeName.equalsIgnoreCase("flat")) {
                            attributes.flat = gson.fromJson(reader, Attributes.Flat.class);
                        } else if (attributeName.equalsIgnoreCase("f30min")) {
                            attributes.f30min = gson.fromJson(reader, Attributes.F30Min.class);
                        } else if (attributeName.equalsIgnoreCase("freeRelogin")) {
                            attributes.freeRelogin = gson.fromJson(reader, Attributes.FreeRelogin.class);
                        } else if (attributeName.equalsIgnoreCase("noComfort")) {
                            attributes.noComfort = gson.fromJson(reader, Attributes.NoComfort.class);
                        } else if (attributeName.equalsIgnoreCase("relogin2h")) {
                            attributes.relogin2h = gson.fromJson(reader, Attributes.Relogin.class);
                        } else if (attributeName.equalsIgnoreCase("noguest")) {
                            attributes.noguest = gson.fromJson(reader, Attributes.NoGuest.class);
                        } else if (attributeName.equalsIgnoreCase("flat+home")) {
                            attributes.flatHome = gson.fromJson(reader, Attributes.FlatHome.class);
                        } else if (attributeName.equalsIgnoreCase("homespotInfo")) {
                            attributes.homespotInfo = gson.fromJson(reader, Attributes.HomespotInfo.class);
                        } else if (attributeName.equalsIgnoreCase("freeMinutes")) {
                            attributes.freeMinutes = gson.fromJson(reader, Attributes.FreeMinutes.class);
                        } else if (attributeName.equalsIgnoreCase("unlimited2")) {
                            attributes.unlimited2 = gson.fromJson(reader, Attributes.Unlimited.class);
                        } else if (attributeName.equalsIgnoreCase("communityAd")) {
                            attributes.communityAd = gson.fromJson(reader, Attributes.CommunityAd.class);
                        } else {
                            Log.w(logTag, "Unknown attribute " + attributeName + " skipping...");
                            // skipValue consumes the whole value, nested objects and arrays
                            // included. Without it the next nextName call would land on a value
                            // and throw.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (name.equalsIgnoreCase("points")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Every point is kept in memory until the store step, which writes the
                        // list in a single storePoints call.
                        PointSingle point = HotspotApiClient.gson.fromJson(reader, PointSingle.class);
                        points.add(point);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            isr.close();
            fis.close();
            parseEnd = System.nanoTime();
            // parsed becomes true only after endObject succeeds, so a truncated file leaves it
            // false.
            parsed = true;
            Log.i(logTag, "[getMapData] parsing took " + (parseEnd - downloadEnd) / 1000000000d + "s");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The temp file is removed here whether or not parsing succeeded.
        if (file != null) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed download or parse keeps the stored map as it was, and the data is not
        // reported as loaded.
        if (!parsed) {
            return;
        }

        try {
            PointDataSource pointDataSource = new PointDataSource(context);
            pointDataSource.open();

            // index counts every point, including those with real ids, so the logged index is the
            // position in the downloaded list.
            int index = 0;
            int collisions = 0;
            for (PointSingle point : points) {
                // Points with id "0" get the MD5 hex of their hotspotId as their id. For example,
                // two such points with the same hotspotId get the same hash, and the second one
                // logs a warning.
                if (point.id() != null && point.id().equals("0")) {
                    String hashedId = md5Hex(point.hotspotId());
                    // collisions is never reset inside the outer loop, so each log line reports the
                    // running total of collisions so far, not the count for this point.
                    for (String hashed : hashedIds) {
                        if (hashed.equals(hashedId)) {
                            Log.w(logTag, "[before DB insert] ID at " + index + " has same hashed id as another hotspot! Hash is " + hashedId);
                            collisions++;
                        }
                    }
                    Log.v(logTag, "[before DB insert] " + collisions + " Hash fails occured!");
                    // The hash is added after the scan, so a point never matches itself.
                    hashedIds.add(hashedId);
                    point.setId(hashedId);
                }
                index++;
            }
            // A failure here is printed only; attributes and meta are still written, and the data
            // is still reported as loaded.
            pointDataSource.storePoints(points);
            pointDataSource.dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only SQLException is caught here. Any other exception leaves the method before the meta
        // update and the broadcast.
        try {
            AttributesDataSource attrDataSource = new AttributesDataSource(context);
            attrDataSource.open();
            attrDataSource.storeAttributes(attributes);
            attrDataSource.dbHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The completion notice is shown before the meta update runs.
        HotspotSyncNotifier.showSyncCompleteNotification("Hotspots sind aktuell");

        try {
            MapMetaDataSource mapMetaDataSource = new MapMetaDataSource(context);
            mapMetaDataSource.open();
            // The version and revision come from the parsed file; either is null if its key was
            // missing.
            mapMetaDataSource.resetMeta(mapVersion, mapRevision);
            mapMetaDataSource.helper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        storeEnd = System.nanoTime();
        Log.i(logTag, "[getMapData] storing took " + (storeEnd - parseEnd) / 1000000000d + "s");

        // The flag is set before the broadcast, so receivers that read it see true.
        SettingsStore.setDataLoaded(context, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(dataLoadedIntent);
    }

    /**
     * Applies an update from the stored revision, streamed through openLongStream and syncClient.
     * Added points are written one at a time, removed ids are deleted one array at a time, and
     * attributes are merged into the stored set. If forceReload is true, the method stops reading
     * and runs a full refresh. Listed exceptions make it return false. A null revision returns
     * false before any work; after that, the finally block shows the completion notice, sets the
     * loaded flag and broadcasts on every exit.
     */
    public static boolean applyIncrementalUpdate(Context context, String revision) throws NotConnectedException {
        Log.i(logTag, "[getIncrementalUpdate] revision " + revision);

        if (revision == null) {
            return false;
        }

        String url = RevisionUrlBuilder.build(revision);
        boolean forceReload = false;
        Log.d(logTag, "[URL]" + url);
        Integer mapVersion = null;
        String mapRevision = null;
        PointDataSource pointDataSource = null;
        try {
            pointDataSource = new PointDataSource(context);
            pointDataSource.open();
            // A null stream means an IOException was logged. Returning false here still runs the
            // finally block.
            InputStream is = HotspotApiClient.openLongStream(context, url);
            if (is == null) {
                return false;
            }

            HotspotSyncNotifier.showSyncNotification(context, "Hotspot Synchronisation",
                    "Hotspots werden aktualisiert");

            InputStreamReader isr = new InputStreamReader(is);
            JsonReader reader = new JsonReader(isr);
            reader.beginObject();

            // The stored attributes are the base that the new attribute values are merged into.
            Attributes currentAttributes = loadAttributes(context);
            Attributes additionalAttributes = new Attributes();

            // Duplicate checks in this update cover only the points added by this update.
            hashedIds.clear();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("version")) {
                    mapVersion = reader.nextInt();
                } else if (name.equalsIgnoreCase("revision")) {
                    mapRevision = reader.nextString();
                } else if (name.equalsIgnoreCase("logoBase")) {
                    SettingsStore.setLogoBase(context, reader.nextString());
                } else if (name.equalsIgnoreCase("imageBase")) {
                    SettingsStore.setImgBase(context, reader.nextString());
                } else if (name.equalsIgnoreCase("addPoints") && !forceReload) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        PointSingle point = HotspotApiClient.gson.fromJson(reader, PointSingle.class);
                        // Uses the same zero-id hashing as the full refresh but keeps no collision
                        // count.
                        if (point.id() != null && point.id().equals("0")) {
                            String hashedId = md5Hex(point.hotspotId());
                            for (String hashed : hashedIds) {
                                if (hashed.equals(hashedId)) {
                                    Log.w(logTag, "[before DB update] point " + point + " has same hashed id as another hotspot! Hash is " + hashedId);
                                }
                            }
                            hashedIds.add(hashedId);
                            point.setId(hashedId);
                        }
                        // Each point is stored as soon as it is read, so memory use does not grow
                        // with the number of added points.
                        pointDataSource.storePoint(point);
                        HotspotSyncNotifier.updateNotificationText("Hotspots werden aktualisiert");
                    }
                    reader.endArray();
                } else if (name.equalsIgnoreCase("attributes")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String attributeName = reader.nextName();
                        Log.v(logTag, "Attribute name " + attributeName);
                        if (attributeName.equalsIgnoreCase("indoor")) {
                            additionalAttributes.indoor = gson.fromJson(reader, Attributes.Indoor.class);
                        } else if (attributeName.equalsIgnoreCase("outdoor")) {
                            additionalAttributes.outdoor = gson.fromJson(reader, Attributes.Outdoor.class);
                        } else if (attributeName.equalsIgnoreCase("flat")) {
                            additionalAttributes.flat = gson.fromJson(reader, Attributes.Flat.class);
                        } else if (attributeName.equalsIgnoreCase("f30min")) {
                            additionalAttributes.f30min = gson.fromJson(reader, Attributes.F30Min.class);
                        } else if (attributeName.equalsIgnoreCase("freeRelogin")) {
                            additionalAttributes.freeRelogin = gson.fromJson(reader, Attributes.FreeRelogin.class);
                        } else if (attributeName.equalsIgnoreCase("noComfort")) {
                            additionalAttributes.noComfort = gson.fromJson(reader, Attributes.NoComfort.class);
                        } else if (attributeName.equalsIgnoreCase("relogin2h")) {
                            additionalAttributes.relogin2h = gson.fromJson(reader, Attributes.Relogin.class);
                        } else if (attributeName.equalsIgnoreCase("noguest")) {
                            additionalAttributes.noguest = gson.fromJson(reader, Attributes.NoGuest.class);
                        } else if (attributeName.equalsIgnoreCase("flat+home")) {
                            additionalAttributes.flatHome = gson.fromJson(reader, Attributes.FlatHome.class);
                        } else if (attributeName.equalsIgnoreCase("homespotInfo")) {
                            additionalAttributes.homespotInfo = gson.fromJson(reader, Attributes.HomespotInfo.class);
                        } else if (attributeName.equalsIgnoreCase("freeMinutes")) {
                            additionalAttributes.freeMinutes = gson.fromJson(reader, Attributes.FreeMinutes.class);
                        } else if (attributeName.equalsIgnoreCase("unlimited2")) {
                            additionalAttributes.unlimited2 = gson.fromJson(reader, Attributes.Unlimited.class);
                        } else if (attributeName.equalsIgnoreCase("communityAd")) {
                            additionalAttributes.communityAd = gson.fromJson(reader, Attributes.CommunityAd.class);
                        } else {
                            Log.w(logTag, "Unknown attribute " + attributeName + " skipping...");
                            reader.skipValue();
                        }
                    }
                    // Merging waits until the whole attributes object has been read.
                    // additionalAttributes has a field set only for each key the payload held.
                    currentAttributes.combineAttributes(additionalAttributes);
                    reader.endObject();
                } else if (name.equalsIgnoreCase("removePoints") && !forceReload) {
                    reader.beginArray();
                    List<String> removableIds = new ArrayList<>();
                    while (reader.hasNext()) {
                        // Ids are read as integers and passed on as strings, so 42 becomes "42". A
                        // non-integer entry throws JsonSyntaxException, and the method returns
                        // false.
                        Integer id = HotspotApiClient.gson.fromJson(reader, Integer.class);
                        removableIds.add(String.valueOf(id));
                        HotspotSyncNotifier.updateNotificationText("Hotspots werden aktualisiert");
                    }
                    pointDataSource.removePoints(removableIds.toArray(new String[removableIds.size()]));
                    reader.endArray();
                } else if (name.equalsIgnoreCase("forceReload")) {
                    // A true value breaks out at once and leaves the rest of the payload unread.
                    forceReload = reader.nextBoolean();
                    if (forceReload) {
                        break;
                    }
                } else {
                    reader.skipValue();
                }
            }
            // The stream and point source are closed before the full refresh, which opens its own.
            // The finally block still runs after this return, so its notice and broadcast follow
            // the ones the refresh sends.
            if (forceReload) {
                try {
                    reader.endObject();
                    reader.close();
                    isr.close();
                    pointDataSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server asks for a complete reload instead of the incremental update
                refreshRemoteMapData(context);
                return true;
            }
            // Attribute failures are logged only, and the meta update still runs. storeAttributes
            // replaces the rows in one transaction, so a failed store keeps the old ones.
            try {
                // Writes the merged attributes, the stored set plus this payload's values.
                AttributesDataSource attrDataSource = new AttributesDataSource(context);
                attrDataSource.open();
                attrDataSource.storeAttributes(currentAttributes);
                attrDataSource.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                // endObject expects the reader to be at the end of the top-level object; any error
                // while closing is printed and ignored.
                reader.endObject();
                reader.close();
                isr.close();
                pointDataSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HotspotSyncNotifier.showSyncCompleteNotification("Hotspots sind aktuell");
            // The meta update is not wrapped on its own. A SQLException from it reaches the outer
            // catch and makes the method return false.
            MapMetaDataSource mapMetaDataSource = new MapMetaDataSource(context);
            mapMetaDataSource.open();
            mapMetaDataSource.resetMeta(mapVersion, mapRevision);
            mapMetaDataSource.close();
            Log.v(logTag, "[getIncrementalUpdate] map meta updated to " + mapRevision + " from " + revision);
        } catch (JsonIOException | JsonSyntaxException | HttpStatusException | IOException | SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            // pointDataSource may already be closed, or be null if its constructor threw; either
            // way the exception is swallowed.
            try {
                pointDataSource.close();
            } catch (Exception e) {}

            // These run on every exit, failures included, so the loaded flag is true even after a
            // failed update.
            HotspotSyncNotifier.showSyncCompleteNotification("Hotspots sind aktuell");
            SettingsStore.setDataLoaded(context, true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(dataLoadedIntent);
        }
        Log.v(logTag, "[getIncrementalUpdate] done " + DateFormat.getTimeInstance(DateFormat.FULL).format(new Date()));
        return true;
    }

    /**
     * GETs map/area with the bounding box, size, dpi and optional filter as query parameters, then
     * maps the body onto MapArea using the PointDeserializer. Values are written with their
     * toString text, and a trailing & is left at the end.
     */
    public static MapArea fetchMapArea(Context context, double lat1, double lat2, double lng1, double lng2, int width, int height, int dpi, String filter) throws HttpStatusException, NotConnectedException {
        Map<String, Object> params = new HashMap<>();
        params.put("lat1", lat1);
        params.put("lng1", lng1);
        params.put("lat2", lat2);
        params.put("lng2", lng2);
        params.put("width", width);
        params.put("height", height);
        params.put("dpi", dpi);
        if (filter != null) {
            params.put("filter", filter);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl).append("map/area?");
        StringBuilder kv = new StringBuilder();
        // HashMap iteration order decides the parameter order, so it can differ from the order of
        // the put calls. A sample result is lat1=52.5&dpi=320&...&.
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // An array value would repeat its key for each element. Every value put above is a
            // scalar, so the else branch handles them all.
            if (entry.getValue() instanceof Object[]) {
                Object[] valueArray = (Object[]) entry.getValue();
                for (int i = 0; i < valueArray.length; i++) {
                    kv.append(entry.getKey()).append("=").append(valueArray[i]).append("&");
                }
            } else {
                kv.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        sb.append(kv.toString());

        String url = sb.toString();
        Log.d(logTag, url);

        MapArea result = null;
        InputStream is;
        try {
            if (!PrivacyChecker.isConnected(context)) {
                throw new NotConnectedException("No connection");
            }
            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .get().url(url).build();
            Response response = HotspotApiClient.client.newCall(request).execute();
            int status = response.code();
            if (status == 200) {
                is = response.body().byteStream();
            } else {
                String message = response.message();
                Log.w(logTag, "code = " + status + "; message = " + message);
                throw new HttpStatusException(status, message);
            }
        } catch (InterruptedIOException e) {
            Log.d(logTag, "InterruptedIOException for " + url);
            return null;
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
            return null;
        }
        InputStreamReader reader = new InputStreamReader(is);

        // The body is read once into a JsonElement tree, so it can be logged and mapped without
        // reading the stream a second time.
        JsonElement element = gson.fromJson(reader, JsonElement.class);
        Gson customGson = new GsonBuilder().registerTypeAdapter(Point.class, new PointDeserializer()).create();

        // Rebuilds the tree through the custom Gson only so the full response can be logged at
        // info level.
        JsonElement map = customGson.fromJson(element, JsonElement.class);
        Log.i(logTag, map.toString());

        result = customGson.fromJson(element, MapArea.class);
        // A response without points gets setEmptyPoints() called before the result is returned.
        if (result.points() == null) {
            result.setEmptyPoints();
        }
        // Passes the area's attributes on to Attributes.setAttributes together with the context.
        Attributes.setAttributes(result.getAttributes(), context);

        return result;
    }

    /**
     * Reads every row of the attributes table. The first row becomes the result and each later row
     * is merged into it with combineAttributes. An empty table returns null. Any exception is
     * printed, and the method returns what was built up to that point.
     */
    public static Attributes loadAttributes(Context context) {
        Attributes attributes = null;
        AttributesDataSource attrDataSource = new AttributesDataSource(context);
        attrDataSource.open();
        Log.v("AttributesDataSource", "[loadAttributes]");
        try {
            // These checks only log. A null db then throws inside the try, and the method returns
            // null.
            if (attrDataSource.db == null) {
                Log.i("AttributesDataSource", "database == null");
            }
            if (attrDataSource.columns == null) {
                Log.i("AttributesDataSource", "allColumns == null");
            }
            Cursor cursor = attrDataSource.db.query("attributes", attrDataSource.columns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Attributes attr = attrDataSource.readAttributes(cursor);
                if (attributes == null) {
                    attributes = attr;
                } else {
                    attributes.combineAttributes(attr);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        attrDataSource.dbHelper.close();

        return attributes;
    }

    /**
     * GETs url with the 20-second client and hands the open body stream to the caller, who must
     * read and close it. The method throws NotConnectedException before any request, throws
     * HttpStatusException on a non-200 status, and returns null on an IOException.
     */
    public static InputStream openStream(Context context, String url) throws HttpStatusException, NotConnectedException {
        Log.d(logTag, "[retrieveStream] " + url);

        try {
            if (!PrivacyChecker.isConnected(context)) {
                throw new NotConnectedException("No connection");
            }
            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .get().url(url).build();
            Response response = client.newCall(request).execute();
            int status = response.code();
            if (status != 200) {
                String message = response.message();
                Log.w(logTag, "[retrieveStream] " + message + " for " + url);
                throw new HttpStatusException(status, message);
            }
            return response.body().byteStream();
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
            return null;
        }
    }

    /**
     * Same contract as openStream, but it uses syncClient and its 10-minute read limit;
     * applyIncrementalUpdate relies on it for long update streams.
     */
    public static InputStream openLongStream(Context context, String url) throws HttpStatusException, NotConnectedException {
        Log.d(logTag, "[URL]" + url);

        try {
            if (!PrivacyChecker.isConnected(context)) {
                throw new NotConnectedException("No connection");
            }
            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .get().url(url).build();
            Response response = syncClient.newCall(request).execute();
            int status = response.code();
            if (status != 200) {
                String message = response.message();

                Log.w(logTag, message);
                throw new HttpStatusException(status, message);
            }
            return response.body().byteStream();
        } catch (IOException ex) {
            Log.w(logTag, "Error for URL " + url, ex);
            return null;
        }
    }
}
