/*
 * Carries a list of string IDs as a Swagger-documented request body, and compares instances by the
 * contents of that list. The setter keeps the caller's list reference as passed, so later changes
 * to that list show up in equals, hashCode and toString.
 */
package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("批量删除的数据源ID")
public class BatchDBSettingId {
    @ApiModelProperty("批量删除的数据源ID")
    List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BatchDBSettingId)) return false;
        final BatchDBSettingId other = (BatchDBSettingId)o;
        if (!other.canEqual(this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        // Null on both sides counts as equal, but an empty list and null do not.
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BatchDBSettingId;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        // With ids null the hash is 1*59+43 = 102. An empty list hashes to 1, which gives 1*59+1 =
        // 60.
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BatchDBSettingId(ids=" + this.getIds() + ")";
    }

}
