/*
 * Groups a doctor profile with two message lists and their counters. Doctor2 carries the ORMLite
 * @DatabaseTable mark and extends IdEntity. None of the fields it declares itself have
 * @DatabaseField, so annotation-based ORMLite mapping stores none of them as columns. The nested
 * profile class annotates every field instead. The two message list types declare the same sixteen
 * fields, with age and gender in swapped order.
 */
package com.telnelia.doctor.modules.followup.bean;

import com.telnelia.doctor.database.beans.IdEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class Doctor2 extends IdEntity {

    /**
     * A nested profile object, not an ORMLite foreign reference, since this field has no
     * annotation.
     */
    public ACpapDoctorBean aCpapDoctor;
    /**
     * These counters are plain ints, so an absent value reads as 0 rather than null.
     */
    public int unreadNum;
    public int zongMsg;
    public int efangMsg;
    /**
     * Both lists default to null, not to an empty list, when nothing fills them, so check them
     * before iterating.
     */
    public List<ZongMsgList> zongMsgList;
    public List<EfangMsgList> efangMsgList;

    public static class ACpapDoctorBean {
        @DatabaseField
        public int doctorId;
        @DatabaseField
        public String doctorName;
        @DatabaseField
        public String token;
        @DatabaseField
        public String telephone;
        @DatabaseField
        public String contactPhone;
        @DatabaseField
        public String email;
        @DatabaseField
        public String officePhone;
        @DatabaseField
        public String workTime;
        @DatabaseField
        public int departmentId;
        @DatabaseField
        public String departmentName;
        /**
         * careareaId and diseaseId are Strings while the other ids here are ints, so they compare
         * as text.
         */
        @DatabaseField
        public String careareaId;
        @DatabaseField
        public String careareaString;
        @DatabaseField
        public int hospitalId;
        @DatabaseField
        public String hospitalName;
        @DatabaseField
        public String speciality;
        @DatabaseField
        public String info;
        @DatabaseField
        public String photo;
        @DatabaseField
        public String signature;
        @DatabaseField
        public int doctorGender;
        @DatabaseField
        public String doctorGenderString;
        @DatabaseField
        public int state;
        @DatabaseField
        public String stateName;
        @DatabaseField
        public int recommend;
        @DatabaseField
        public int deleteFlag;
        /**
         * creatTime and birthday are longs. Each has a separate String field (creatTimeString,
         * birthdayString) that is stored alongside it, not derived from it.
         */
        @DatabaseField
        public long creatTime;
        @DatabaseField
        public int counts;
        @DatabaseField
        public int provinceId;
        @DatabaseField
        public String provinceName;
        @DatabaseField
        public int cityId;
        @DatabaseField
        public String cityName;
        @DatabaseField
        public int cardType;
        @DatabaseField
        public String cardTypeString;
        @DatabaseField
        public String cardNo;
        @DatabaseField
        public int jobTitle;
        @DatabaseField
        public int violationCount;
        @DatabaseField
        public int age;
        @DatabaseField
        public long birthday;
        @DatabaseField
        public int followPersons;
        @DatabaseField
        public String birthdayString;
        @DatabaseField
        public int followupCount;
        @DatabaseField
        public String diseaseString;
        @DatabaseField
        public String diseaseId;

        @DatabaseField
        public String creatTimeString;
        @DatabaseField
        public int charityId;
        @DatabaseField
        public String charityName;

    }

    /**
     * Non-static inner class, so creating one outside Doctor2 needs an enclosing Doctor2 instance.
     * isRead is an int flag, and msgTime is a long with a separate text form in msgTimeString.
     */
    public class ZongMsgList {

        public int messageId;
        public String doctorName;
        public int projectId;
        public int relationId;
        public int age;
        public String gender;
        public int msgType;
        public String msgTitle;
        public String msgInfo;
        public String msgIcon;
        public int isRead;
        public long msgTime;
        public String msgTimeString;
        public String genderString;
        /**
         * Each message carries its own efangMsg and zongMsg counters, apart from the counters on
         * Doctor2.
         */
        public int efangMsg;
        public int zongMsg;

    }

    /**
     * Same field set as ZongMsgList but a distinct type, so a list of one cannot be assigned to a
     * list of the other.
     */
    public class EfangMsgList {

        public int messageId;
        public String doctorName;
        public int projectId;
        public int relationId;
        public String gender;
        public int age;
        public int msgType;
        public String msgTitle;
        public String msgInfo;
        public String msgIcon;
        public int isRead;
        public long msgTime;
        public String msgTimeString;
        public String genderString;

        public int efangMsg;
        public int zongMsg;

    }
}
