/*
 * Wraps a SQLite database whose file is named after the app package, holding a favoriler table and
 * a sehirler table of cities with country, coordinates and rating. Callers must call openToRead or
 * openToWrite first, because every query method uses the connection those methods store in
 * sqLiteDatabase. close releases that connection through the helper. VerileriGuncelle replaces all
 * city rows with new SQL text, one statement per line, and then builds the lookup indexes.
 */
package com.zenrotor.qiblah.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;

public class DtSqliteAdapter
{

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which drops and
     * recreates both tables.
     */
    public static final int MYDATABASE_VERSION = 2;
    public static final String SCRIPT_CREATE_DB_FAVORI =
            "create table favoriler (ID INTEGER PRIMARY KEY AUTOINCREMENT, KANALID text ,KANALADI text )";

    private SQLiteHelper				sqLiteHelper;
    private SQLiteDatabase				sqLiteDatabase;
    private Context context;

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     */
    public DtSqliteAdapter(Context ctx)
    {
        context = ctx;
        sqLiteHelper = new SQLiteHelper(context, ctx.getPackageName(), null, MYDATABASE_VERSION);

    }

    public void Upgrade()
    {
        // Runs the drop-and-recreate directly on the open connection, so an open call must come
        // first and all stored rows are lost. onUpgrade ignores the version arguments.
        sqLiteHelper.onUpgrade(sqLiteDatabase, 0, MYDATABASE_VERSION - 1);
    }

    public DtSqliteAdapter openToRead() throws android.database.SQLException
    {
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public DtSqliteAdapter openToWrite() throws android.database.SQLException
    {
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        sqLiteHelper.close();
    }

    public int deleteAll()
    {

        // A null where clause deletes every row, and the call returns how many rows were removed.
        return sqLiteDatabase.delete("sehirler", null, null);

    }

    public ArrayList<String> getCities(String ulke)
    {
        ArrayList<String> result = new ArrayList<String>();
        String query = "select distinct sehir from sehirler where ulke = ? order by sehir asc ";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(ulke) });

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {
            result.add(cursor.getString(0));

            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    public Location getLocationFromCity(String sehiradi)
    {
        Location l = new Location("GPS");

        // LIKE without wildcards matches the whole name, ignoring case for ASCII letters. If
        // several rows match, the last one's coordinates win. If none match, the Location keeps
        // latitude and longitude 0.
        String query = "select * from sehirler where sehir like ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(sehiradi) });

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {
            // lat and long are text columns; getDouble converts the stored text to a number.
            double lat  = cursor.getDouble(cursor.getColumnIndex("lat"));
            double lo   = cursor.getDouble(cursor.getColumnIndex("long"));

            l.setLatitude(lat);
            l.setLongitude(lo);
            cursor.moveToNext();
        }
        cursor.close();

        return l;
    }

    public ArrayList<String> filterCities(String sehiradi)
    {
        ArrayList<String> result = new ArrayList<String>();
        // The term is wrapped in % to match any substring, so "ist" becomes "%ist%". "limit 10"
        // rides in the orderBy argument because that text is placed after ORDER BY, which caps the
        // result at ten names.
        Cursor cursor = sqLiteDatabase.query("sehirler", new String[] { "sehir" }, " sehir like ?  " , new String[] { "%" + sehiradi + "%" }, null, null," sehir asc limit 10");

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {

            result.add(cursor.getString(cursor.getColumnIndex("sehir")));
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    public String[] getTumUlkeler()
    {

        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select DISTINCT ulke from sehirler order by ulke asc ", null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {
            result.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return result.toArray(new String[result.size()]);
    }

    public int getRowCount()
    {
        // count(*) always yields exactly one row, so reading column 0 after moveToFirst is valid
        // even for an empty table.
        Cursor cursor = sqLiteDatabase.rawQuery("select count(*) from sehirler ", null);

        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    public void updateKanalByID(int Id, String UpdateSql)
    {

        // UpdateSql must be a SET clause fragment. For example, "rating = 3" with Id 7 becomes
        // "update sehirler set  rating = 3 where id= 7 ".
        sqLiteDatabase.execSQL(String.format("update sehirler set  %s where id= %d ", UpdateSql, Id));
    }







    public void ExecuteSql(String sql)
    {
        sqLiteDatabase.execSQL(sql);

    }



    public void InsertViaSql(String sql)
    {
        Log.i("InsertViaSql", "STARTED");

        String[] parts = sql.split("\n");

        // One transaction makes all the lines a single commit, which is much faster than
        // committing each insert separately.
        sqLiteDatabase.beginTransaction();
        try
        {
            for(String ss : parts)
            {
                // Skips lines shorter than 10 characters, such as the empty piece after a trailing
                // newline.
                if (ss== null || ss.length()<10)
                    continue;

                sqLiteDatabase.execSQL(ss);

            }
            sqLiteDatabase.setTransactionSuccessful();
        }
        finally
        {
            // A failed line rolls all of them back and frees the database for the next open.
            sqLiteDatabase.endTransaction();
        }

        Log.i("InsertViaSql", "ENDED");

        try
        {
            // CREATE INDEX fails if the index already exists. The catch keeps that failure from
            // undoing the rows that were already committed.
            sqLiteDatabase.execSQL("CREATE INDEX IXXsehir ON  sehirler(sehir)");
            sqLiteDatabase.execSQL("CREATE INDEX IXXulke ON  sehirler(ulke)");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }



    public void VerileriGuncelle(String updatedString)
    {
        // The delete commits on its own before the insert transaction starts, so a rolled-back
        // insert leaves the table empty.
        deleteAll();
        InsertViaSql( updatedString );
    }


    public class SQLiteHelper extends SQLiteOpenHelper
    {
        public static final String SCRIPT_CREATE_DB_SEHIRMANAGER =

                "create table  sehirler (id int, ulke text , sehir text , lat text,long text, rating int ,primary key(id))";
        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(SCRIPT_CREATE_DB_FAVORI);
            db.execSQL(SCRIPT_CREATE_DB_SEHIRMANAGER);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP index IF EXISTS  IXXsehir ");
            db.execSQL("DROP index IF EXISTS  IXXulke ");

            db.execSQL("DROP TABLE IF EXISTS  favoriler");

            db.execSQL("DROP TABLE IF EXISTS  sehirler");

            onCreate(db);
        }

    } // SQLiteHelper

}
