/*
 * Holds one record as public fields with no logic. followList carries the scalar values plus
 * nested patient and point objects. ctReportList, LiverFunctionTestSheetList, checkVideoList and
 * afpList hold Attachment entries, beside a few last-value strings such as lastCtTime. This file's
 * Attachment is its own type, separate from LookMedicalBean.Attachment, so these lists can't be
 * given to TablePictureAdapter without copying url and time into that type.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.util.List;

public class FollowTable {
    /**
     * Named values 0 and 1. Any int field left unset also reads 0, so a 0 alone can't tell an
     * unset value from CHECK_FAILD.
     */
    public static final int CHECK_FAILD=0;
    public static final int CHECK_OKAY=1;

    public FollowListBean followList;
    public List<Attachment> ctReportList;
    public List<Attachment> LiverFunctionTestSheetList;
    public List<Attachment> checkVideoList;



    public List<Attachment> afpList;
    public String doctorComment;
    public String lastLiverFunctionTestSheet;
    public String suggestDose;
    public String LastSuggestDose;
    public String LastDose;
    public String lastCtTime;

    public static class FollowListBean {
        /**
         * isConform is int while the is* flags below are String, so they are checked differently:
         * the int reads 0 when unset, and the Strings read null.
         */
        public int isConform;
        public String isMergerVessel;
        public String isBeforeImaging;
        public String isAfterImaging;
        public String isLymphaticTransfer;
        public String isTumourEq;
        public String isTumourGt;

        public String isTumourRupture;
        public String isCutPositive;
        public String isPostoperationDsa;
        public String isPostoperationAfp;

        public String isDiagnoseProof;
        public String isHepatitisProof;

        public String isAfpProof;

        /**
         * These ids are int here, but the same-named ids inside cpapPatientInfo are String.
         * Comparing them needs a conversion such as String.valueOf(diseaseId).
         */
        public int diseaseId;
        public int followId;
        public String ctReport;
        public String isAdjustDose;
        public int state;
        public CpapPatientInfoBean cpapPatientInfo;
        public String diseaseName;
        public int doctorId;
        public String dose;
        public String folowHospitalName;
        public String boxDiffDesc;
        public String isHccReport;
        public String isRccReport;
        public String ecogScore;
        public String doseUnit;
        public String doseUnitString;
        public int isHasReport;
        public int pointId;
        public String giveupReason;
        /**
         * createTime and medicineFormTime are long with String twins, while ctTime, beginCureTime
         * and suggestTime are Strings with String twins. Only the long ones read 0 when never set.
         */
        public long createTime;
        public String bclcStage;
        public String beginCureTimeString;
        public String videoReport;
        public String videoPic;
        public String followInfo;
        public String followDateString;
        public String suggestTime;
        public String suggestBox;
        public String suggestDose;
        public String suggestDoseUnitString;
        public String lastGettimeString;
        public long medicineFormTime;
        public String medicineFormTimeString;
        public int isHasVideo;
        public String reportTimeString;
        public String getBox;
        public  String checkName;
        public String checkPerson;
        public String checkQuestion;
        public String suggestTimeString;

        public int isSpecialFollow;
        public String ctTime;
        public String ctTimeString;
        public String noAgreeReason;
        public String checkVideo;
        public String beginCureTime;
        public String reportTime;
        public int patientId;
        public int projectId;
        public CpapMedPointBean cpapMedPoint;
        public String realDoctorId;
        public String adaptationId;
        public int deleteFlag;
        public String fyTime;
        public String source;
        public String isOnline;
        public String disagreeReason;
        public int isCurrent;
        public String fyTimeString;
        public int isHasCt;
        public String adaptationName;

        /**
         * pointId and deleteFlag are int and createTime is long; every other field is String. Raw
         * and ...Name pairs such as pointProvince and pointProvinceName, or recycleType and
         * recycleTypeString, sit side by side.
         */
        public static class CpapMedPointBean {

            public int pointId;
            public String pointName;
            public String pointAddress;
            public String pointProvince;
            public String pointProvinceName;
            public String pointCity;
            public String pointCityName;
            public String pointContact;
            public String setupDate;
            public String setupDateString;
            public String openTime;
            public String maxInventory;
            public String stosum;
            public String dbnum;
            public String recycleTypeString;
            public String provinceName;
            public String cityName;
            public String receiver;
            public String receivePhone;
            public String receiveAddress;
            public String staffName;
            public String staffContact;
            public String staffEmail;
            public long createTime;
            public int deleteFlag;
            public String projectNames;
            public String charityId;
            public String charityName;
            public String charityCode;
            public String recycleType;
            public String cpapCharity;
            public String cpapProject;
            public String pointstatus;
            public String allotCode;
            public String batchinfostr;
            public String charityNames;
        }

        /**
         * Nearly the same fields as LookMedicalBean's CpapPatientInfoBean, but a separate type
         * with no projectName. Its cpapApplys holds this file's Attachment rather than List<?>, so
         * neither type can be assigned to the other.
         */
        public static class CpapPatientInfoBean {

            public int patientId;
            public int loginId;
            public String loginName;
            public String password;
            public String token;
            public String loginDisplayName;
            public String idcardType;
            public String idcardTypeString;
            public String idcardNumber;
            public String name;
            public String photo;
            public String photoPath;
            public String gender;
            public String genderString;
            public String birthday;
            public String birthdayString;
            public String userState;
            public String userStateString;
            public String diseaseId;
            public String doctorId;
            public String doctorName;
            public String projectId;
            public String pointId;
            public String telephone;
            public String isPoor;
            public String userCode;
            public String docName;
            public String pointName;
            public String phone2;
            public String createTimeString;
            public long createTime;
            public String address;
            public String hosName;
            public String applytime;
            public String applyid;
            public String applytimeString;
            public String applyState;
            public int deleteFlag;
            public String postAddress;
            public String beReturnTime;
            public int age;
            public String diseaseName;
            public List<Attachment> cpapApplys;


        }
    }

    /**
     * Entry type for the four lists and cpapApplys. It shares url and time with
     * LookMedicalBean.Attachment but has question and photo in place of name and videoPic.
     */
    public static class Attachment {
        public String time;
        public String url;
        public String question;
        public String photo;
    }

}
