/*
 * Immutable description of one table column: its position, Java type, bean property name, whether
 * it is the primary key, and its SQL column name.
 */
package com.common.common.statistic;

public class ColumnProperty {
    public final int index;
    public final Class<?> type;
    public final String propertyName;
    public final boolean primaryKey;
    public final String columnName;
    public ColumnProperty(int index, Class<?> type, String propertyName, boolean primaryKey, String columnName) {
        this.index = index;
        this.type = type;
        this.propertyName = propertyName;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
