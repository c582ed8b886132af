/*
 * Keeps one lazily built Room database, file History_db, for the whole process and exposes its
 * HistoryDao; queries on the main thread are allowed.
 */
package com.zennetec.qrcodemaker;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.history.HistoryDao;

public abstract class HistoryDatebase extends RoomDatabase {


    public abstract HistoryDao getHistoryDao();

    public static HistoryDatebase instance ;

    public static HistoryDatebase getInstance(Context context)
    {
        // Built from the application context, so the shared instance never holds on to the calling
        // activity.
        if (instance==null)
        {
            instance= Room.databaseBuilder(context.getApplicationContext(),
                    HistoryDatebase.class,
                    "History_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
