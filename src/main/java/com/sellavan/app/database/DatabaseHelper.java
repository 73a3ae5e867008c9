/*
 * Creates the app's four SQLite tables the first time the database is opened, each keyed by an
 * autoincrement _id. Any version change rebuilds them from scratch.
 */
package com.sellavan.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app database: splash images, notification messages, search hot keys and the robot chat. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "sellavan.db";
    /**
     * Raising VERSION makes onUpgrade run on existing installs, and that discards every stored
     * row.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table simage (_id integer primary key autoincrement, image_version integer,"
                + " image_starttime integer, image_deadtime integer, imageurl text, expand text, extras text)");
        // msg_isread defaults to 0 for rows inserted without it.
        db.execSQL("create table notimsg (_id integer primary key autoincrement, msg_option integer,"
                + " msg_type integer, msg_value text, msg_content text, msg_date text, msg_id text,"
                + " msg_isread integer default 0, msg_user_id text)");
        db.execSQL("create table hotkey (_id integer primary key autoincrement, key_name text, key_time integer,"
                + " key_type integer)");
        // msg_time: seconds since 1970 when the row is written (rows older than 30 days are dropped)
        db.execSQL("create table robot_dialog (_id integer primary key autoincrement, robot_msg text,"
                + " user_msg text, send_type integer, user_id text, mp3_url text,"
                + " msg_time integer default (strftime('%s','now')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table whatever the old and new versions are, then recreates them, so an
        // upgrade loses splash images, messages, hot keys and chat history. "if exists" keeps the
        // drop from failing when a table is missing.
        for (String t : new String[]{"simage", "notimsg", "hotkey", "robot_dialog"}) db.execSQL("drop table if exists " + t);
        onCreate(db);
    }
}
