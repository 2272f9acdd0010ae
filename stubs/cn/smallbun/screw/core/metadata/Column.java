/*
 * Stand-in for screw-core's Column, whose 1.0.5 release (the newest served) lacks getColumnType().
 * Only the members that this program calls. See README, "stubs/".
 */
package cn.smallbun.screw.core.metadata;

import java.io.Serializable;

/**
 * One column of a table.
 */
public interface Column extends Serializable {
    String getTableName();

    String getColumnName();

    /**
     * The type as declared, such as varchar(32) or decimal(10,2).
     */
    String getColumnType();

    /**
     * YES or NO.
     */
    String getNullable();

    String getColumnDef();
}
