/*
 * Adds execution to a bindable program, for inserts and for updates or deletes.
 */
package app.sqlite;

public interface SqliteStatement extends SqliteProgram {

    long executeInsert();

    int executeUpdateDelete();
}
