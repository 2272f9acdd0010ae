package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("比较结果 CompareResult")
public class CompareResult {
    @ApiModelProperty("数据库表差异")
    private TableDiff tableDiff;
    @ApiModelProperty("数据库表字段差异")
    private ColumnDiff columnDiff;
    @ApiModelProperty("数据库表索引差异")
    private IndexDiff indexDiff;
    @ApiModelProperty("数据库表切片索引差异")
    private SliceIndexDiff sliceIndexDiff;

    public TableDiff getTableDiff() {
        return tableDiff;
    }

    public ColumnDiff getColumnDiff() {
        return columnDiff;
    }

    public IndexDiff getIndexDiff() {
        return indexDiff;
    }

    public SliceIndexDiff getSliceIndexDiff() {
        return sliceIndexDiff;
    }

    public void setTableDiff(TableDiff tableDiff) {
        this.tableDiff = tableDiff;
    }

    public void setColumnDiff(ColumnDiff columnDiff) {
        this.columnDiff = columnDiff;
    }

    public void setIndexDiff(IndexDiff indexDiff) {
        this.indexDiff = indexDiff;
    }

    public void setSliceIndexDiff(SliceIndexDiff sliceIndexDiff) {
        this.sliceIndexDiff = sliceIndexDiff;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CompareResult)) return false;
        final CompareResult other = (CompareResult)o;
        // canEqual is called on the other object so that a subclass can narrow equality without
        // breaking symmetry.
        if (!other.canEqual(this)) return false;
        final Object this$tableDiff = this.getTableDiff();
        final Object other$tableDiff = other.getTableDiff();
        // Fields are checked in declaration order, and the first mismatch returns false without
        // looking at the rest.
        if (this$tableDiff == null ? other$tableDiff != null : !this$tableDiff.equals(other$tableDiff)) return false;
        final Object this$columnDiff = this.getColumnDiff();
        final Object other$columnDiff = other.getColumnDiff();
        if (this$columnDiff == null ? other$columnDiff != null : !this$columnDiff.equals(other$columnDiff))
            return false;
        final Object this$indexDiff = this.getIndexDiff();
        final Object other$indexDiff = other.getIndexDiff();
        if (this$indexDiff == null ? other$indexDiff != null : !this$indexDiff.equals(other$indexDiff)) return false;
        final Object this$sliceIndexDiff = this.getSliceIndexDiff();
        final Object other$sliceIndexDiff = other.getSliceIndexDiff();
        if (this$sliceIndexDiff == null ? other$sliceIndexDiff != null : !this$sliceIndexDiff.equals(other$sliceIndexDiff))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CompareResult;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $tableDiff = this.getTableDiff();
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // With all four fields null this gives 102, 6061, 357642 and finally 21100921.
        result = result * PRIME + ($tableDiff == null ? 43 : $tableDiff.hashCode());
        final Object $columnDiff = this.getColumnDiff();
        result = result * PRIME + ($columnDiff == null ? 43 : $columnDiff.hashCode());
        final Object $indexDiff = this.getIndexDiff();
        result = result * PRIME + ($indexDiff == null ? 43 : $indexDiff.hashCode());
        final Object $sliceIndexDiff = this.getSliceIndexDiff();
        result = result * PRIME + ($sliceIndexDiff == null ? 43 : $sliceIndexDiff.hashCode());
        // The nested diffs are mutable. Changing one after this object is put in a hash set or
        // used as a map key changes the hash and breaks lookups.
        return result;
    }

    @Override
    public String toString() {
        return "CompareResult(tableDiff=" + this.getTableDiff() + ", columnDiff=" + this.getColumnDiff() + ", indexDiff=" + this.getIndexDiff() + ", sliceIndexDiff=" + this.getSliceIndexDiff() + ")";
    }

}
