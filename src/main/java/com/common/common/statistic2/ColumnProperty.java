/*
 * Immutable description of one entity field: its position, Java type, field name, table column
 * name and whether it is the primary key.
 */
package com.common.common.statistic2;

public class ColumnProperty {

    public final int index;
    public final Class<?> type;
    public final String fieldName;
    public final String dbColumn;
    public final boolean primaryKey;

    public ColumnProperty(int ordinal, Class<?> type, String fieldName, boolean primaryKey, String dbColumn) {
        this.index = ordinal;
        this.type = type;
        this.fieldName = fieldName;
        this.primaryKey = primaryKey;
        this.dbColumn = dbColumn;
    }

}
