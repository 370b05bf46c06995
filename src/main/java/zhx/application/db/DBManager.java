/*
 * Stores the city catalogue and usual-city lists in a local SQLite database, with the normal and
 * dynamic sources kept apart by the dynamic column. saveCityInfo writes a server response in one
 * transaction, then records its version in SharedPreferences. getCitiesType and getCityResponse
 * read the data back as City lists and a CityResponse. One lazily created instance, built on the
 * application context, serves all callers, and every public method is synchronized on it.
 */
package zhx.application.db;

/*
 * CITIES / CITIES_DYNAMIC response (the JSON handed to saveCityInfo):
 * {"version":"20190801",
 *  "cities":[{"name":"北京","info1":"beijing","info2":"bj","info3":"Beijing","info4":"BJS","info7":"China","type":0}, ...],
 *  "usualDepD":[City...],"usualDepI":[City...],"usualArrD":[City...],"usualArrI":[City...]}
 * City: name, info1 pinyin (gives the letter section), info2 pinyin initials, info3 English name,
 * info4 city code, info7 country ("China" = domestic); type 0 domestic, 1 international.
 * Without "cities" (version unchanged) the stored catalogue is kept; the usual* lists are always replaced.
 */

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityResponse;
import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;

/**
 * 城市列表数据库
 */
public class DBManager {

    private static DBManager instance;
    private final CityDBHelper helper;
    private final Gson gson = new Gson();

    private DBManager(Context context) {
        helper = new CityDBHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. It uses the application
     * context rather than any screen's.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * SharedPreferences keys for the last saved version of each source. clearAllCityInfo blanks
     * both.
     */
    private static String versionKey(boolean isDynamic) {
        return isDynamic ? "cities_dynamic_version" : "cities_version_userid";
    }

    /**
     * 保存城市接口返回的数据
     */
    public synchronized void saveCityInfo(String json, boolean isDynamic) {
        // Malformed JSON or a non-object root throws here, before the database is touched.
        JsonObject response = JsonParser.parseString(json).getAsJsonObject();
        // This value goes into the dynamic column, so the two sources never overwrite each other's
        // rows.
        String dynamic = isDynamic ? "1" : "0";
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A catalogue present in the response replaces that source's rows: delete, then
            // insert, all inside the transaction. A failure partway rolls back to the old list.
            if (response.has("cities")) {
                db.delete("city", "dynamic = ?", new String[]{dynamic});
                for (JsonElement element : response.getAsJsonArray("cities")) {
                    City city = gson.fromJson(element, City.class);
                    ContentValues values = new ContentValues();
                    values.put("dynamic", dynamic);
                    // type is read from the raw JSON because City has no such field. A missing
                    // type throws, which aborts the save and rolls back.
                    values.put("type", element.getAsJsonObject().get("type").getAsInt());
                    values.put("name", city.getName());
                    values.put("info1", city.getInfo1());
                    values.put("info2", city.getInfo2());
                    values.put("info3", city.getInfo3());
                    values.put("info4", city.getInfo4());
                    values.put("info7", city.getInfo7());
                    db.insert("city", null, values);
                }
                // After removal, what is left (version and the usual lists) is stored as one JSON
                // string.
                response.remove("cities");
            }
            ContentValues usual = new ContentValues();
            usual.put("dynamic", dynamic);
            usual.put("json", response.toString());
            // replace on the dynamic primary key keeps one usual row per source, overwritten on
            // each save.
            db.replace("city_usual", null, usual);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This runs only after a commit, so a save that throws keeps the previously stored
        // version.
        if (response.has("version")) {
            SharedPrefUtils.putString(versionKey(isDynamic), response.get("version").getAsString());
        }
    }

    /**
     * 国内(0)和国际(1)城市，按拼音排序
     */
    public synchronized SparseArray<List<City>> getCitiesType(boolean isDynamic) {
        SparseArray<List<City>> cities = new SparseArray<>();
        // Both keys exist up front, so a type with no rows yields an empty list rather than null.
        cities.put(0, new ArrayList<City>());
        cities.put(1, new ArrayList<City>());
        Cursor cursor = helper.getReadableDatabase().query("city",
                new String[]{"type", "name", "info1", "info2", "info3", "info4", "info7"},
                "dynamic = ?", new String[]{isDynamic ? "1" : "0"}, null, null, "info1 COLLATE NOCASE");
        while (cursor.moveToNext()) {
            JsonObject city = new JsonObject();
            // Starts at 1 to skip type. The remaining column names match City's fields, so Gson
            // maps them by name.
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                city.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
            // The stored type must be 0 or 1, the only keys in the array.
            cities.get(cursor.getInt(0)).add(gson.fromJson(city, City.class));
        }
        cursor.close();
        return cities;
    }

    /**
     * 常用城市; all 仅为调用方保留的参数
     */
    public synchronized CityResponse getCityResponse(boolean isDynamic, boolean all) {
        Cursor cursor = helper.getReadableDatabase().query("city_usual", new String[]{"json"},
                "dynamic = ?", new String[]{isDynamic ? "1" : "0"}, null, null, null);
        // Returns null when nothing has been saved for this source. The stored JSON also holds
        // version, which Gson skips because CityResponse has no such field.
        CityResponse response = cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), CityResponse.class) : null;
        cursor.close();
        return response;
    }

    /**
     * 清除所有城市数据及版本号，下次请求取全量数据
     */
    public synchronized void clearAllCityInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Both tables are emptied for both sources, outside a transaction.
        db.delete("city", null, null);
        db.delete("city_usual", null, null);
        SharedPrefUtils.putString(versionKey(false), "");
        SharedPrefUtils.putString(versionKey(true), "");
    }

    private static class CityDBHelper extends SQLiteOpenHelper {

        CityDBHelper(Context context) {
            // Schema version 1 with an empty onUpgrade, so raising the version alone leaves the
            // existing tables unchanged.
            super(context, "city.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, dynamic INTEGER, type INTEGER,"
                    + " name TEXT, info1 TEXT, info2 TEXT, info3 TEXT, info4 TEXT, info7 TEXT)");
            // dynamic as primary key is what lets replace keep a single usual row per source.
            db.execSQL("CREATE TABLE city_usual (dynamic INTEGER PRIMARY KEY, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
