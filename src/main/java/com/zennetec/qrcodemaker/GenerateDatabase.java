package com.zennetec.qrcodemaker;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.history.GenerateDao;

public abstract class GenerateDatabase extends RoomDatabase {
    // Create an instance Database
    public static GenerateDatabase instance;

    // Create dao
    public abstract GenerateDao getHistoryDao();

    // Returns the shared database instance, building it on first use
    public static GenerateDatabase getInstance(Context context) {
        // Check conditions for instance is null or not
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), GenerateDatabase.class, "Generate_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
