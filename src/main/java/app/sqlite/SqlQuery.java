/*
 * Implementations supply the getSql text and, through bindTo, push its argument values into a
 * compiled program.
 */
package app.sqlite;

/**
 * SQL text with the arguments it binds to a program.
 */
public interface SqlQuery {
    void bindTo(SqliteProgram program);

    String getSql();
}
