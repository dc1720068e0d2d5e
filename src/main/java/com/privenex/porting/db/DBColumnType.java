package com.privenex.porting.db;

/**
 * Type and constraint words of a table column, as they go into a CREATE TABLE statement.
 */
public enum DBColumnType {
	TEXT("TEXT"),
	INTEGER("INTEGER"),
	LONG("LONG"),
	BLOB("BLOB"),
	NOT_NULL("NOT NULL"),
	UNIQUE("UNIQUE");

	private final String type;

	DBColumnType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
