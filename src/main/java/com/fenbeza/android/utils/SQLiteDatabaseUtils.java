package com.fenbeza.android.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbeza.android.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class SQLiteDatabaseUtils {
    /**
     * Drops columns from table:
     * 1. Rename table to old name
     * 2. Create table with new schema
     * 3. Copy missing data from old table to new table
     * 4. Drop old table
     *
     * @param db                      Db
     * @param createTableStatement    Full create table statement. Including column
     *                                declarations and constraints
     * @param table                   Table name
     * @param columnsToDrop           List of columns to drop
     * @throws IllegalArgumentException If create table statement contains one of the columns to drop
     */
    public static void recreateTableWithoutColumns(SQLiteDatabase db, String createTableStatement, String table,
                                                   String[] columnsToDrop) {
        for (String columnToDrop: columnsToDrop) {
            if (Pattern.compile("(?<!\\w)" + Pattern.quote(columnToDrop) + "(?!\\w)")
                    .matcher(createTableStatement).find()) {
                throw new IllegalArgumentException("Create table statement shouldn't contain column" +
                        " that has to be removed");
            }
        }
        List<String> oldTableColumns = getColumnNames(db, table);
        oldTableColumns.removeAll(Arrays.asList(columnsToDrop));
        String oldTableColumnsString = TextUtils.join(",", oldTableColumns);

        final String oldTableTempName = table + "_old";
        db.execSQL("ALTER TABLE " + table + " RENAME TO " + oldTableTempName);
        db.execSQL(createTableStatement);
        db.execSQL("INSERT INTO " + table + "(" + oldTableColumnsString + ") SELECT " +
                oldTableColumnsString + " FROM " + oldTableTempName);
        db.execSQL("DROP TABLE " + oldTableTempName);

    }

    public static class TableColMetadata {
        // Column name
        private String name;
        // Column type
        private String type;
        // Not null constraint
        private boolean notNull;
        // Default value for the column. If set to null and notNull is true, then "type contextual" default value
        // will be set (0 for INTEGER, empty string otherwise)
        private String defaultValue;

        public TableColMetadata(String name, String type, boolean notNull, String defaultValue) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.defaultValue = defaultValue;
        }

        public String getEffectiveDefaultValue() {
            if (defaultValue != null) {
                return defaultValue;
            }

            switch (type) {
                case "INTEGER":
                    return "0";
                case "TEXT":
                default:
                    return "";
            }
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isNotNull() {
            return notNull;
        }

        @Override
        public String toString() {
            return "TableColMetadata{" +
                    "name_='" + name + '\'' +
                    ", type_='" + type + '\'' +
                    ", notNull_=" + notNull +
                    ", defaultValue_='" + defaultValue + '\'' +
                    '}';
        }
    }

    private static List<TableColMetadata> getTableColumnMetadata(SQLiteDatabase db, String tableName) {
        List<TableColMetadata> tableColMetadata = new ArrayList<>();

        final Cursor columnInfos = db.rawQuery("pragma table_info(" + tableName + ");", null);

        int nameIndex = columnInfos.getColumnIndex("name");
        int typeIndex = columnInfos.getColumnIndex("type");
        int notNullIndex = columnInfos.getColumnIndex("notnull");
        int defaultValueIndex = columnInfos.getColumnIndex("dflt_value");

        while (columnInfos.moveToNext()) {
            String name = columnInfos.getString(nameIndex);
            String type = columnInfos.getString(typeIndex);
            boolean notNull = columnInfos.getInt(notNullIndex) == 1;
            String defaultValue = columnInfos.getString(defaultValueIndex);
            tableColMetadata.add(new TableColMetadata(name, type, notNull, defaultValue));
        }

        columnInfos.close();

        return tableColMetadata;
    }

    private static List<String> getColumnNames(SQLiteDatabase db, String tableName) {
        List<String> columnNames = new ArrayList<>();

        final Cursor columnInfos = db.rawQuery("pragma table_info(" + tableName + ");", null);

        int nameIndex = columnInfos.getColumnIndex("name");

        while (columnInfos.moveToNext()) {
            String name = columnInfos.getString(nameIndex);
            columnNames.add(name);
        }

        columnInfos.close();

        return columnNames;
    }

    /**
     * @param db
     * @param tableName
     *            - name of the table to be backup
     * @param newTableName
     *            - create table statement for the table with the new column
     * @param newColumnName
     *            - name of the new column
     * @param newColumnType
     *            - type of the new column
     * @param newColumnValue
     *            - new column initial value
     */
    public static void addColumn(SQLiteDatabase db, String tableName,
                                 String newTableName, String newColumnName, String newColumnType,
                                 String newColumnValue) {
        List<String> newValues = new ArrayList<>(1);
        newValues.add(newColumnValue);
        addColumnWithWhere(db, tableName, newTableName, newColumnName, newColumnType,
                newValues, null, null);
    }

    /**
     * Adds a column to a table like above method, but this does it with a where clause
     *
     * @param db
     * @param tableName
     *            - name of the table to be backup
     * @param newTableName
     *            - create table statement for the table with the new column
     * @param newColumnName
     *            - name of the new column
     * @param newColumnType
     *            - type of the new column
     * @param newColumnValue
     *            - new column initial values
     * @param whereColumnName
     *            - name of the column to perform the where clause on
     * @param whereColumnValue
     *            - values of the column to lookup
     */
    public static void addColumnWithWhere(SQLiteDatabase db, String tableName,
                                          String newTableName, String newColumnName, String newColumnType,
                                          List<String> newColumnValue, String whereColumnName,
                                          List<String> whereColumnValue) {
        Logger.debug("SQLiteDatabaseUtils", "Adding column " + newColumnName + " to " + tableName);
        Logger.debug("SQLiteDatabaseUtils", "addColumn, tableName: " + tableName + ", creationCommand: '" + newTableName + "', newColumnName: " + newColumnName
                + ", newColumnType: " + newColumnType + ", newColumnValues: [" + TextUtils.join(", ", newColumnValue) + "'");
        if (null != whereColumnName)
            Logger.debug("SQLiteDatabaseUtils", "addColumn, whereColumn: " + whereColumnName);
        else
            Logger.debug("SQLiteDatabaseUtils", "addColumn, whereColumn is null");
        if (null != whereColumnValue)
            Logger.debug("SQLiteDatabaseUtils", "addColumn, whereValues: [" + TextUtils.join(", ", whereColumnValue) + "]");
        else
            Logger.debug("SQLiteDatabaseUtils", "addColumn, whereValues are null");
        String sql;

        List<TableColMetadata> tableColMetadataList = getTableColumnMetadata(db, tableName);

        Logger.debug("SQLiteDatabaseUtils", "addColumn, oldTable tableColMetadataList: [" + TextUtils.join(", ", tableColMetadataList) + "]");

        StringBuilder columns = new StringBuilder();
        StringBuilder columnsNames = new StringBuilder();

        // Start with the new column that will be inserted at index 0
        columns.append(newColumnName).append(" ").append(newColumnType);
        // Column names for the subsequent select will be the ones from old table
        for (int i = 0; i < tableColMetadataList.size(); i++) {
            TableColMetadata colMetadata = tableColMetadataList.get(i);
            columns.append(", ").append(colMetadata.getName()).append(" ").append(colMetadata.getType());
            if (i > 0) {
                columnsNames.append(",");
            }

            columnsNames.append(colMetadata.getName());
        }

        String newTableColumns = columns.toString();
        Logger.debug("SQLiteDatabaseUtils", "addColumn, New column names: " + newTableColumns);

        String oldTableColumnsNames = columnsNames.toString();
        Logger.debug("SQLiteDatabaseUtils", "addColumn, Old column names: " + oldTableColumnsNames);

        // create a temporary table
        final String tempTableName = "TEMP_TABLE";
        sql = "CREATE TEMPORARY TABLE " + tempTableName + " (" + newTableColumns + ")";
        db.execSQL(sql);

        // populate the temp table with existing data
        // and substitute the new column information
        db.execSQL("INSERT INTO " + tempTableName + " (" + oldTableColumnsNames + ") SELECT " + oldTableColumnsNames + " FROM " + tableName);

        // update the new column with its default value
        if (1 == newColumnValue.size()) {
            sql = "UPDATE " + tempTableName + " SET " + newColumnName + "=?";
            db.execSQL(sql, new String[]{newColumnValue.get(0)});
        } else {
            sql = "UPDATE " + tempTableName + " SET " + newColumnName + "=? WHERE " + whereColumnName + "=?";
            for (int i = 0; i < newColumnValue.size(); i++) {
                db.execSQL(sql, new String[]{newColumnValue.get(i), whereColumnValue.get(i)});
            }
        }

        // delete the old table
        sql = "DROP TABLE " + tableName;
        db.execSQL(sql);

        // create the new table
        db.execSQL(newTableName);

        tableColMetadataList = getTableColumnMetadata(db, tableName);

        Logger.debug("SQLiteDatabaseUtils", "addColumn, newTable tableColMetadataList: [" + TextUtils.join(", ", tableColMetadataList) + "]");

        columnsNames = new StringBuilder();
        for (int i = 0; i < tableColMetadataList.size(); i++) {
            TableColMetadata colMetadata = tableColMetadataList.get(i);
            if (i > 0) {
                columnsNames.append(", ");
            }
            columnsNames.append(colMetadata.getName());
            if (colMetadata.isNotNull()) {

                String columnDefaultValue = colMetadata.getEffectiveDefaultValue();

                // Update temp non-null columns in order to avoid not null constraints errors
                sql = "UPDATE " + tempTableName + " SET " + colMetadata.getName() + "=? WHERE " + colMetadata.getName() + " IS NULL;";

                Logger.debug("SQLiteDatabaseUtils", "addColumn, Updating non-null column" + colMetadata.getName() + " with value = " + columnDefaultValue);

                db.execSQL(sql, new String[]{columnDefaultValue});
            }

        }

        String newTableColumnNames = columnsNames.toString();
        Logger.debug("SQLiteDatabaseUtils", "addColumn, New column names: " + newTableColumnNames);

        // populate the table
        db.execSQL("INSERT INTO " + tableName + " (" + newTableColumnNames + ") SELECT " + newTableColumnNames + " FROM " + tempTableName);

        // drop the temp table
        db.execSQL("DROP TABLE " + tempTableName);
    }
}
