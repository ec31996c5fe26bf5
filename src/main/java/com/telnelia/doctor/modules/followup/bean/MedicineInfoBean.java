/*
 * Holds one medicine application: int flags for whether situation and report lists are present, a
 * detailed record with nested patient info, selectable options, and several attachment lists. Its
 * nested types copy shapes found in FollowInfoBean but are separate classes, so values cannot pass
 * between the two without copying fields. There are no methods; unset lists and objects stay null.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class MedicineInfoBean {

    /**
     * Int flags, so an absent value reads as 0.
     */
    public int hasSituationList;
    public int hasReportList;
    public DjmmedicineinfoBean djmmedicineinfo;
    public SituationListBean situationList;
    public List<Option> option;
    public List<Option> doseOption;
    /**
     * beforeImagList, afterImagList, ReportList and otherList all use the same Attachment type.
     * ReportList begins with a capital, and that spelling is what a name-based mapper matches.
     */
    public List<Attachment> beforeImagList;
    public List<Attachment> afterImagList;
    public List<Attachment> ReportList;
    /**
     * Uses this class's own LiverFunctionTestSheetListBean, which, unlike FollowInfoBean's
     * version, also carries a name.
     */
    public List<LiverFunctionTestSheetListBean> LiverFunctionTestSheetList;
    public List<Attachment> otherList;

    /**
     * Flat record of the application. Many facts come as an is* int flag beside a String holding
     * the matching file or text, and some also have a ...Time string, for example isBeforeImaging,
     * beforeImaging and beforeImagingTime.
     */
    public static class DjmmedicineinfoBean {

        public String signaturePath;
        public long createTime;
        public String createTimeString;
        public int applyId;
        public int infoId;
        public int patientId;
        public int pointId;
        public String pointName;
        public int doctorId;
        public String doctorName;
        public String realDoctorId;
        public String hospitalName;
        /**
         * state, doseUnit and isOnline are ints here, while FollowInfoBean's record keeps isOnline
         * as a String.
         */
        public int state;
        public String inputType;
        public String inputPerson;
        public String info;
        public String signature;
        /**
         * dose is a String here but an int in FollowInfoBean.FollowListBean.
         */
        public String dose;
        public int doseUnit;
        public String ecogScore;
        public String firstTime;
        public String firstTimeString;
        public int isOnline;
        public int deleteFlag;
        public int isBeforeImaging;
        public String beforeImaging;
        public String beforeImagingTime;
        public String adaptationId;
        public String adaptationName;
        public String diseaseId;
        public String diseaseName;
        public int isAfterImaging;
        public String afterImaging;
        public String afterImagingTime;
        public String imaging;
        public String ctTime;
        public String ctTimeString;
        public int isPostoperationDsa;
        public String postoperationDsa;
        public String bclcStage;
        public int isPostoperationAfp;
        public String postoperationAfp;
        public int isLaboratoryReport;
        public String laboratoryReport;
        public int isMergerVessel;
        public String mergerVessel;
        public String afpProof;
        /**
         * isRccReport and isHccReport are Strings, unlike the int is* flags around them.
         */
        public String isRccReport;
        public String rccReport;
        public String isHccReport;
        public String hccReport;
        public String diagnoseProof;
        public String hepatitisProof;
        public int isCutPositive;
        public String cutPositive;
        public int isLymphaticTransfer;
        public String lymphaticTransfer;
        public String tumourGt;
        public String tumourEq;
        public int isTumourRupture;
        public String tumourRupture;
        public int isConform;
        public int isConfirm;
        public String video;
        /**
         * beginCureTime is a long here but a String in FollowInfoBean.FollowListBean.
         */
        public long beginCureTime;
        public String beginCureTimeString;
        public String isAllow;
        public String rccReportTime;
        public String hccReportTime;
        public String hepatitisProofTime;
        public String diagnoseProofTime;
        public String afpProofTime;
        public String medicineOtherTime;
        public String medicineAttach;
        public String otherReport;
        public String otherReportName;
        public String laboratoryReportTime;
        public String noAgreeReason;
        public String disagreeReason;
        public CpapPatientInfoBean cpapPatientInfo;

        /**
         * Has the same fields as FollowInfoBean's patient class plus projectName. cpapApplys is a
         * List<?> whose elements have no declared type.
         */
        public static class CpapPatientInfoBean {
            public String userCode;
            public String userState;
            public String userStateString;
            public String projectName;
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
            public List<?> cpapApplys;
            public String applytime;
            public String applytimeString;
        }
    }

    /**
     * Non-static inner class, unlike FollowInfoBean.Option, so constructing one needs a
     * MedicineInfoBean instance. Its fields match the sample in its comment.
     */
    public class Option {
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
     * Each list holds url, time and name entries for one situation category. The field names keep
     * their mixed capitalisation, which a name-based mapper matches as written.
     */
    public static class SituationListBean {


        public List<Attach> RuptureOfLiverTumor;
        public List<Attach> LymphNodeMetastasis;
        public List<Attach> PositiveSurgicalMargins;
        public List<Attach> merge;
        public List<Attach> afterDsa;
        public List<Attach> afterAfp;

        /**
         * Same three fields as Attachment below, but a separate type.
         */
        public static class Attach {
            public String url;
            public String time;
            public String name;
        }
    }

    /**
     * Element type of the before, after, report and other lists; all three fields are text.
     */
    public static class Attachment {

        public String url;
        public String time;
        public String name;
    }

    /**
     * Matches Attachment field for field but is declared separately, so the two list types are not
     * interchangeable.
     */
    public static class LiverFunctionTestSheetListBean {

        public String url;
        public String time;
        public String name;
    }
}
