package com.selvizo.sqldelta.service.vo;

import com.selvizo.sqldelta.model.Compare;
import com.selvizo.sqldelta.model.DataBaseSetting;
import com.selvizo.sqldelta.model.ResultDataCondition;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("比较结果 CompareResultQry")
public class CompareResultQry {
    /**
     * A plain string compared by value, so two objects with the same ID are still unequal if any
     * other field differs.
     */
    @ApiModelProperty("比对ID")
    private String conditionId;
    /**
     * Nothing here ties this condition to conditionId. Keeping the two in step is up to whoever
     * sets both.
     */
    @ApiModelProperty("比对条件json")
    private ResultDataCondition resultDataCondition;
    @ApiModelProperty("比对条件")
    private Compare compare;
    /**
     * sourceInfo and targetInfo share the DataBaseSetting type but are compared separately.
     * Swapping source and target gives an unequal object, and usually a different hash, since they
     * sit at different positions in the hash.
     */
    @ApiModelProperty("比对条件，源数据库")
    private DataBaseSetting sourceInfo;
    @ApiModelProperty("比对条件，目标数据库")
    private DataBaseSetting targetInfo;
    @ApiModelProperty("数据库表差异")
    private TableDiff tableDiff;
    @ApiModelProperty("数据库表字段差异")
    private ColumnDiffQry columnDiffQry;
    @ApiModelProperty("数据库表索引差异")
    private IndexDiffQry indexDiffQry;
    @ApiModelProperty("数据库表切片索引差异")
    private SliceIndexDiffQry sliceIndexDiffQry;

    public String getConditionId() {
        return conditionId;
    }

    public ResultDataCondition getResultDataCondition() {
        return resultDataCondition;
    }

    public Compare getCompare() {
        return compare;
    }

    public DataBaseSetting getSourceInfo() {
        return sourceInfo;
    }

    public DataBaseSetting getTargetInfo() {
        return targetInfo;
    }

    public TableDiff getTableDiff() {
        return tableDiff;
    }

    public ColumnDiffQry getColumnDiffQry() {
        return columnDiffQry;
    }

    public IndexDiffQry getIndexDiffQry() {
        return indexDiffQry;
    }

