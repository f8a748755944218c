// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): SQLite column type.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
