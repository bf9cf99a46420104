/*
 * Keeps app settings and JSON-serialized objects in the default shared preferences through one
 * process-wide instance. init must run before get, getPrefs, setValue or readValue, since they all
 * read the lateinit instance and throw otherwise. Typed reads go through the reified readValue
 * overloads or the older per-type readers, and writes go through the shared setValue extension.
 * Objects are cached with Gson under their class's full name, so there is one entry per class.
 */
package com.lorveren.kindredkit.util.cachemanager

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.jvm.JvmStatic

class CacheManager private constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    companion object {

        // Replaced on every init call; reading it before the first init throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: CacheManager

        fun init(context: Context): CacheManager {
            instance = CacheManager(context)
            return instance
        }

        fun get(): CacheManager {
            return instance
        }

        fun getPrefs(): SharedPreferences {
            return instance.mSharedPreferences
        }

        const val IS_USER_LOGGED_IN = "is_user_logged_in"

        @JvmStatic
        fun setValue(key: String, value: Any) {
            getPrefs().setValue(key, value)
        }

        /**
         * Function to read a shared preference of the requested type, with a type-specific default.
         */
        @JvmStatic
        inline fun <reified T : Any> readValue(key: String): T? {
            return with(getPrefs()) {
                when (T::class) {
                    // A missing key yields a type-specific zero value, so an absent Int reads as
                    // 0, the same as a stored 0; any type not listed throws.
                    String::class -> getString(key, "") as T?
                    Int::class -> getInt(key, 0) as T?
                    Boolean::class -> getBoolean(key, false) as T?
                    Float::class -> getFloat(key, 0.0f) as T?
                    Long::class -> getLong(key, 0L) as T?
                    else -> throw UnsupportedOperationException("Not yet implemented")
                }
            }
        }

        /**
         * Function to read a shared preference of the requested type, falling back to the given default.
         */
        @JvmStatic
        inline fun <reified T : Any> readValue(key: String, defaultValue: T): T {
            return with(getPrefs()) {
                when (T::class) {
                    // The supplied default is returned when the key is absent, e.g.
                    // readValue("count", 5) gives 5 on an empty store.
                    String::class -> getString(key, defaultValue as? String) as T
                    Int::class -> getInt(key, defaultValue as? Int ?: 0) as T
                    Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
                    Float::class -> getFloat(key, defaultValue as? Float ?: 0.0f) as T
                    Long::class -> getLong(key, defaultValue as? Long ?: 0L) as T
                    else -> throw UnsupportedOperationException("Not yet implemented ${defaultValue.javaClass.simpleName}")
                }
            }
        }

        /**
         * Function to read shared preference of type String.
         */
        @Deprecated("Use companion object's readValue functions instead. Java cannot call inline functions with reified type parameters. See: https://stackoverflow.com/questions/42741780/how-can-i-call-kotlin-methods-with-reified-generics-from-java ")
        @JvmOverloads
        fun readString(key: String, defaultValue: String? = null): String? {
            // Unlike readValue, a missing key returns null here by default.
            return getPrefs().getString(key, defaultValue)
        }

        /**
         * Function to read shared preference of Int.
         */
        @Deprecated("Use companion object's readValue functions instead. Java cannot call inline functions with reified type parameters. See: https://stackoverflow.com/questions/42741780/how-can-i-call-kotlin-methods-with-reified-generics-from-java ")
        fun readInteger(key: String, defaultValue: Int = 0): Int {
            return getPrefs().getInt(key, defaultValue)
        }

        /**
         * Function to read shared preference of Long.
         */
        @Deprecated("Use companion object's readValue functions instead. Java cannot call inline functions with reified type parameters. See: https://stackoverflow.com/questions/42741780/how-can-i-call-kotlin-methods-with-reified-generics-from-java ")
        fun readLong(key: String, defaultValue: Long = 0L): Long {
            return getPrefs().getLong(key, defaultValue)
        }

        /**
         * Function to read shared preference of Boolean.
         */
        @Deprecated("Use companion object's readValue functions instead. Java cannot call inline functions with reified type parameters. See: https://stackoverflow.com/questions/42741780/how-can-i-call-kotlin-methods-with-reified-generics-from-java ")
        @JvmOverloads
        fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
            return getPrefs().getBoolean(key, defaultValue)
        }
    }

    /**
     * Wipes the whole default preferences file, including the login flag and every value written
     * through setValue, not just the cached objects.
     */
    fun clearAllCache() {
        mSharedPreferences.edit().clear().apply()
    }

    fun <T> loadCache(model: Class<T>): T? {
        // The class's fully qualified name is the key, matching what saveCache writes for an
        // object of exactly this class.
        val responseString = mSharedPreferences.getString(model.name, null)
        return if (responseString == null) {
            null
        } else {
            try {
                Gson().fromJson(responseString, model)
            } catch (e: JsonSyntaxException) {
                // Unparseable JSON is deleted so the next load does not fail again on it.
                removeCache(model.name)
                null
            }
        }
    }

    fun removeCache(key: String) {
        mSharedPreferences.edit().remove(key).apply()
    }

    fun <T : Any> saveCache(objectToSave: T) {
        try {
            val jsonToSave = Gson().toJson(objectToSave)
            // The key comes from the runtime class, so an object of a subclass is found only by
            // loading that subclass.
            mSharedPreferences.setValue(objectToSave.javaClass.name, jsonToSave)
        } catch (e: Exception) {
            // On a serialization failure any older entry for this class is removed, so a later
            // load returns null.
            removeCache(objectToSave.javaClass.name)
        }
    }

}
