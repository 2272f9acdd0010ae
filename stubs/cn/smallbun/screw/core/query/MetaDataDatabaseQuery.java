/*
 * Stand-in for screw-core's database queries, which in 1.0.5 (the newest served) read no indexes:
 * reads the tables, columns and indexes of the connected database from java.sql.DatabaseMetaData.
 * DatabaseUtils creates it. See README, "stubs/".
 */
package cn.smallbun.screw.core.query;

import cn.smallbun.screw.core.exception.QueryException;
import cn.smallbun.screw.core.metadata.Column;
import cn.smallbun.screw.core.metadata.Index;
import cn.smallbun.screw.core.metadata.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import lombok.Value;

/**
 * Reads the whole structure of the current catalog and schema of the connection at once, so that
 * the connection is given back before the caller reads it.
 */
public class MetaDataDatabaseQuery implements DatabaseQuery {

    private final List<TableInfo> tables = new ArrayList<>();
    private final List<ColumnInfo> columns = new ArrayList<>();
    private final List<IndexInfo> indexes = new ArrayList<>();

    public MetaDataDatabaseQuery(DataSource dataSource) {
        try (Connection connection = dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            String catalog = connection.getCatalog();
            String schema = connection.getSchema();
            try (ResultSet rs = metaData.getTables(catalog, schema, "%", new String[] {"TABLE"})) {
                while (rs.next()) {
                    tables.add(new TableInfo(rs.getString("TABLE_NAME"), rs.getString("REMARKS")));
                }
            }
            try (ResultSet rs = metaData.getColumns(catalog, schema, "%", "%")) {
                while (rs.next()) {
                    columns.add(new ColumnInfo(rs.getString("TABLE_NAME"), rs.getString("COLUMN_NAME"),
                        columnType(rs), rs.getString("IS_NULLABLE"), rs.getString("COLUMN_DEF")));
                }
            }
            for (TableInfo table : tables) {
                try (ResultSet rs = metaData.getIndexInfo(catalog, schema, table.getTableName(), false, true)) {
                    while (rs.next()) {
                        // Rows without a name are table statistics, not indexes.
                        if (rs.getString("INDEX_NAME") != null) {
                            indexes.add(new IndexInfo(table.getTableName(), rs.getString("INDEX_NAME"),
                                rs.getBoolean("NON_UNIQUE") ? "NORMAL" : "UNIQUE", rs.getString("COLUMN_NAME"),
                                rs.getString("ORDINAL_POSITION")));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new QueryException(e);
        }
    }

    /**
     * The type name, with its length for character types and its precision and scale for exact
     * numbers: varchar(32), decimal(10,2), int.
     */
    private static String columnType(ResultSet rs) throws SQLException {
        String typeName = rs.getString("TYPE_NAME").toLowerCase();
        switch (rs.getInt("DATA_TYPE")) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
                return typeName + "(" + rs.getInt("COLUMN_SIZE") + ")";
            case Types.DECIMAL:
            case Types.NUMERIC:
                return typeName + "(" + rs.getInt("COLUMN_SIZE") + "," + rs.getInt("DECIMAL_DIGITS") + ")";
            default:
                return typeName;
        }
    }

    @Override
    public List<? extends Table> getTables() {
        return tables;
    }

    @Override
    public List<? extends Column> getTableColumns() {
        return columns;
    }

    @Override
    public List<? extends Index> getIndexes() {
        return indexes;
    }

    @Value
    private static class TableInfo implements Table {
        String tableName;
        String remarks;
    }

    @Value
    private static class ColumnInfo implements Column {
        String tableName;
        String columnName;
        String columnType;
        String nullable;
        String columnDef;
    }

    @Value
    private static class IndexInfo implements Index {
        String tableName;
        String indexName;
        String indexType;
        String columnName;
        String seqInIndex;
    }
}
