/*
 * Stand-in for screw-core's DatabaseQuery, whose 1.0.5 release (the newest served) lacks
 * getIndexes(). Only the members that this program calls. See README, "stubs/".
 */
package cn.smallbun.screw.core.query;

import cn.smallbun.screw.core.metadata.Column;
import cn.smallbun.screw.core.metadata.Index;
import cn.smallbun.screw.core.metadata.Table;

import java.io.Serializable;
import java.util.List;

/**
 * The structure of one database.
 */
public interface DatabaseQuery extends Serializable {
    List<? extends Table> getTables();

    /**
     * The columns of every table.
     */
    List<? extends Column> getTableColumns();

    /**
     * The indexes of every table, one element per indexed column.
     */
    List<? extends Index> getIndexes();
}
