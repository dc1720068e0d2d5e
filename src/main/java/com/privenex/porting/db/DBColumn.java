package com.privenex.porting.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that describes a column in a table of a database
 * 
 */
public class DBColumn {

    // List of types of this column.
    public List<DBColumnType> types = new ArrayList<DBColumnType>();
    // Name of this column.
    private String name;

    /**
     * Constructor.
     * 
     * @param name
     *            Name of this column.
     * @param types
     *            Type of this column.
     */
    public DBColumn(String name, DBColumnType... types) {
        // Types are kept in the order given, which is the order they appear in the declaration.
        this.name = name;
        Collections.addAll(this.types, types);
    }

    /**
     * Gets this column's name.
     * 
     * @return this column's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this column's types joined by spaces, as used in table definitions.
     * 
     * @return this column's types, or null if there are none.
     */
    public String getTypeDeclaration() {
        // Starts as null so a column with no types returns null and callers leave the type out.
        // For example, types INTEGER and NOT NULL give "INTEGER NOT NULL".
        String declaration = null;
        for (DBColumnType type : types) {
            if (TextUtils.isEmpty(declaration)) {
                declaration = type.getType();
            } else {
                declaration += " " + type.getType();
            }
        }
        return declaration;
    }
}
