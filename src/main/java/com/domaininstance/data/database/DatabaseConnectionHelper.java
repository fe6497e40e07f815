package com.domaininstance.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: Login_Details keeps the account that last logged in. */
public class DatabaseConnectionHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public DatabaseConnectionHelper(Context context) {
        // Version 1: onUpgrade runs only when this number rises.
        super(context, "community.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Login_Details(Matriid TEXT, Password TEXT, Community_Id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDB() {
        // Call before delete; until then database is null.
        database = getWritableDatabase();
    }

    public void closeDB() {
        // Closes the database openDB opened; call openDB again before the next delete.
        close();
    }

    /** Forgets the stored account, before a new log-in and before a password reset alike. */
    public void delete(boolean beforeLogin) {
        // Removes every row of the table.
        database.delete("Login_Details", null, null);
    }

    /** Drops what a registration left unfinished. */
    public void deleteReg(Context context) {
        // Needs no openDB; it touches only the "Registration" preferences file.
        context.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
