/*
 * Stand-in for screw-core's index metadata type, which screw-core 1.0.5 (the newest served) lacks.
 * Only the members that this program calls. See README, "stubs/".
 */
package cn.smallbun.screw.core.metadata;

import java.io.Serializable;

/**
 * One column of one index of a table.
 */
public interface Index extends Serializable {
    String getTableName();

    String getIndexName();

    String getIndexType();

    String getColumnName();

    /**
     * The column's position in the index, from 1.
     */
    String getSeqInIndex();
}
