/*
 * Room DAO for the user table, where getUser and insert wrap the generated queries.
 */
package com.lorveren.kindredkit_database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lorveren.kindredkit_database.entity.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User): Long

    @Query("SELECT * from user")
    fun getAllUser(): List<User>

    @Query("DELETE from user")
    fun delete()

    /**
     * Returns the first row Room lists, or null when the table is empty.
     */
    fun getUser(): User? {
        return getAllUser().getOrNull(0)
    }

    /**
     * Returns true unless Room reports row id 0, and REPLACE overwrites any user with the same
     * userName.
     */
    fun insert(user: User): Boolean {
        return insertUser(user) != 0L
    }
}
