/*
 * Holds an SQL string with optional positional arguments and binds them onto a SqliteProgram on
 * request. bindTo hands the stored array to bindAll, which walks it in order and lets bindArgument
 * pick the bind call from each argument's runtime type.
 */
package app.sqlite;

public final class SimpleSqlQuery implements SqlQuery {
    private final Object[] bindArgs;
    private  final String sql;

    public SimpleSqlQuery(String query) {
        this(query,null);
    }

    public SimpleSqlQuery(String query, Object[] bindArgs) {
        this.sql = query;
        this.bindArgs = bindArgs;
    }

    /**
     * Widens every integral type to bindLong and Float to bindDouble; a Boolean becomes 1 or 0,
     * e.g. true binds 1L. Any other type, such as a Character or a List, throws
     * IllegalArgumentException.
     */
    private static void bindArgument(SqliteProgram program, int index, Object arg) {
        if(arg == null) {
            program.bindNull(index);
        } else if(arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
        } else if(arg instanceof Float) {
            program.bindDouble(index, (Float) arg);
        } else if(arg instanceof Double) {
            program.bindDouble(index, (Double) arg);
        } else if(arg instanceof Long) {
            program.bindLong(index, (Long) arg);
        } else if (arg instanceof Integer) {
            program.bindLong(index, (Integer) arg);
        } else if (arg instanceof Short) {
            program.bindLong(index, (Short) arg);
        } else if(arg instanceof Byte) {
            program.bindLong(index, (Byte) arg);
        } else if(arg instanceof String) {
            program.bindString(index, (String) arg);
        } else if(arg instanceof Boolean) {
            program.bindLong(index, ((Boolean) arg) ? 1L : 0L);
        } else {
            throw  new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }

    }

    /**
     * A null or empty array binds nothing; e.g. {"a", 5} binds "a" at 1 and 5L at 2.
     */
    public static void bindAll(SqliteProgram statement,Object[] bindArgs) {
        if(bindArgs == null) {
            return;
        }else {
            int i = 0;
            // Bind positions are 1-based
            for(int j = bindArgs.length;i < j;) {
                Object arg = bindArgs[i];
                ++i;
                bindArgument(statement, i, arg);
            }

        }
    }


    @Override
    public void bindTo(SqliteProgram program) {
        SimpleSqlQuery.bindAll(program, bindArgs);
    }

    @Override
    public  String getSql(){
        return sql;
    }


}
