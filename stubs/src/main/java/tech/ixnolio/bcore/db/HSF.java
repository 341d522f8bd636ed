/*
 * Stand-in for the maker's bcore library (not to be had): holds the data sources and the cache
 * that the webapp hands it at start.
 */
package tech.ixnolio.bcore.db;

import java.util.Map;

import javax.sql.DataSource;

public final class HSF {

    private static DataSource writeDatabase;

    private static DataSource readonlyDatabase;

    private static Map<String, Object> cache;

    private HSF() {
    }

    public static void setWriteDatabase(DataSource dataSource) {
        writeDatabase = dataSource;
    }

    public static void setReadonlyDatabase(DataSource dataSource) {
        readonlyDatabase = dataSource;
    }

    public static void setCache(Map<String, Object> map) {
        cache = map;
    }
}
