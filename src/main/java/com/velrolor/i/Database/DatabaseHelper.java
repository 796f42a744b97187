/*
 * Keeps one SQLiteOpenHelper for the app, bound to the MAIN_DATABASE file. On first use it seeds
 * that file by copying a prebuilt database of the same name from the assets. The table classes
 * call GetInstance and createDataBase in their constructors and then ask for connections through
 * openDatabase and close, both synchronized on the single instance. onCreate and onUpgrade are
 * empty because the schema comes from the copied file. Write-ahead logging is turned off on every
 * connection.
 */
package com.velrolor.i.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME="MAIN_DATABASE";
    private static DatabaseHelper mInstance=null;
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Counts openDatabase calls; the writable connection is fetched only when the count becomes
     * one, and later calls return the stored connection.
     */
    private AtomicInteger mOpenCounter= new AtomicInteger();

    /**
     * Builds the instance on the first call from the application context, then returns that same
     * instance whatever context is passed later.
     */
    public static DatabaseHelper GetInstance(Context ctx){
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private DatabaseHelper(Context context){
        super(context,DB_NAME,null,1);
        myContext=context;
    }

    /**
     * When the file is absent, getReadableDatabase runs first so the databases directory and an
     * empty file exist, and that file is then overwritten with the asset copy.
     */
    public void createDataBase() throws IOException {
        boolean dbExist= checkDataBase();
        if (!dbExist)
        {
            this.getReadableDatabase();

            try
            {
                copyDataBase();
            }
            catch (IOException ex)
            {
                // A partial copy is removed, so that the next start copies again. The failure is
                // rethrown as an Error, which the callers' IOException handlers do not catch.
                myContext.deleteDatabase(DB_NAME);
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Checks only that the file exists, not its contents or version, so a file already in place is
     * not copied again.
     */
    private boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    // Copies the prebuilt database from the assets over the database file
    private void copyDataBase() throws IOException {

        InputStream myInput= myContext.getAssets().open(DB_NAME);
        String DB_PATH=myContext.getDatabasePath(DB_NAME).getAbsolutePath();
        OutputStream myOutput=new FileOutputStream(DB_PATH);

        int length;
        // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
        // loop.
        byte[] buffer=new byte[1024];

        try {
            while ((length=myInput.read(buffer))>0){
                myOutput.write(buffer,0,length);
            }

            myOutput.flush();
        } finally {
            myOutput.close();
            myInput.close();
        }
    }

    public synchronized SQLiteDatabase openDatabase(){

        if(mOpenCounter.incrementAndGet()==1){
            // Opening new database
            myDataBase=this.getWritableDatabase();
        }
        return myDataBase;
    }

    @Override
    public synchronized void close() {
        if(mOpenCounter.incrementAndGet()==0){
            // Closing database
            if(myDataBase!=null){
                myDataBase.close();
            }
            super.close();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs before the connection is used. With write-ahead logging off, writes go into the
        // main database file under a rollback journal.
        db.disableWriteAheadLogging();
    }

}