    public SliceIndexDiffQry getSliceIndexDiffQry() {
        return sliceIndexDiffQry;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public void setResultDataCondition(ResultDataCondition resultDataCondition) {
        this.resultDataCondition = resultDataCondition;
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }

    public void setSourceInfo(DataBaseSetting sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setTargetInfo(DataBaseSetting targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTableDiff(TableDiff tableDiff) {
        this.tableDiff = tableDiff;
    }

    public void setColumnDiffQry(ColumnDiffQry columnDiffQry) {
        this.columnDiffQry = columnDiffQry;
    }

    public void setIndexDiffQry(IndexDiffQry indexDiffQry) {
        this.indexDiffQry = indexDiffQry;
    }

    public void setSliceIndexDiffQry(SliceIndexDiffQry sliceIndexDiffQry) {
        this.sliceIndexDiffQry = sliceIndexDiffQry;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CompareResultQry)) return false;
        final CompareResultQry other = (CompareResultQry)o;
        // canEqual is asked of the other object, so a subclass that overrides it can refuse
        // equality while a.equals(b) and b.equals(a) still agree.
        if (!other.canEqual(this)) return false;
        final Object this$conditionId = this.getConditionId();
        final Object other$conditionId = other.getConditionId();
        // From here on each field is compared null-safely in declaration order, and the first
        // mismatch returns false.
        if (this$conditionId == null ? other$conditionId != null : !this$conditionId.equals(other$conditionId))
            return false;
        final Object this$resultDataCondition = this.getResultDataCondition();
        final Object other$resultDataCondition = other.getResultDataCondition();
        if (this$resultDataCondition == null ? other$resultDataCondition != null : !this$resultDataCondition.equals(other$resultDataCondition))
            return false;
        final Object this$compare = this.getCompare();
        final Object other$compare = other.getCompare();
        if (this$compare == null ? other$compare != null : !this$compare.equals(other$compare)) return false;
        final Object this$sourceInfo = this.getSourceInfo();
        final Object other$sourceInfo = other.getSourceInfo();
        if (this$sourceInfo == null ? other$sourceInfo != null : !this$sourceInfo.equals(other$sourceInfo))
            return false;
        final Object this$targetInfo = this.getTargetInfo();
        final Object other$targetInfo = other.getTargetInfo();
        if (this$targetInfo == null ? other$targetInfo != null : !this$targetInfo.equals(other$targetInfo))
            return false;
        final Object this$tableDiff = this.getTableDiff();
        final Object other$tableDiff = other.getTableDiff();
        if (this$tableDiff == null ? other$tableDiff != null : !this$tableDiff.equals(other$tableDiff)) return false;
        final Object this$columnDiffQry = this.getColumnDiffQry();
        final Object other$columnDiffQry = other.getColumnDiffQry();
        if (this$columnDiffQry == null ? other$columnDiffQry != null : !this$columnDiffQry.equals(other$columnDiffQry))
            return false;
        final Object this$indexDiffQry = this.getIndexDiffQry();
        final Object other$indexDiffQry = other.getIndexDiffQry();
        if (this$indexDiffQry == null ? other$indexDiffQry != null : !this$indexDiffQry.equals(other$indexDiffQry))
            return false;
        final Object this$sliceIndexDiffQry = this.getSliceIndexDiffQry();
        final Object other$sliceIndexDiffQry = other.getSliceIndexDiffQry();
        if (this$sliceIndexDiffQry == null ? other$sliceIndexDiffQry != null : !this$sliceIndexDiffQry.equals(other$sliceIndexDiffQry))
            return false;
        // Reaching the end means all nine fields matched, each either null on both sides or equal
        // by its own equals.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CompareResultQry;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $conditionId = this.getConditionId();
        // Before each field's hash, or 43 for null, is added, the running value is multiplied by
        // 59 in int arithmetic that wraps on overflow. With every field null the first four steps
        // give 102, 6061, 357642 and 21100921, and from the sixth field on the products pass the
        // int range and wrap. Wrapping changes only the number, not its agreement with equals.
        result = result * PRIME + ($conditionId == null ? 43 : $conditionId.hashCode());
        final Object $resultDataCondition = this.getResultDataCondition();
        result = result * PRIME + ($resultDataCondition == null ? 43 : $resultDataCondition.hashCode());
        final Object $compare = this.getCompare();
        result = result * PRIME + ($compare == null ? 43 : $compare.hashCode());
        final Object $sourceInfo = this.getSourceInfo();
        result = result * PRIME + ($sourceInfo == null ? 43 : $sourceInfo.hashCode());
        final Object $targetInfo = this.getTargetInfo();
        result = result * PRIME + ($targetInfo == null ? 43 : $targetInfo.hashCode());
        final Object $tableDiff = this.getTableDiff();
        result = result * PRIME + ($tableDiff == null ? 43 : $tableDiff.hashCode());
        final Object $columnDiffQry = this.getColumnDiffQry();
        result = result * PRIME + ($columnDiffQry == null ? 43 : $columnDiffQry.hashCode());
        final Object $indexDiffQry = this.getIndexDiffQry();
        result = result * PRIME + ($indexDiffQry == null ? 43 : $indexDiffQry.hashCode());
        final Object $sliceIndexDiffQry = this.getSliceIndexDiffQry();
        result = result * PRIME + ($sliceIndexDiffQry == null ? 43 : $sliceIndexDiffQry.hashCode());
        // Changing any nested object after this one is stored in a hash-based collection changes
        // this value and makes the entry hard to find.
        return result;
    }

    @Override
    public String toString() {
        // Prints all nine fields through their own toString, with null fields shown as null.
        return "CompareResultQry(conditionId=" + this.getConditionId() + ", resultDataCondition=" + this.getResultDataCondition() + ", compare=" + this.getCompare() + ", sourceInfo=" + this.getSourceInfo() + ", targetInfo=" + this.getTargetInfo() + ", tableDiff=" + this.getTableDiff() + ", columnDiffQry=" + this.getColumnDiffQry() + ", indexDiffQry=" + this.getIndexDiffQry() + ", sliceIndexDiffQry=" + this.getSliceIndexDiffQry() + ")";
    }

}
