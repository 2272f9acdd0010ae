package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

@ApiModel("索引差异 IndexDiff")
public class IndexDiff {
    @ApiModelProperty("数据库差异，多的部分")
    Map<String, List<String>> moreTableIndexes;
    @ApiModelProperty("数据库差异，少的部分")
    Map<String, List<String>> lessTableIndexes;

    public Map<String, List<String>> getMoreTableIndexes() {
        return moreTableIndexes;
    }

    public Map<String, List<String>> getLessTableIndexes() {
        return lessTableIndexes;
    }

    public void setMoreTableIndexes(Map<String, List<String>> moreTableIndexes) {
        this.moreTableIndexes = moreTableIndexes;
    }

    public void setLessTableIndexes(Map<String, List<String>> lessTableIndexes) {
        this.lessTableIndexes = lessTableIndexes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof IndexDiff)) return false;
        final IndexDiff other = (IndexDiff)o;
        // The other object's canEqual must accept this one, which keeps equality symmetric if a
        // subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$moreTableIndexes = this.getMoreTableIndexes();
        final Object other$moreTableIndexes = other.getMoreTableIndexes();
        // Map equality ignores key order, but each list is compared element by element in order.
        // The same indexes in a different order therefore make two diffs unequal.
        if (this$moreTableIndexes == null ? other$moreTableIndexes != null : !this$moreTableIndexes.equals(other$moreTableIndexes))
            return false;
        final Object this$lessTableIndexes = this.getLessTableIndexes();
        final Object other$lessTableIndexes = other.getLessTableIndexes();
        if (this$lessTableIndexes == null ? other$lessTableIndexes != null : !this$lessTableIndexes.equals(other$lessTableIndexes))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof IndexDiff;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $moreTableIndexes = this.getMoreTableIndexes();
        // Both maps null give 1*59+43 = 102 and then 102*59+43 = 6061. An empty map hashes to 0,
        // so two empty maps give 59 and then 59*59 = 3481.
        result = result * PRIME + ($moreTableIndexes == null ? 43 : $moreTableIndexes.hashCode());
        final Object $lessTableIndexes = this.getLessTableIndexes();
        result = result * PRIME + ($lessTableIndexes == null ? 43 : $lessTableIndexes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "IndexDiff(moreTableIndexes=" + this.getMoreTableIndexes() + ", lessTableIndexes=" + this.getLessTableIndexes() + ")";
    }

}
