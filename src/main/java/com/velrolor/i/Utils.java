package com.velrolor.i;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrolor.i.Models.Category;
import com.velrolor.i.Models.Data;
import com.velrolor.i.Models.File;
import com.velrolor.i.Models.NewsLink;
import com.velrolor.i.Models.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Talks to the content server: its URLs, the request itself and the parsing of its JSON arrays,
 * whose keys are the column names of the tables (or the fields of File for file infos).
 */
public class Utils {

    public static String getURL(Context c, String table) {
        // The table name is appended directly, so ServerUrl must end with the path separator.
        return c.getResources().getString(R.string.ServerUrl) + table;
    }

    public static String getFileInfoURL(Context c, String path, long categoryID) {
        // For path "p" and category 7 this gives ServerUrl + "p/7".
        return getURL(c, path + "/" + categoryID);
    }

    public static String getFileDownloadURL(Context c, String downloadLink) {
        return getURL(c, "files/" + downloadLink);
    }

    /**
     * The tables that an update fetches, truncates and fills again.
     */
    public static ArrayList<String> getTables() {
        // A new list on each call, so the caller may change it.
        return new ArrayList<String>(Arrays.asList("categories", "questions", "data"));
    }

    /**
     * Returns the body, or "1|reason" when the request fails, answers other than 200 or times out.
     */
    public static String GetJSONFromURL(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout, in milliseconds, bounds the connect and each wait for data while
            // reading.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any other status comes back as text, such as "1|HTTP 404", and the body is not
                // read.
                return "1|HTTP " + code;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception ex) {
            // Nothing is thrown; timeouts, bad URLs and I/O errors give "1|" plus the exception
            // text.
            return "1|" + ex;
        } finally {
            // Runs on every path, the error paths included.
            if (connection != null) connection.disconnect();
        }
    }

    private static long idOrMinusOne(JSONObject o, String key) throws JSONException {
        // A JSON null and a missing key both give -1.
        return o.isNull(key) ? -1 : o.getLong(key);
    }

    private interface RowParser<T> {
        T parse(JSONObject row, int index) throws JSONException;
    }

    /**
     * Parses a JSON array of rows; a bad payload gives an empty list, so the caller leaves its
     * table as it is.
     */
    private static <T> ArrayList<T> parseRows(String json, RowParser<T> parser) {
        ArrayList<T> items = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                items.add(parser.parse(array.getJSONObject(i), i));
            }
        } catch (JSONException e) {
            // One row with a missing or mistyped field also empties the whole list, including the
            // rows before it.
            return new ArrayList<T>();
        }
        return items;
    }

    public static ArrayList<Category> GetCategoryListFromJSON(String json) {
        // SimpleDateFormat keeps state while parsing, so each call gets its own.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return parseRows(json, (o, i) -> {
            Date dateCreated;
            try {
                dateCreated = format.parse(o.optString("DateCreated"));
            } catch (ParseException e) {
                // A missing or unreadable DateCreated becomes the time of parsing.
                dateCreated = new Date();
            }
            // Any HasSubCategory above 0 counts as true; a missing one counts as 0.
            return new Category(o.getLong("_ID"), o.getString("CategoryName"), idOrMinusOne(o, "OptionID"),
                    o.optInt("HasSubCategory") > 0, o.getLong("BehaviorID"), idOrMinusOne(o, "ParentCategory"), dateCreated);
        });
    }

    /**
     * Questions are numbered from 1 in the order given; a JSON null explanation is kept as "null".
     */
    public static ArrayList<Question> GetQuestionListFromJSON(String json) {
        return parseRows(json, (o, i) -> new Question(i + 1, o.getLong("_ID"), o.getLong("CategoryID"), o.getString("Question"),
                o.getString("OptionA"), o.getString("OptionB"), o.getString("OptionC"), o.getString("OptionD"),
                o.getString("Answer"), o.optString("Explanation", "null")));
    }

    public static ArrayList<Data> GetDataItemsFromJson(String json) {
        return parseRows(json, (o, i) -> new Data(o.getLong("_ID"), o.getLong("CategoryID"), o.getString("Data")));
    }

    public static ArrayList<NewsLink> GetNewsLinksFromJSON(String json) {
        return parseRows(json, (o, i) -> new NewsLink(o.getLong("_ID"), o.getString("NewsLink"), o.getLong("LanguageID")));
    }

    public static ArrayList<File> GetFileListFromJSON(String json) {
        return parseRows(json, (o, i) -> new File(o.getLong("ID"), o.getString("name"), o.getString("downloadLink"), o.getLong("categoryID")));
    }

    /**
     * True when storage may be written; otherwise asks the activity for the permission, whose
     * answer comes back to its onRequestPermissionsResult, and returns false.
     */
    public static boolean haveStoragePermission(Context c) {
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // c must be an Activity or the cast throws; the answer arrives with request code 1.
        ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
