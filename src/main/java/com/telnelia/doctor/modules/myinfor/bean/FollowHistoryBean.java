/*
 * Holds one patient's summary, paging values and a followList of entries. Both levels are
 * Serializable, and gender and consultationState are int while applyState is String.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;
import java.util.List;

public class FollowHistoryBean implements Serializable {
	public int age;
	public String address;
	public String lastGetBox;
	public String lastFollowupTime;
	public String firstFollowupTime;
	public String name;
	public String photo;
	public String applyState;
	public int gender;
	public String phone;
	public int consultationState;
	public int isNeedVideo;
	public int pageNum;
	public int pageSize;
	public String diseaseName;
	public String projectName;
	public List<FollowListBean> followList;

	public static class FollowListBean implements Serializable {
		public int followupId;
		public String dose;
		public String checkName;
		public String state;
		public int stateFlag;
		public String projectName;
		public String diseaseName;
		public String time;
		/**
		 * Typed as Object, so readers must check its runtime type before casting. Serializing it
		 * also needs whatever value it holds to be Serializable.
		 */
		public Object lastGettime;
	}
}
