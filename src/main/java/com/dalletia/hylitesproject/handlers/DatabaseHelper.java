/*
 * Serves a prebuilt SQLite timetable, shipped in the app's assets, to the rest of the app through
 * one shared helper instance. createDataBase has to run before any query: it copies the asset file
 * over the database path when the file is missing or when the SharedPreferences flag keyed by the
 * database name is unset. Each query method then takes the singleton's readable database and runs
 * raw SQL against the locations, timings, trains, traintimetable and nearbycolony tables. It maps
 * the rows into LocationDO, StationDO, TimingDO, ExpTrainDO or TrainRouteDO objects, or into plain
 * strings. Route logic relies on per-route columns in locations that hold a station's position
 * along that route, where 0 means the station is not on it.
 */
package com.dalletia.hylitesproject.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalletia.hylitesproject.R;
import com.dalletia.hylitesproject.objects.ExpTrainDO;
import com.dalletia.hylitesproject.objects.LocationDO;
import com.dalletia.hylitesproject.objects.StationDO;
import com.dalletia.hylitesproject.objects.TimingDO;
import com.dalletia.hylitesproject.objects.TrainRouteDO;
import com.dalletia.hylitesproject.utilities.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Extends SQLiteOpenHelper for its connection handling only; the schema and the data both come
 * from the copied asset, so the create and upgrade hooks stay empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.dalletia.hylitesproject/databases/";

    /**
     * Names both the asset under database/ and the on-device database file, so the shipped asset
     * and the opened file must carry the same name.
     */
    private static String DB_NAME = "mmtsV1.db";
    /**
     * Used as the SharedPreferences key that records a completed setup. Because it equals DB_NAME,
     * shipping a renamed database file produces a key not yet stored, so the next createDataBase
     * deletes the old file and copies the new one.
     */
    private static String DB_NAME_1 = DB_NAME;

    /**
     * Assigned only by openDataBase; the query methods below go through getReadableDatabase
     * instead and never read this field.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;
    /**
     * Process-wide instance, created lazily by getInstance and shared by every query method.
     */
    private static DatabaseHelper sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. The application
     * context is kept because it lives as long as the process, unlike an activity that a caller
     * might pass in.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
            return sInstance;
    }
    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
   private DatabaseHelper(Context context) {

        // Version 1 with the default cursor factory. Since the version is fixed, onUpgrade is
        // never triggered, and data updates travel through the preferences flag in createDataBase
        // instead.
        super(context, DB_NAME, null, 1);
        myContext = context;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Turns on write-ahead logging on the opened handle before returning it; the second super
        // call hands back the helper's already open connection.
        SQLiteDatabase mydatabase = super.getWritableDatabase();
        mydatabase.enableWriteAheadLogging();
        return super.getWritableDatabase();
    }

    /**
     * Left empty because the tables come from the asset copy. If a query runs before
     * createDataBase, the helper creates an empty file and the SELECTs below find none of the
     * tables they name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Does nothing, so callers that close the helper keep the shared connection open.
     * createDataBase calls super.close() directly when it really needs the file released.
     */
    @Override
    public synchronized void close() {

    }

    /**
     * Runs each time a connection is configured, before onCreate or onOpen, so every handle this
     * helper opens uses write-ahead logging.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        setWriteAheadLoggingEnabled(true);
        super.onConfigure(db);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDataBase() throws IOException {

        // Mode 0 is MODE_PRIVATE. The flag under DB_NAME_1 becomes true once a copy for this
        // database name has been set up.
        SharedPreferences prefs = myContext.getSharedPreferences("Hylites", 0);
        boolean buseFullSchedule = prefs.getBoolean(DB_NAME_1, false);

        // Only checks that a file exists at the database path, not that it holds the expected
        // tables.
        boolean dbExist = checkDataBase();

        // Three cases reach the copy: flag unset with the file present (delete, set flag, copy),
        // file missing with the flag set (copy only), and both missing (set flag, copy).
        if (dbExist && buseFullSchedule) {
            // do nothing - database already exist
        } else {


            if (!buseFullSchedule) {

                // Removes any older file so the copy starts from nothing. The flag is written with
                // apply, which is asynchronous, and it is set before the copy has run.
                myContext.deleteDatabase(DB_NAME);
                SharedPreferences.Editor e = prefs.edit();
                e.putBoolean(DB_NAME_1, true);
                e.apply();

            }
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getWritableDatabase();
            this.getReadableDatabase();
            // Closing it checkpoints and removes its write-ahead log, which would otherwise hide
            // the copied tables.
            super.close();

            try {
                // Overwrites the file that the open-and-close step above just created at the same
                // path.
                copyDataBase();
            } catch (IOException e) {
                // Rewraps the failure as an Error, an unchecked type outside Exception, so catch
                // blocks written for IOException or Exception do not see it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        try {
            // getDatabasePath resolves the app's databases directory for this name, the same path
            // that the helper, copyDataBase and openDataBase use.
            File database = myContext.getDatabasePath(DB_NAME);
            return database.exists();
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring ByteStream.
     * */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open("database/" + DB_NAME);

        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only length
        // bytes are written on each pass; for example, a 2500-byte asset is written as 1024, 1024
        // and 452.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // After this point the file at the database path is a byte-for-byte copy of the asset.
        myOutput.close();
        myInput.close();

    }

    /**
     * Opens a separate read-only handle into myDataBase with write-ahead logging off; it is
     * independent of the singleton connection that the query methods use.
     */
    public void openDataBase() throws SQLException {

        // Open the database
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);
        myDataBase.disableWriteAheadLogging();

    }

    /**
     * Loads every row of locations, attaches the localized names, then sorts by English name
     * ignoring case, so 'begumpet' and 'Begumpet' compare equal and the database order is not
     * kept.
     */
    public ArrayList<LocationDO> getAllStations() {

        String query = "SELECT lid,loc FROM locations";

        // Goes through the singleton rather than this instance; both are the same object once
        // getInstance has run.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        ArrayList<LocationDO> data = new ArrayList<LocationDO>();
        Cursor cursor = myDB.rawQuery(query, null);
        // moveToFirst is false for an empty table, which gives an empty list instead of reading a
        // row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                data.add(getAllLanguageData(cursor.getInt(cursor.getColumnIndex("lid")), cursor.getString(cursor.getColumnIndex("loc"))));
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.sort(data, new Comparator<LocationDO>() {
            public int compare(LocationDO o1, LocationDO o2) {

                return o1.eng_stn.compareToIgnoreCase(o2.eng_stn);
            }

        });

        return data;
    }

    /**
     * Package-private. Builds a LocationDO from an id and an English name. When the trimmed name
     * matches one of the known stations, ignoring case, it fills tel_stn and hin_stn from the
     * matching t_ and h_ string resources. For example, ' Begumpet ' matches and gets t_begumpet
     * and h_begumpet, while the stored eng_stn keeps its spaces.
     */
    LocationDO getAllLanguageData(int stn_id, String eng_stn) {
        LocationDO locationDO = new LocationDO();
        locationDO.stn_id = stn_id;
        locationDO.eng_stn = eng_stn;
        // Any name not in this chain, including spelling variants such as 'Fateh Nagar' with a
        // space, leaves tel_stn and hin_stn unassigned here.
        if (eng_stn.trim().equalsIgnoreCase("Falaknuma")) {

            locationDO.tel_stn = myContext.getString(R.string.t_falaknuma);
            locationDO.hin_stn = myContext.getString(R.string.h_falaknuma);
        } else if (eng_stn.trim().equalsIgnoreCase("Huppuguda")) {

            locationDO.tel_stn = myContext.getString(R.string.t_huppuguda);
            locationDO.hin_stn = myContext.getString(R.string.h_huppuguda);
        } else if (eng_stn.trim().equalsIgnoreCase("Yakutpura")) {

            locationDO.tel_stn = myContext.getString(R.string.t_yakutpura);
            locationDO.hin_stn = myContext.getString(R.string.h_yakutpura);
        } else if (eng_stn.trim().equalsIgnoreCase("Dabirpura")) {

            locationDO.tel_stn = myContext.getString(R.string.t_dabirpura);
            locationDO.hin_stn = myContext.getString(R.string.h_dabirpura);
        } else if (eng_stn.trim().equalsIgnoreCase("Malakpet")) {

            locationDO.tel_stn = myContext.getString(R.string.t_malakpet);
            locationDO.hin_stn = myContext.getString(R.string.h_malakpet);
        } else if (eng_stn.trim().equalsIgnoreCase("Kacheguda")) {

            locationDO.tel_stn = myContext.getString(R.string.t_kachiguda);
            locationDO.hin_stn = myContext.getString(R.string.h_kachiguda);
        } else if (eng_stn.trim().equalsIgnoreCase("Vidyanagar")) {

            locationDO.tel_stn = myContext.getString(R.string.t_vidya_nagar);
            locationDO.hin_stn = myContext.getString(R.string.h_vidya_nagar);
        } else if (eng_stn.trim().equalsIgnoreCase("Jamai Osmania")) {

            locationDO.tel_stn = myContext.getString(R.string.t_jamai_osmania);
            locationDO.hin_stn = myContext.getString(R.string.h_jamai_osmania);
        } else if (eng_stn.trim().equalsIgnoreCase("Arts College")) {

            locationDO.tel_stn = myContext.getString(R.string.t_arts_college);
            locationDO.hin_stn = myContext.getString(R.string.h_arts_college);
        } else if (eng_stn.trim().equalsIgnoreCase("Sitafalmandi")) {

            locationDO.tel_stn = myContext.getString(R.string.t_seethaphalmandi);
            locationDO.hin_stn = myContext.getString(R.string.h_seethaphalmandi);
        } else if (eng_stn.trim().equalsIgnoreCase("Secunderabad")) {

            locationDO.tel_stn = myContext.getString(R.string.t_secunderabad);
            locationDO.hin_stn = myContext.getString(R.string.h_secunderabad);
        } else if (eng_stn.trim().equalsIgnoreCase("James Street")) {

            locationDO.tel_stn = myContext.getString(R.string.t_jamestreet);
            locationDO.hin_stn = myContext.getString(R.string.h_jamestreet);
        } else if (eng_stn.trim().equalsIgnoreCase("Sanjeevaiah Park")) {
            locationDO.tel_stn = myContext.getString(R.string.t_sanjeevaiahpark);
            locationDO.hin_stn = myContext.getString(R.string.h_sanjeevaiahpark);
        } else if (eng_stn.trim().equalsIgnoreCase("Begumpet")) {
            locationDO.tel_stn = myContext.getString(R.string.t_begumpet);
            locationDO.hin_stn = myContext.getString(R.string.h_begumpet);
        } else if (eng_stn.trim().equalsIgnoreCase("Nature Cure Hospital")) {
            locationDO.tel_stn = myContext.getString(R.string.t_nature_cure_hospital);
            locationDO.hin_stn = myContext.getString(R.string.h_nature_cure_hospital);
        } else if (eng_stn.trim().equalsIgnoreCase("FatehNagar")) {
            locationDO.tel_stn = myContext.getString(R.string.t_fatehnagar);
            locationDO.hin_stn = myContext.getString(R.string.h_fatehnagar);
        } else if (eng_stn.trim().equalsIgnoreCase("Bharatnagar")) {
            locationDO.tel_stn = myContext.getString(R.string.t_bharatnagar);
            locationDO.hin_stn = myContext.getString(R.string.h_bharatnagar);
        } else if (eng_stn.trim().equalsIgnoreCase("Borabanda")) {
            locationDO.tel_stn = myContext.getString(R.string.t_borabanda);
            locationDO.hin_stn = myContext.getString(R.string.h_borabanda);
        } else if (eng_stn.trim().equalsIgnoreCase("Hitech City")) {
            locationDO.tel_stn = myContext.getString(R.string.t_hitech_city);
            locationDO.hin_stn = myContext.getString(R.string.h_hitech_city);
        } else if (eng_stn.trim().equalsIgnoreCase("Hafizpet")) {
            locationDO.tel_stn = myContext.getString(R.string.t_hafeezpet);
            locationDO.hin_stn = myContext.getString(R.string.h_hafeezpet);
        } else if (eng_stn.trim().equalsIgnoreCase("Chandanagar")) {
            locationDO.tel_stn = myContext.getString(R.string.t_chandanagar);
            locationDO.hin_stn = myContext.getString(R.string.h_chandanagar);
        } else if (eng_stn.trim().equalsIgnoreCase("Lingampally")) {
            locationDO.tel_stn = myContext.getString(R.string.t_lingampally);
            locationDO.hin_stn = myContext.getString(R.string.h_lingampally);
        } else if (eng_stn.trim().equalsIgnoreCase("Hyderabad")) {
            locationDO.tel_stn = myContext.getString(R.string.t_hyderabad);
            locationDO.hin_stn = myContext.getString(R.string.h_hyderabad);
        } else if (eng_stn.trim().equalsIgnoreCase("Lakdikapul")) {
            locationDO.tel_stn = myContext.getString(R.string.t_lakdikapul);
            locationDO.hin_stn = myContext.getString(R.string.h_lakdikapul);
        } else if (eng_stn.trim().equalsIgnoreCase("Khairatabad")) {
            locationDO.tel_stn = myContext.getString(R.string.t_kairathabad);
            locationDO.hin_stn = myContext.getString(R.string.h_kairathabad);
        }
        else if (eng_stn.trim().equalsIgnoreCase("Necklace Road")) {
            locationDO.tel_stn = myContext.getString(R.string.t_necklace_road);
            locationDO.hin_stn = myContext.getString(R.string.h_necklace_road);
        }
        return locationDO;
    }

    /**
     * Returns the time stored in timings for the train whose trainname equals trainNumber at the
     * station named stn. It returns an empty string when the train, the station or the timing row
     * is missing.
     */
    public String getTimeForTrain(String stn, String trainNumber) {


        String time = "";

        // The station name is matched with COLLATE NOCASE and the train name exactly; if several
        // timing rows match, only the first is read below.
        String QUERY_TIME_FOR_TRAIN = "SELECT time FROM timings WHERE trid = (SELECT tid FROM trains WHERE trainname = ?) and lcid = (SELECT lid FROM locations WHERE loc = ?  COLLATE NOCASE)";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        // String.valueOf turns a null name into the text 'null', which is bound as an ordinary
        // value instead of failing the bind.
        Cursor cursor = myDB.rawQuery(QUERY_TIME_FOR_TRAIN, new String[]{String.valueOf(trainNumber), String.valueOf(stn)});
        if (cursor.moveToFirst()) {

            time = cursor.getString(cursor.getColumnIndex("time"));
        }
        LogUtils.verbose("stn " + stn, "trainNumber " + trainNumber + "  " + time);
        cursor.close();

        return time;
    }

    /**
     * Lists the route codes on which fromStation comes before toStation. Each locations column
     * such as LH holds a station's position along that route, with 0 meaning the station is off
     * the route.
     */
    public ArrayList<String> getRoutesList(LocationDO fromStation,
                                           LocationDO toStation) {

        // Both lookups match loc exactly and case-sensitively by the English name. A name with no
        // row leaves that StationDO's codes at their initial values.
        String getFromStnData = "SELECT * FROM locations WHERE loc= ?";
        String getToStnData = "SELECT * FROM locations WHERE loc= ?";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        // This local variable shadows the myDataBase field; the field itself is not touched.
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        Cursor cursor = myDataBase.rawQuery(getFromStnData, new String[]{String.valueOf(fromStation.eng_stn)});
        StationDO fromStationData = new StationDO();
        if (cursor.moveToFirst()) {
            fromStationData.stationId = cursor.getInt(cursor
                    .getColumnIndex("lid"));
            fromStationData.stationName = cursor.getString(cursor
                    .getColumnIndex("loc"));
            fromStationData.lh_code = cursor.getInt(cursor
                    .getColumnIndex("LH"));
            fromStationData.hl_code = cursor.getInt(cursor
                    .getColumnIndex("HL"));
            fromStationData.fl_code = cursor.getInt(cursor
                    .getColumnIndex("FL"));
            fromStationData.lf_code = cursor.getInt(cursor
                    .getColumnIndex("LF"));
            fromStationData.hf_code = cursor.getInt(cursor
                    .getColumnIndex("HF"));
            fromStationData.fh_code = cursor.getInt(cursor
                    .getColumnIndex("FH"));
            fromStationData.ls_code = cursor.getInt(cursor
                    .getColumnIndex("LS"));
            fromStationData.sl_code = cursor.getInt(cursor
                    .getColumnIndex("SL"));
            fromStationData.sf_code = cursor.getInt(cursor
                    .getColumnIndex("SF"));
            fromStationData.fs_code = cursor.getInt(cursor
                    .getColumnIndex("FS"));
            fromStationData.hs_code = cursor.getInt(cursor
                    .getColumnIndex("HS"));
            fromStationData.sh_code = cursor.getInt(cursor
                    .getColumnIndex("SH"));
        }
        cursor.close();

        Cursor cursor1 = myDataBase.rawQuery(getToStnData, new String[]{String.valueOf(toStation.eng_stn)});
        StationDO toStationData = new StationDO();
        if (cursor1.moveToFirst()) {
            toStationData.stationId = cursor1.getInt(cursor1
                    .getColumnIndex("lid"));
            toStationData.stationName = cursor1.getString(cursor1
                    .getColumnIndex("loc"));
            toStationData.lh_code = cursor1.getInt(cursor1
                    .getColumnIndex("LH"));
            toStationData.hl_code = cursor1.getInt(cursor1
                    .getColumnIndex("HL"));
            toStationData.fl_code = cursor1.getInt(cursor1
                    .getColumnIndex("FL"));
            toStationData.lf_code = cursor1.getInt(cursor1
                    .getColumnIndex("LF"));
            toStationData.hf_code = cursor1.getInt(cursor1
                    .getColumnIndex("HF"));
            toStationData.fh_code = cursor1.getInt(cursor1
                    .getColumnIndex("FH"));
            toStationData.ls_code = cursor1.getInt(cursor1
                    .getColumnIndex("LS"));
            toStationData.sl_code = cursor1.getInt(cursor1
                    .getColumnIndex("SL"));
            toStationData.sf_code = cursor1.getInt(cursor1
                    .getColumnIndex("SF"));
            toStationData.fs_code = cursor1.getInt(cursor1
                    .getColumnIndex("FS"));
            toStationData.hs_code = cursor1.getInt(cursor1
                    .getColumnIndex("HS"));
            toStationData.sh_code = cursor1.getInt(cursor1
                    .getColumnIndex("SH"));
        }
        cursor1.close();

        // The checks below run in a fixed order (LH, HL, FL, LF, HF, FH, LS, SL, SF, FS, SH, HS),
        // and that is the order of the returned list; more than one code can match.
        ArrayList<String> matchedRoutes = new ArrayList<String>();
        // A route is kept only when both stations are on it and the from position is smaller. For
        // example, from LH=3 and to LH=7 adds 'LH', while from 7 and to 3 adds nothing for LH.
        if (fromStationData.lh_code != 0 && toStationData.lh_code != 0) {
            if (fromStationData.lh_code < toStationData.lh_code) {
                matchedRoutes.add("LH");
                LogUtils.verbose("Route", "LH added");
            }
        }
        if (fromStationData.hl_code != 0 && toStationData.hl_code != 0) {
            if (fromStationData.hl_code < toStationData.hl_code) {
                matchedRoutes.add("HL");
                LogUtils.verbose("Route", "HL added");
            }
        }
        if (fromStationData.fl_code != 0 && toStationData.fl_code != 0) {
            if (fromStationData.fl_code < toStationData.fl_code) {
                matchedRoutes.add("FL");
                LogUtils.verbose("Route", "FL added");
            }
        }
        if (fromStationData.lf_code != 0 && toStationData.lf_code != 0) {
            if (fromStationData.lf_code < toStationData.lf_code) {
                matchedRoutes.add("LF");
                LogUtils.verbose("Route", "LF added");
            }
        }
        if (fromStationData.hf_code != 0 && toStationData.hf_code != 0) {
            if (fromStationData.hf_code < toStationData.hf_code) {
                matchedRoutes.add("HF");
                LogUtils.verbose("Route", "HF added");
            }
        }
        if (fromStationData.fh_code != 0 && toStationData.fh_code != 0) {
            if (fromStationData.fh_code < toStationData.fh_code) {
                matchedRoutes.add("FH");
                LogUtils.verbose("Route", "FH added");
            }
        }
        if (fromStationData.ls_code != 0 && toStationData.ls_code != 0) {
            if (fromStationData.ls_code < toStationData.ls_code) {
                matchedRoutes.add("LS");
                LogUtils.verbose("Route", "LS added");
            }
        }
        if (fromStationData.sl_code != 0 && toStationData.sl_code != 0) {
            if (fromStationData.sl_code < toStationData.sl_code) {
                matchedRoutes.add("SL");
                LogUtils.verbose("Route", "SL added");
            }
        }
        if (fromStationData.sf_code != 0 && toStationData.sf_code != 0) {
            if (fromStationData.sf_code < toStationData.sf_code) {
                matchedRoutes.add("SF");
                LogUtils.verbose("Route", "SF added");
            }
        }
        if (fromStationData.fs_code != 0 && toStationData.fs_code != 0) {
            if (fromStationData.fs_code < toStationData.fs_code) {
                matchedRoutes.add("FS");
                LogUtils.verbose("Route", "FS added");
            }
        }
        // SH is checked before HS, the reverse of the order in which the fields were read; only
        // the list order depends on this.
        if (fromStationData.sh_code != 0 && toStationData.sh_code != 0) {
            if (fromStationData.sh_code < toStationData.sh_code) {
                matchedRoutes.add("SH");
                LogUtils.verbose("Route", "SH added");
            }
        }
        if (fromStationData.hs_code != 0 && toStationData.hs_code != 0) {
            if (fromStationData.hs_code < toStationData.hs_code) {
                matchedRoutes.add("HS");
                LogUtils.verbose("Route", "HS added");
            }
        }

        // Empty when no route has both stations in increasing order, including when either name
        // was not found.
        return matchedRoutes;
    }

    /**
     * For routeCode 'D' in any case, returns the distinct destinations of traintimetable rows
     * leaving stationName. For any other code, returns the distinct sources of rows arriving
     * there. routeCode is also bound as the status value, so only rows whose status equals it
     * exactly are read.
     */
    public ArrayList<String> getExpressTrainStations(String stationName, String routeCode) {
        String query = "";
        if (routeCode.equalsIgnoreCase("D"))
            query = "SELECT DISTINCT traindest FROM traintimetable where trainsrc = ? and status=?";
        else
            query = "SELECT DISTINCT trainsrc FROM traintimetable where traindest = ? and status=?";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        ArrayList<String> stations = new ArrayList<String>();
        Cursor cursor = myDataBase.rawQuery(query, new String[]{String.valueOf(stationName), routeCode});
        String StationsName = "";
        // An empty result skips the loop and gives an empty list.
        if (null != cursor && cursor.moveToFirst()) {

            do {
                if (routeCode.equalsIgnoreCase("D"))
                    StationsName = cursor.getString(cursor.getColumnIndex("traindest"));
                else
                    StationsName = cursor.getString(cursor.getColumnIndex("trainsrc"));
                stations.add(StationsName);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Uses natural String order, which is case-sensitive, so uppercase initials sort before
        // lowercase ones.
        Collections.sort(stations);
        return stations;
    }

    /**
     * Returns every traintimetable row for one direction between two stations. With 'D', trainSrc
     * is the departure and trainDest the arrival; otherwise the two are swapped, so the same pair
     * of names fetches the trains running the other way. Unlike getExpressTrainStations, status is
     * not filtered.
     */
    public ArrayList<ExpTrainDO> getAvailabletrains(String trainSrc, String trainDest, String routeCode) {
        String query = "";
        String[] queryArgs;
        if (routeCode.equalsIgnoreCase("D")) {
            query = "SELECT * FROM traintimetable where trainsrc = ? and traindest = ?";
            queryArgs = new String[]{String.valueOf(trainSrc), String.valueOf(trainDest)};
        } else {
            query = "SELECT * FROM traintimetable where trainsrc = ? and traindest = ?";
            queryArgs = new String[]{String.valueOf(trainDest), String.valueOf(trainSrc)};
        }

        // Logs only the SQL text, not the bound station names.
        Log.d("Query", query);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        ArrayList<ExpTrainDO> trains = new ArrayList<ExpTrainDO>();
        Cursor cursor = myDataBase.rawQuery(query, queryArgs);

        if (null != cursor && cursor.moveToFirst()) {

            do {
                ExpTrainDO trainDO = new ExpTrainDO();
                trainDO.trainNumber = cursor.getString(cursor.getColumnIndex("trainnumber"));
                trainDO.trainName = cursor.getString(cursor.getColumnIndex("trainname"));
                trainDO.trainSrc = cursor.getString(cursor.getColumnIndex("trainsrc"));
                trainDO.trainDest = cursor.getString(cursor.getColumnIndex("traindest"));
                trainDO.trainTime = cursor.getString(cursor.getColumnIndex("time"));

                // trainStatus comes from the runningstatus column, not from the status column that
                // getExpressTrainStations filters on.
                trainDO.trainStatus = cursor.getString(cursor.getColumnIndex("runningstatus"));

                trains.add(trainDO);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return trains;
    }

    // Returns the distinct stations listed for nearby colonies

    public ArrayList<String> getColonyStations() {
        // No ORDER BY, so the names come back in whatever order SQLite yields the DISTINCT result.
        String query = "select DISTINCT stationname from nearbycolony";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        ArrayList<String> stations = new ArrayList<String>();
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                String colonies = cursor.getString(cursor.getColumnIndex("stationname"));
                stations.add(colonies);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return stations;

    }

    /**
     * Returns the distinct colony names, each with its first character uppercased.
     */
    public ArrayList<String> getColonies() {
        String query = "select DISTINCT colonyname from nearbycolony";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();


        ArrayList<String> colonies = new ArrayList<String>();
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                String colony = "";
                colony = cursor.getString(cursor.getColumnIndex("colonyname"));
                // Uppercases only the first character, so 'begumpet' becomes 'Begumpet'. DISTINCT
                // runs before this step, so 'abc' and 'Abc' stored in the table both appear, as
                // the same string.
                colony = colony.substring(0, 1).toUpperCase()
                        + colony.substring(1, colony.length());
                colonies.add(colony);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return colonies;
    }

    /**
     * Returns each station near the given colony as 'stationname!@#distance', for example
     * 'Begumpet!@#2'; the two values can be recovered by splitting on '!@#'.
     */
    public ArrayList<String> getStationForColony(String selColony) {
        String query = "select DISTINCT stationname,distance from nearbycolony where lower(colonyname)=?";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        ArrayList<String> stations = new ArrayList<String>();
        // The colony is trimmed and lowercased and then compared with lower(colonyname), so the
        // capitalised form from getColonies still matches.
        Cursor cursor = myDataBase.rawQuery(query, new String[]{selColony.trim().toLowerCase()});
        if (null != cursor && cursor.moveToFirst()) {
            do {
                String stationName = cursor.getString(cursor.getColumnIndex("stationname")) + "!@#" + cursor.getString(cursor.getColumnIndex("distance"));
                stations.add(stationName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stations;
    }


    /**
     * Finds trains that stop at srcId within [startTime, endTime] and also stop at desId. It
     * returns one TimingDO per train whose srcId time is earlier than its desId time, holding
     * trid, srcTime and desTime.
     */
    public ArrayList<TimingDO> getTrainTimings(int srcId, int desId, String startTime, String endTime) {
        // The ids are concatenated into the SQL and the two time bounds are bound. Both bounds are
        // inclusive and are compared against the stored time values.
        String getTrainTimingsSrcQuery = "select trid from timings where lcid=" + srcId + " and time >= ? and time <= ?";
        // The destination query has no time window, so any stop at desId counts.
        String getTrainTimingsDestQuery = "select trid from timings where lcid=" + desId;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        ArrayList<Integer> lcId1Trains = new ArrayList<Integer>();
        ArrayList<Integer> lcId2Trains = new ArrayList<Integer>();
        ArrayList<TimingDO> trainTimings = new ArrayList<TimingDO>();
        Cursor cursor1 = myDataBase.rawQuery(getTrainTimingsSrcQuery, new String[]{String.valueOf(startTime), String.valueOf(endTime)});
        if (null != cursor1 && cursor1.moveToFirst()) {
            do {

                lcId1Trains.add(cursor1.getInt(cursor1.getColumnIndex("trid")));
            } while (cursor1.moveToNext());

        }
        cursor1.close();
        Cursor cursor2 = myDataBase.rawQuery(getTrainTimingsDestQuery, null);
        if (null != cursor2 && cursor2.moveToFirst()) {
            do {
                lcId2Trains.add(cursor2.getInt(cursor2.getColumnIndex("trid")));
            } while (cursor2.moveToNext());

        }

        cursor2.close();
        ArrayList<Integer> sameTrains = new ArrayList<Integer>();

        // Keeps the source trains that also stop at desId, in source order. contains is a linear
        // scan, so the cost grows with the product of the two list sizes.
        for (int i = 0; i < lcId1Trains.size(); i++) {
            if (lcId2Trains.contains(lcId1Trains.get(i))) {
                sameTrains.add(lcId1Trains.get(i));
            }
        }
        for (int i = 0; i < sameTrains.size(); i++) {
            // Reads this train's rows at either station; each row is one stop, and the pairing
            // below needs one stop at each station.
            String trainQuery = "select * from timings where (lcid=" + srcId + " or lcid = " + desId + ") and trid=" + sameTrains.get(i);
            Log.v("trains query3", " " + trainQuery);
            Cursor cursor3 = myDataBase.rawQuery(trainQuery, null);

            if (null != cursor3 && cursor3.moveToFirst()) {

                do {
                    TimingDO timingDO = new TimingDO();
                    timingDO.srcTime = cursor3.getString(cursor3.getColumnIndex("time"));
                    timingDO.trid = cursor3.getInt(cursor3.getColumnIndex("trid"));
                    timingDO.lcid = cursor3.getInt(cursor3.getColumnIndex("lcid"));
                    trainTimings.add(timingDO);
                } while (cursor3.moveToNext());

            }

            cursor3.close();
        }
        ArrayList<TimingDO> finalTrainTimings = new ArrayList<TimingDO>();

        try {

            // Parses the stored times as HH:mm. A value that does not parse ends the whole pairing
            // through the catch below, and the method returns the pairs built so far.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

            // Pair each train's timing at one station with its timing at the other station
            while (trainTimings.size() > 0) {
                // Each pass takes the head, looks for a later entry of the same train at the other
                // station, and removes both. An entry with no partner is removed alone, so the
                // list always shrinks and the loop ends. For example,
                // [(5,src,08:10),(5,des,08:40),(7,des,09:00),(7,src,09:30)] yields one pair for
                // train 5, while train 7 is dropped because 09:30 at srcId is not before 09:00.
                TimingDO tDO = trainTimings.get(0);
                int i = 1;
                while (i < trainTimings.size()) {
                    TimingDO tDO1 = trainTimings.get(i);
                    if (tDO.trid == tDO1.trid && tDO.lcid != tDO1.lcid) {
                        TimingDO iTDO = new TimingDO();
                        // Both branches compare the time at srcId with the time at desId and keep
                        // the pair only when the srcId time is earlier. For example, train 5 at
                        // srcId at 08:10 and at desId at 08:40 is kept, while the opposite
                        // direction is skipped. In both branches srcTime receives the time at
                        // srcId and desTime the time at desId.
                        if (tDO.lcid == srcId) {
                            Date time1 = simpleDateFormat.parse(tDO.srcTime);
                            Date time2 = simpleDateFormat.parse(tDO1.srcTime);
                            if (time1.before(time2)) {
                                iTDO.trid = tDO.trid;
                                iTDO.srcTime = tDO.srcTime;
                                iTDO.desTime = tDO1.srcTime;
                                finalTrainTimings.add(iTDO);
                            }
                        } else {
                            Date time1 = simpleDateFormat.parse(tDO1.srcTime);
                            Date time2 = simpleDateFormat.parse(tDO.srcTime);
                            if (time1.before(time2)) {
                                iTDO.trid = tDO.trid;
                                iTDO.srcTime = tDO1.srcTime;
                                iTDO.desTime = tDO.srcTime;
                                finalTrainTimings.add(iTDO);
                            }
                        }
                        // The partner is removed before the head, so a train's second row is not
                        // picked up later as a new head; break stops the search after the first
                        // partner.
                        trainTimings.remove(tDO1);
                        break;
                    }
                    i++;
                }
                trainTimings.remove(tDO);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return finalTrainTimings;

    }

    /**
     * Returns the trains row's trainname for the id, with '*' appended when its sunday column is
     * 1, so 'A12' becomes 'A12*'. A missing id gives the string 'null', not a null reference.
     */
    public String getTrainNumber(int trainId) {
        String getTrainNumberQuery = "select trainname,sunday from trains where tid=" + trainId;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        Cursor cursor = myDataBase.rawQuery(getTrainNumberQuery, null);
        String returnTrainNo = "null";
        int sunday = 0;
        if (null != cursor && cursor.moveToFirst()) {
            sunday = cursor.getInt(cursor.getColumnIndex("sunday"));
            returnTrainNo = cursor.getString(cursor.getColumnIndex("trainname"));
        }
        if (sunday == 1)
            returnTrainNo = returnTrainNo + "*";
        cursor.close();
        return returnTrainNo;
    }

    /**
     * Returns false for every argument without reading the database; Sunday running is instead
     * marked by the '*' suffix from getTrainNumber.
     */
    public boolean isTrainRunOnSunday(String trainId) {
        return false;
    }

    /**
     * route is spliced in as a column name, so it has to be one of the locations route columns
     * such as 'LH'. Stations off the route (value 0) are excluded, and the rest come back in route
     * position order, not alphabetically.
     */
    public ArrayList<LocationDO> getRouteStations(String route) {

        ArrayList<LocationDO> stations = new ArrayList<LocationDO>();

        String quary = "select lid,loc from locations where " + route
                + "<>0 order by " + route + " asc";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        Cursor cursor = myDB.rawQuery(quary, null);
        if (cursor.moveToFirst()) {
            do {
                stations.add(getAllLanguageData(cursor.getInt(cursor.getColumnIndex("lid")), cursor.getString(cursor.getColumnIndex("loc"))));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return stations;
    }

    /**
     * True only when both stations are found and curStn's position in column is exactly one more
     * than preStn's. For example, 5 then 6 gives true, while 6 then 5, a gap of two, or a missing
     * station (left at -1) gives false.
     */
    public boolean isCurStnPreStn(String column, String curStn, String preStn) {
        String query1 = "select " + column + " from locations where loc=?";
        String query2 = "select " + column + " from locations where loc=?";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        int curStnNo = -1;
        int preStnNo = -1;

        Cursor cursor1 = myDB.rawQuery(query1, new String[]{String.valueOf(curStn)});
        // Both cursors are open at the same time and are closed only after both have been read.
        Cursor cursor2 = myDB.rawQuery(query2, new String[]{String.valueOf(preStn)});

        if (null != cursor1 && cursor1.moveToFirst()) {
            curStnNo = cursor1.getInt(cursor1.getColumnIndex(column));
        }
        if (null != cursor2 && cursor2.moveToFirst()) {
            preStnNo = cursor2.getInt(cursor2.getColumnIndex(column));
        }
        cursor1.close();
        cursor2.close();

        if (curStnNo != -1 && preStnNo != -1
                && (curStnNo - preStnNo == 1))
            return true;
        else
            return false;
    }

    /**
     * Returns true when fromStn's position in column is less than or equal to curStn's, for
     * example from 3 with current 5, or both at 4. A name not found stays at -1, so a missing
     * fromStn gives true for any found curStn.
     */
    public boolean isCurrentStationLessThanFromStation(String column, String curStn, String fromStn) {
        String query1 = "select " + column + " from locations where loc=?";
        String query2 = "select " + column + " from locations where loc=?";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        int curStnNo = -1;
        int preStnNo = -1;

        Cursor cursor1 = myDB.rawQuery(query1, new String[]{String.valueOf(curStn)});
        Cursor cursor2 = myDB.rawQuery(query2, new String[]{String.valueOf(fromStn)});

        if (null != cursor1 && cursor1.moveToFirst()) {
            curStnNo = cursor1.getInt(cursor1.getColumnIndex(column));
        }
        if (null != cursor2 && cursor2.moveToFirst()) {
            preStnNo = cursor2.getInt(cursor2.getColumnIndex(column));
        }
        cursor1.close();
        cursor2.close();

        if (preStnNo <= curStnNo)
            return true;
        else
            return false;
    }

    /**
     * Returns true when toStation's position in column, held in preStnNo here, is less than or
     * equal to curStn's. For example, current 6 with to 8 gives false, and with to 6 gives true.
     */
    public boolean isToStationLessThanCurrentStation(String column, String curStn, String toStation) {
        String query1 = "select " + column + " from locations where loc=?";
        String query2 = "select " + column + " from locations where loc=?";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDB = databaseHelper.getReadableDatabase();

        int curStnNo = -1;
        int preStnNo = -1;

        Cursor cursor1 = myDB.rawQuery(query1, new String[]{String.valueOf(curStn)});
        Cursor cursor2 = myDB.rawQuery(query2, new String[]{String.valueOf(toStation)});

        if (null != cursor1 && cursor1.moveToFirst()) {
            curStnNo = cursor1.getInt(cursor1.getColumnIndex(column));
        }
        if (null != cursor2 && cursor2.moveToFirst()) {
            preStnNo = cursor2.getInt(cursor2.getColumnIndex(column));
        }
        cursor1.close();
        cursor2.close();

        if (preStnNo <= curStnNo)
            return true;
        else
            return false;
    }

    /**
     * Lists each stop of a train as a station id and a time. There is no ORDER BY, so the row
     * order is not fixed by the query.
     */
    public ArrayList<TrainRouteDO> getTrainRouteInfo(int trainId) {
        String getTrainRouteQuery = "select * from timings where trid=" + trainId;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(myContext);
        SQLiteDatabase myDataBase = databaseHelper.getReadableDatabase();

        Cursor cursor = myDataBase.rawQuery(getTrainRouteQuery, null);
        ArrayList<TrainRouteDO> trainRouteDOs = new ArrayList<TrainRouteDO>();
        if (null != cursor && cursor.moveToFirst()) {
            do {
                TrainRouteDO trainRouteDO = new TrainRouteDO();

                trainRouteDO.stnId = cursor.getInt(cursor.getColumnIndex("lcid"));

                trainRouteDO.time = cursor.getString(cursor.getColumnIndex("time"));
                trainRouteDOs.add(trainRouteDO);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return trainRouteDOs;
    }
}
