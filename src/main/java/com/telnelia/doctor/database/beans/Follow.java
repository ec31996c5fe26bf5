/*
 * Follow record stored through ORMLite, with its review-status entries coming from one of two
 * sources. It uses either the eagerly loaded foreign collection, linked by FollowStatus's followId
 * column, or followInfolist set directly. getFollowInfolist prefers followInfolist. makeFollow
 * builds a sample with four fixed status entries.
 */
package com.telnelia.doctor.database.beans;

import com.google.common.collect.Lists;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable
public class Follow extends IdEntity {
    /**
     * Wrapper holding the follow records as a list.
     */
    public static class FindFollowList {
        public List<Follow> data;
    }

    public String username;
    public String userPhoto;
    public String userGender;
    public String userAge;
    public String userProjectName;
    public List<FollowStatus> followInfolist;
    @DatabaseField
    public int cancelFollow;//是否已取消关注（0：未取消  1：已取消）
    @DatabaseField
    public int beginFollow;//变更关注时间
    @DatabaseField
    public int msgState;//变更关注状态（0：待确认  1：同意  2：不同意）
    @DatabaseField
    public String msgTitle;//信息标题
    @DatabaseField
    public boolean dateState;//是否置顶
    public String date;//创建时间

    /**
     * eager = true loads every FollowStatus whose followId points at this row when the Follow is
     * read.
     */
    @ForeignCollectionField(eager = true)
    public ForeignCollection<FollowStatus> list;

    /**
     * Returns followInfolist as is when set. Otherwise it copies the foreign collection into a new
     * list, or returns null when neither is present.
     */
    public List<FollowStatus> getFollowInfolist() {
        List<FollowStatus> infolist = null;
        if (followInfolist != null) {
            return followInfolist;
        } else {
            if (list != null) {
                Iterator<FollowStatus> it = list.iterator();
                infolist = Lists.newArrayList(it);
            }
        }
        return infolist;
    }

    /**
     * Sample with msgState 2. It holds four statuses: one passed, one failed with a reason and
     * date, and two left at default values.
     */
    public static Follow makeFollow() {
        Follow follow = new Follow();
        follow.msgState = 2;
        follow.followInfolist = new ArrayList<>();
        FollowStatus status1 = new FollowStatus();
        status1.followStatus = 1;
        FollowStatus status2 = new FollowStatus();
        status2.followReason = "不符合援助标准";
        status2.followTime = "2016-4-14";
        status2.followStatus = 2;
        FollowStatus status3 = new FollowStatus();
        FollowStatus status4 = new FollowStatus();
        follow.followInfolist.add(status1);
        follow.followInfolist.add(status2);
        follow.followInfolist.add(status3);
        follow.followInfolist.add(status4);
        return follow;
    }
}
