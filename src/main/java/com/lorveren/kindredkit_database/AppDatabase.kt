/*
 * Room database holding the User table, reached through its user DAO and built lazily by
 * getDatabase as one instance shared by the whole process.
 */
package com.lorveren.kindredkit_database

import android.app.Application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.lorveren.kindredkit_database.dao.UserDao
import com.lorveren.kindredkit_database.entity.User

@Database(entities = arrayOf(User::class), version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {
        @Volatile
        private var appDatabase: AppDatabase? = null

        /**
         * Double-checked locking: the unlocked read of the volatile field skips the lock once the
         * database is built, and later calls return that first instance even if they pass a
         * different database name.
         */
        fun getDatabase(context: Application, databaseName: String): AppDatabase {
            val database = appDatabase
            if (database != null)
                return database
            synchronized(this) {
                // another caller may have built it while this one waited for the lock
                return appDatabase ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, databaseName).build().also {
                    appDatabase = it
                }
            }
        }
    }
}
