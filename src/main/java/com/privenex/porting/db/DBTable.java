package com.privenex.porting.db;

import android.database.Cursor;

import com.privenex.porting.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that describes a table in a database
 * 
 */
public class DBTable {

    // Name of the table.
    private String tableName;
    // List of available columns
    private List<DBColumn> columns = new ArrayList<DBColumn>();

    /**
     * Constructor.
     * 
     * @param name
     *            Name of this table.
     * @param columns
     *            List of columns.
     */
    public DBTable(String name, DBColumn... columns) {
        this.tableName = name;
        Collections.addAll(this.columns, columns);
    }

    /**
     * Checks whether the database already contains a table with this name.
     * 
     * @param db
     *            Database to check.
     * @return true if the table exists, false otherwise.
     */
    private boolean tableExists(DatabaseWrapper db) {
        // Looks the name up in sqlite_master, with the name inside single quotes. A null cursor
        // counts as not existing.
        Cursor cursor = db.rawQuery(
                "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + getName() + "'", null);
        boolean exists = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        return exists;
    }

    /**
     * Creates the table, or adds missing columns if it already exists.
     */
    public void createTable(DatabaseWrapper db) {
        // An existing table is never recreated. Only columns it lacks are added, so its rows stay.
        if (tableExists(db) == false) {
            // Every table gets an _id autoincrement primary key ahead of the declared columns. _id
            // is not part of columns.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getName()
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            for (int index = 0; index < columns.size(); index++) {
                DBColumn col = columns.get(index);
                sql.append(col.getName());
                if (col.getTypeDeclaration() != null) {
                    sql.append(" ");
                    sql.append(col.getTypeDeclaration());
                }
                // The last column closes the list and the others are followed by a comma. For
                // example, columns a TEXT and b give "(_id INTEGER PRIMARY KEY AUTOINCREMENT, a
                // TEXT, b)".
                if (index == columns.size() - 1) {
                    sql.append(")");
                } else {
                    sql.append(", ");
                }
            }
            db.execSql(sql.toString());
        } else {
            addMissingColumns(db);
        }
    }

    /**
     * Add missing columns to an existing table.
     * 
     * @param db
     *            Database which to update the table.
     */
    public void addMissingColumns(DatabaseWrapper db) {
        // Queries every column with no filter, only so getColumnIndex can report which names
        // exist. -1 means the column is absent.
        Cursor info = db.query(getName(), null, null, null, null, null, null);
        if (info != null) {
            for (DBColumn col : columns) {
                int index = info.getColumnIndex(col.getName());
                if (index == -1) {
                    // ALTER TABLE adds one column per statement, so each missing column runs
                    // separately.
                    StringBuilder builder = new StringBuilder("ALTER TABLE " + getName() + " ADD COLUMN "
                            + col.getName());
                    if (col.getTypeDeclaration() != null) {
                        builder.append(" ");
                        builder.append(col.getTypeDeclaration());
                    }
                    db.execSql(builder.append(";").toString());
                }
            }
            // Close the cursor.
            info.close();
        }
    }

    /**
     * Gets the name of the table.
     * 
     * @return the name of the table.
     */
    private String getName() {
        return tableName;
    }
}
