package com.belviria.cleanmyandroid.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import es.dmoral.prefs.Prefs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database file named "datam" that is copied from the app assets into DB_PATH.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //Folder the database file is copied to and opened from.
    private String DB_PATH ;
    private static String DB_NAME = "datam";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DatabaseHelper(Context context) {

        // Version 10. A higher number passed here makes onUpgrade copy the asset over the file
        // again.
        super(context, DB_NAME, null, 10);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{

        // The database counts as present when it opens read-only. Any SQLiteException means it has
        // to be copied.
        boolean dbExist = checkDataBase();

        if(!dbExist) {
            // Opening through the helper first creates the target folder and file, so the copy
            // below has somewhere to write.
            this.getReadableDatabase();
            try {
                Prefs.with(myContext).writeBoolean("isCreateData",true);
                copyDataBase();
            }catch (IOException e) {
                // A copy failure becomes an Error, which callers catching IOException will not
                // handle.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;

            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }


        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{

        InputStream myInput = myContext.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[10];
            int length;
            // Copies until read returns -1 at the end of the stream. Each write uses only the bytes
            // actually read.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }

    }

    /**
     * Must run before query or ExcuseData, because both use myDataBase directly.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
            try {
                copyDataBase();
            } catch (IOException e) {
                // Throwing leaves the stored version as it was, so the copy is tried again on the
                // next open.
                throw new Error("Error copying database");
            }
    }

    public Cursor query(String sql){
        return myDataBase.rawQuery(sql,null);
    }

    public void ExcuseData(String sql){
        myDataBase.execSQL(sql);
    }

}
