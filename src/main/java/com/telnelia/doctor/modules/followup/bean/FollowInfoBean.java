/*
 * Holds one follow-up's details: current and previous dose values, image and report attachments,
 * selectable options, and a nested follow record with its medicine point and patient. The top
 * level mixes flat strings with lists of small nested types, and the nested FollowListBean carries
 * most of the record. There are no methods; unset lists and objects stay null. Several nested
 * types share shapes with classes in MedicineInfoBean and elsewhere in this package but are
 * distinct types.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class FollowInfoBean {

    /**
     * An int flag, so a missing value reads as 0.
     */
    public int isThirdMonth;
    public String dose;
    public String suggestDose;
    public String suggestDoseUnit;
    /**
     * LastDose, LastSuggestDose and LiverFunctionTestSheetList start with a capital letter. A
     * mapper that matches fields by name sees that exact spelling, so renaming a field changes
     * which key fills it.
     */
    public String LastDose;
    public String LastSuggestDose;
    public String beforeImage;
    public String beforeImageTime;
    public String lastCtTime;
    /**
     * doseOption and option both use FollowInfoBean.Option, not MedicineInfoBean.Option, which has
     * the same fields but is a separate type.
     */
    public List<Option> doseOption;
    public List<BeforeImage> beforeImageList;
    public FollowListBean followList;
    public List<Option> option;
    /**
     * Elements are Attachment, which adds a name to url and time.
     */
    public List<Attachment> LiverFunctionTestSheetList;
    public String lastLiverFunctionTestSheet;
    public List<CheckVideoListBean> checkVideoList;
    /**
     * Elements carry their time as a long, unlike the String times of the other attachment types
     * here.
     */
    public List<CtReportListBean> ctReportList;

    /**
     * Static nested type with a numeric id, a display name and an optional description, as in the
     * sample.
     */
    public static class Option {
        /**
         * itemId : 1
         * itemName : 粒
         * itemDescription :
         */

        public int itemId;
        public String itemName;
        public String itemDescription;
    }
    /**
     * Non-static inner class, so it needs an enclosing FollowInfoBean to construct. Both values
     * are text, including the date, as the sample shows.
     */
    public class BeforeImage {
        /**
         * beforeImage : 29.jpg
         * beforeImageTime : 2018年7月12日
         */
        public String beforeImage;
        public String beforeImageTime;
    }

    /**
     * Shares its name with the top-level FollowListBean in this package but has different fields.
     * An unqualified reference inside FollowInfoBean resolves to this nested class.
     */
    public static class FollowListBean {

        /**
         * The ids here are ints, while realDoctorId and diseaseId further down are Strings.
         */
        public int followId;
        public int patientId;
        public int pointId;
        public int projectId;
        public int doctorId;
        public int state;
        public String bclcStage;
        public String suggestTime;
        public String suggestTimeString;
        public String suggestDose;
        public String suggestDoseUnit;
        public String suggestDoseUnitString;
        public String getBox;
        public String boxDiffDesc;
        /**
         * doseUnit is an int code with its text in doseUnitString, whereas suggestDoseUnit is
         * already a String.
         */
        public int doseUnit;
        public String doseUnitString;
        public String fyTime;
        public String fyTimeString;
        public String followInfo;
        public String followCode;
        /**
         * followDate, medicineFormTime and createTime are longs. The other times (suggestTime,
         * fyTime, lastGettime, ctTime, reportTime, beginCureTime) are Strings, most with a
         * ...String twin.
         */
        public long followDate;
        public String followDateString;
        public String videoReport;
        public String videoPic;
        public String lastGetState;
        public String lastGettime;
        public String lastGettimeString;
        public String isConform;
        /**
         * Most is* fields are Strings. isSpecialFollow, isCurrent, isHepatectomy and
         * isHepatitisProof are ints, so test those with == and the others with equals.
         */
        public int isSpecialFollow;
        public int isCurrent;
        public int isHepatectomy;
        public String ecogScore;
        public String isHasReport;
        public String isAfterImaging;
        public String isHasCt;
        public String isMergerVessel;
        public String adaptationId;
        public String adaptationName;
        public String diseaseName;
        public String folowHospitalName;
        public String isPostoperationDsa;
        public String isPostoperationAfp;
        public String isAfpProof;
        public String isRccReport;
        public String isHccReport;
        public String isDiagnoseProof;
        public int isHepatitisProof;
        public String isCutPositive;
        public String isBeforeImaging;
        public String isTumourEq;
        public String isTumourGt;
        public long medicineFormTime;
        public String medicineFormTimeString;
        public String ctReport;
        public String ctTime;
        public String ctTimeString;
        public String reportTime;
        public String reportTimeString;
        public String suggestBox;
        public String checkPerson;
        /**
         * An int here, while the top-level dose and suggestDose fields are Strings.
         */
        public int dose;
        public String diseaseId;
        public String disagreeReason;
        public String giveupReason;
        public String checkName;
        public String checkQuestion;
        public String checkVideo;
        public String isLymphaticTransfer;
        public String realDoctorId;
        public String isOnline;
        public String noAgreeReason;
        public String isAdjustDose;
        public String isTumourRupture;
        public String beginCureTime;
        public String beginCureTimeString;
        public int deleteFlag;
        public String source;
        public long createTime;
        /**
         * Both nested objects stay null when the source has no medicine point or patient data.
         */
        public CpapMedPointBean cpapMedPoint;
        public CpapPatientInfoBean cpapPatientInfo;


        /**
         * Almost every field is a String, including ids and codes; only createTime, deleteFlag and
         * pointId are numeric.
         */
        public static class CpapMedPointBean {
            public String allotCode;
            public String batchinfostr;
            public String charityCode;
            public String charityId;
            public String charityName;
            public String charityNames;
            public String cityName;
            public String cpapCharity;
            public String cpapProject;
            public long createTime;
            public String dbnum;
            public int deleteFlag;
            public String maxInventory;
            public String openTime;
            public String pointAddress;
            public String pointCity;
            public String pointCityName;
            public String pointContact;
            public int pointId;
            public String pointName;
            public String pointProvince;
            public String pointProvinceName;
            public String pointstatus;
            public String projectNames;
            public String provinceName;
            public String receiveAddress;
            public String receivePhone;
            public String receiver;
            public String recycleType;
            public String recycleTypeString;
            public String setupDate;
            public String setupDateString;
            public String staffContact;
            public String staffEmail;
            public String staffName;
            public String stosum;
        }

        /**
         * Unlike MedicineInfoBean's class of the same name, this one has no projectName field.
         */
        public static class CpapPatientInfoBean {

            public String userCode;
            public String userState;
            public String userStateString;
            public int loginId;
            public String applyid;
            public String loginName;
            public String token;
            public int patientId;
            public String name;
            public String photoPath;
            public String photo;
            public String gender;
            public String genderString;
            public int age;
            public String birthday;
            public String birthdayString;
            public String idcardType;
            public String idcardTypeString;
            public String idcardNumber;
            public String telephone;
            public String phone2;
            public String address;
            public String isPoor;
            public String diseaseId;
            public String diseaseName;
            public String projectId;
            public String pointName;
            public String pointId;
            public String hosName;
            public String doctorId;
            public String doctorName;
            public String docName;
            public String loginDisplayName;
            public String password;
            public long createTime;
            public String createTimeString;
            public int deleteFlag;
            public String postAddress;
            public String beReturnTime;
            public String applyState;
            public String applytime;
            public String applytimeString;
            /**
             * Declared as List<?>, so whoever reads the elements must cast them.
             */
            public List<?> cpapApplys;
        }
    }

    /**
     * Holds url and time, both text; unlike Attachment it has no name.
     */
    public static class LiverFunctionTestSheetListBean {

        public String url;
        public String time;
    }

    /**
     * Holds a photo, a url, a question and a time, all as Strings.
     */
    public static class CheckVideoListBean {

        public String photo;
        public String url;
        public String question;
        public String time;
    }

    /**
     * time is a long here, not text.
     */
    public static class CtReportListBean {

        public String url;
        public long time;
    }
    /**
     * Attachment shape with name, time and url; it is the element type of
     * LiverFunctionTestSheetList.
     */
    public static class Attachment{
        public String name;
        public String time;
        public String url;
    }
}
