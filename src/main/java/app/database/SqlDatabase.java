/*
 * Declares SQLite-style table operations (insert, delete, update, query), where query hands its
 * results to a Function1 callback instead of returning them.
 */
package app.database;

import android.content.ContentValues;

import kotlin.jvm.functions.Function1;

public interface SqlDatabase {
    void insert(String table, String nullColumnHack, ContentValues values);

    void insertOrThrow(String table, String nullColumnHack, ContentValues values);

    void delete(String table, String whereClause, String[] whereArgs);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * Results reach the caller only through callback, so any work on the rows has to happen inside
     * it.
     */
    void query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, Function1 callback);
}
