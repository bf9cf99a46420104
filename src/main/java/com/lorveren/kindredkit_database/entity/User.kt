/*
 * Room entity for one stored user, keyed by userName, which must be unique because the key is not
 * generated.
 */
package com.lorveren.kindredkit_database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
        @PrimaryKey(autoGenerate = false) val userName: String,
        val customerId: Long,
        @ColumnInfo(defaultValue = "") val firstName: String? = "",
        @ColumnInfo(defaultValue = "") val lastName: String? = "",
        @ColumnInfo(defaultValue = "") val brand: String? = "",
        val locale: String?,
        val countryCode: String?,
        val jurisdiction: String?
)
