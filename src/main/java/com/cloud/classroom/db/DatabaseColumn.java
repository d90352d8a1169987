package com.cloud.classroom.db;

import android.net.Uri;

import java.util.Map;

/**
 * Base of the table classes: each names its table, its content uri and its columns (name to
 * SQL type and constraints); DBHelper creates the tables from them.
 */
public abstract class DatabaseColumn {

	public abstract String getTableName();

	public abstract Uri getTableContent();

	protected abstract Map<String, String> getTableMap();

	/** The create statement of this table, built from its column map. */
	public String getCreateTableSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(getTableName()).append(" (");
		boolean first = true;
		for (Map.Entry<String, String> column : getTableMap().entrySet()) {
			if (!first) {
				sql.append(", ");
			}
			sql.append(column.getKey()).append(" ").append(column.getValue());
			first = false;
		}
		sql.append(")");
		return sql.toString();
	}
}
