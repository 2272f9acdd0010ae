package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

@ApiModel("字段差异 ColumnDiff")
public class ColumnDiff {

    @ApiModelProperty("数据库差异，多的部分")
    Map<String, List<String>> moreTableColumns;
    @ApiModelProperty("数据库差异，少的部分")
    Map<String, List<String>> lessTableColumns;

    public Map<String, List<String>> getMoreTableColumns() {
        return moreTableColumns;
    }

    public Map<String, List<String>> getLessTableColumns() {
        return lessTableColumns;
    }

    public void setMoreTableColumns(Map<String, List<String>> moreTableColumns) {
        this.moreTableColumns = moreTableColumns;
    }

    public void setLessTableColumns(Map<String, List<String>> lessTableColumns) {
        this.lessTableColumns = lessTableColumns;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ColumnDiff)) return false;
        final ColumnDiff other = (ColumnDiff)o;
        // The other object's canEqual is checked, so a subclass that overrides canEqual can refuse
        // equality with a plain ColumnDiff and keep equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$moreTableColumns = this.getMoreTableColumns();
        final Object other$moreTableColumns = other.getMoreTableColumns();
        // Map equality ignores key order, but the lists inside are compared element by element in
        // order. The same columns listed in a different order therefore make two diffs unequal.
        if (this$moreTableColumns == null ? other$moreTableColumns != null : !this$moreTableColumns.equals(other$moreTableColumns))
            return false;
        final Object this$lessTableColumns = this.getLessTableColumns();
        final Object other$lessTableColumns = other.getLessTableColumns();
        if (this$lessTableColumns == null ? other$lessTableColumns != null : !this$lessTableColumns.equals(other$lessTableColumns))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ColumnDiff;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $moreTableColumns = this.getMoreTableColumns();
        // With both maps null this gives 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($moreTableColumns == null ? 43 : $moreTableColumns.hashCode());
        final Object $lessTableColumns = this.getLessTableColumns();
        result = result * PRIME + ($lessTableColumns == null ? 43 : $lessTableColumns.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ColumnDiff(moreTableColumns=" + this.getMoreTableColumns() + ", lessTableColumns=" + this.getLessTableColumns() + ")";
    }

}
