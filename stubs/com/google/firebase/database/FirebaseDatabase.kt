// Stand-in for the Firebase Realtime Database client (not served here): a JSON file that the
// property firebase.database names (default stubs/database.json), read as a listener is added.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import java.io.File

private val gson = Gson()
private val main = Handler(Looper.getMainLooper())

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference("")

    fun getReference(path: String) = reference.child(path)

    companion object {
        // Gives a new instance per call, unlike Firebase, which returns one shared default
        // instance.
        fun getInstance() = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: String) {
    fun child(path: String) = DatabaseReference("${this.path}/$path".trim('/'))

    /**
     * Reads the file once and never fires again, unlike Firebase, whose value listener also fires
     * on every later change.
     */
    fun addValueEventListener(listener: ValueEventListener) = listener.also { addListenerForSingleValueEvent(it) }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = try {
            val root = JsonParser.parseString(File(System.getProperty("firebase.database", "stubs/database.json")).readText())
            DataSnapshot(path.substringAfterLast('/'), path.split('/').filter { it.isNotEmpty() }
                .fold(root) { node, key -> node.asJsonObject.get(key) ?: JsonNull.INSTANCE })
        } catch (e: Exception) {
            null
        }
        main.postDelayed({
            if (snapshot != null) listener.onDataChange(snapshot)
            else listener.onCancelled(DatabaseError("Can't read /$path"))
        }, listener, 0)
    }

    fun removeEventListener(listener: ValueEventListener) = main.removeCallbacksAndMessages(listener)
}

class DataSnapshot internal constructor(val key: String?, private val node: JsonElement) {
    val children: Iterable<DataSnapshot>
        get() = if (!node.isJsonObject) emptyList()
        else node.asJsonObject.entrySet().sortedBy { it.key }.map { DataSnapshot(it.key, it.value) }

    fun <T> getValue(valueType: Class<T>): T? = gson.fromJson(node, valueType)
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)
