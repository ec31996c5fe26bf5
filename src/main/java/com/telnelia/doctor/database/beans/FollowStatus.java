/*
 * One review-status entry of a Follow, stored through ORMLite and tied to its parent by the
 * followId column.
 */
package com.telnelia.doctor.database.beans;

import com.j256.ormlite.field.DatabaseField;

public class FollowStatus extends IdEntity {
    @DatabaseField
    public String followTime;
    public static int PASS = 1;
    public static int NO_PASS = 0;
    @DatabaseField
    public int followStatus;//审核结果（ 1-已通过，2-不通过）
    @DatabaseField
    public String followReason;//不通过原因
    /**
     * Column followId feeds Follow.list; foreignAutoRefresh loads the parent Follow when this row
     * is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true ,columnName = "followId")
    private Follow follow;
    @DatabaseField
    public String projectCheck;//项目审核
    @DatabaseField
    public int followNum;//患者序号
}
