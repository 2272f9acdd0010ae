package com.selvizo.sqldelta.service.vo;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

@ApiModel("字段差异 ColumnDiffQry")
public class ColumnDiffQry {

    @ApiModelProperty("数据库差异，多的部分")
    Map<String, List<JSONObject>> moreTableColumns;
    @ApiModelProperty("数据库差异，少的部分")
    Map<String, List<JSONObject>> lessTableColumns;
    /**
     * Each DatabseObjectCompareDiffResult is compared through its own equals, so equality of the
     * whole object also depends on that type.
     */
    List<DatabseObjectCompareDiffResult> diff;

    public Map<String, List<JSONObject>> getMoreTableColumns() {
        return moreTableColumns;
    }

    public Map<String, List<JSONObject>> getLessTableColumns() {
        return lessTableColumns;
    }

    public List<DatabseObjectCompareDiffResult> getDiff() {
        return diff;
    }

    public void setMoreTableColumns(Map<String, List<JSONObject>> moreTableColumns) {
        this.moreTableColumns = moreTableColumns;
    }

    public void setLessTableColumns(Map<String, List<JSONObject>> lessTableColumns) {
        this.lessTableColumns = lessTableColumns;
    }

    public void setDiff(List<DatabseObjectCompareDiffResult> diff) {
        this.diff = diff;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ColumnDiffQry)) return false;
        final ColumnDiffQry other = (ColumnDiffQry)o;
        // Asking the other object's canEqual rejects a subclass instance that overrides canEqual,
        // so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        final Object this$moreTableColumns = this.getMoreTableColumns();
        final Object other$moreTableColumns = other.getMoreTableColumns();
        if (this$moreTableColumns == null ? other$moreTableColumns != null : !this$moreTableColumns.equals(other$moreTableColumns))
            return false;
        final Object this$lessTableColumns = this.getLessTableColumns();
        final Object other$lessTableColumns = other.getLessTableColumns();
        if (this$lessTableColumns == null ? other$lessTableColumns != null : !this$lessTableColumns.equals(other$lessTableColumns))
            return false;
        final Object this$diff = this.getDiff();
        final Object other$diff = other.getDiff();
        // A null diff equals only a null diff, and an empty list is not equal to null.
        if (this$diff == null ? other$diff != null : !this$diff.equals(other$diff)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ColumnDiffQry;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $moreTableColumns = this.getMoreTableColumns();
        result = result * PRIME + ($moreTableColumns == null ? 43 : $moreTableColumns.hashCode());
        final Object $lessTableColumns = this.getLessTableColumns();
        result = result * PRIME + ($lessTableColumns == null ? 43 : $lessTableColumns.hashCode());
        final Object $diff = this.getDiff();
        // With all fields null the steps give 102, then 6061, then 6061*59+43 = 357642. Each
        // field's hash is scaled by a different power of 59, so swapping two values between fields
        // usually changes the result.
        result = result * PRIME + ($diff == null ? 43 : $diff.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, and a null field prints as null.
        return "ColumnDiffQry(moreTableColumns=" + this.getMoreTableColumns() + ", lessTableColumns=" + this.getLessTableColumns() + ", diff=" + this.getDiff() + ")";
    }

}
