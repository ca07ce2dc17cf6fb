/*
 * Declares the database operations the app codes against: transactions, statement compilation,
 * queries from SqlQuery objects or raw SQL with an optional cancellation signal, and SQL execution
 * with or without bind arguments, closed through Closeable.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public  interface SqliteDatabase extends Closeable {
    void beginTransaction();

    void  endTransaction();

    List<Pair<String,String>> getAttachedDbs();

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    SqliteStatement compileStatement(String sql);

    Cursor query(SqlQuery query);

    Cursor queryWithSignal(SqlQuery query, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    void execSql(String sql) throws SQLException;

    void execSqlWithArgs(String sql, Object[] bindArgs) throws SQLException;

    void setTransactionSuccessful();




}
