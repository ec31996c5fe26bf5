/*
 * Holds one record as public fields with no methods. djmmedicineinfo carries the scalar values
 * with nested patient info and a NoAgreeReason. situationList groups six Attachment lists, and
 * five more Attachment lists sit at the top level. This file's Attachment is the type
 * TablePictureAdapter takes; that adapter reads only url and time, so name and videoPic are not
 * shown there.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;
import java.util.List;

public class LookMedicalBean implements Serializable {


    public DjmmedicineinfoBean djmmedicineinfo;
    public SituationListBean situationList;
    public List<Attachment> beforeImagList;
    public List<Attachment> afterImagList;
    public List<Attachment> otherList;
    public List<Attachment> ReportList;
    public List<Attachment> LiverFunctionTestSheetList;
    /**
     * Plain ints kept beside the lists. Nothing here ties their values to whether ReportList or
     * situationList is null, so check the lists themselves before reading them.
     */
    public int hasReportList;
    public int hasSituationList;



    public static class SituationListBean {
        public List<Attachment> PositiveSurgicalMargins;//手术切缘阳性
        public List<Attachment> LymphNodeMetastasis;//淋巴结转移
        public List<Attachment> merge;//合并大血管癌栓
        public List<Attachment> afterAfp;//术后AFP增高或增长缓慢
        public List<Attachment> afterDsa;//术后DSA阳性
        public List<Attachment> RuptureOfLiverTumor;//肝肿瘤破裂出血

    }

  /**
   * Element type of every list in this file. Passed to TablePictureAdapter, url becomes the image
   * and time the caption, and a null url still takes a slot in the viewer's URL list.
   */
  public static class Attachment {
        public String url;
        public String time;
      public String name;
      public String videoPic;

    }

    /**
     * Flags such as isHccReport are int here, each beside a String value and often a ...Time
     * string (hccReport, hccReportTime). FollowTable.FollowListBean keeps the same-named flags as
     * String, so values copied between them need converting.
     */
    public static class DjmmedicineinfoBean {

        public int adaptationId;
        public String adaptationName;
        public String info;
        public String realDoctorId;
        public String cutPositive;
        public String signature;
        public int isPostoperationAfp;
        public String hospitalName;
        /**
         * beginCureTime and createTime are long with ...String forms, while ctTime, firstTime and
         * the other times are plain Strings.
         */
        public long beginCureTime;
        public String doctorName;
        public String laboratoryReportTime;
        public String pointName;
        public String imaging;
        public int doseUnit;
        public String inputPerson;
        public String doseUnitString;
        public String isAllow;
        public int isLaboratoryReport;
        public String otherReport;
        public int isMergerVessel;
        public String afterImaging;
        public String diagnoseProofTime;
        public String mergerVessel;
        public String ecogScore;
        public String beginCureTimeString;
        public int infoId;
        public String lymphaticTransfer;
        public String otherReportName;
        public String signaturePath;
        public String diagnoseProof;
        public String diseaseName;
        public String dose;
        public String noAgreeReason;
        public String afpProof;
        public String afpProofTime;
        public String postoperationAfp;
        public String afterImagingTime;
        public int state;
        public String postoperationDsa;
        public int isTumourRupture;
        public String inputType;
        public int isConfirm;
        public String hccReport;
        public String hccReportTime;
        public int isConform;
        public String hepatitisProofTime;
        /**
         * reason is a full NoAgreeReason object, while noAgreeReason and disagreeReason in this
         * class are plain Strings.
         */
        public NoAgreeReason reason;
        public int pointId;
        public int isHccReport;
        public String bclcStage;
        public String createTimeString;
        public String rccReport;
        public String rccReportTime;
        public String tumourRupture;
        public int isCutPositive;
        public long createTime;
        public int doctorId;
        public CpapPatientInfoBean cpapPatientInfo;
        public String disagreeReason;
        public int isOnline;
        /**
         * tumourEq and tumourGt are int here, unlike the String isTumourEq and isTumourGt in
         * FollowTable.
         */
        public int tumourEq;
        public String beforeImagingTime;
        public String ctTime;
        public String ctTimeString;
        public String firstTimeString;
        public String video;
        public String beforeImaging;
        public String laboratoryReport;
        public String medicineAttach;
        public int tumourGt;
        public String medicineOtherTime;
        public String hepatitisProof;
        public int isAfterImaging;
        public int isBeforeImaging;
        public int isLymphaticTransfer;
        public int isPostoperationDsa;
        public int isRccReport;
        public int diseaseId;
        public String firstTime;
        public int applyId;
        public int patientId;
        public int deleteFlag;




        /**
         * Differs from FollowTable's patient type by adding projectName and typing cpapApplys as
         * List<?>, so its elements read as Object and must be cast before use.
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
            public List<?> cpapApplys;
            public int age;
            public String applytime;
            public String applyid;
            public String applytimeString;
            public String applyState;
            public int deleteFlag;
            public String postAddress;
            public String beReturnTime;
            public String projectName;
            public String diseaseName;


        }



    }
    /**
     * Every field is String, including doseUnit, isConfirm and isConform, which
     * DjmmedicineinfoBean holds as int. Copying between them needs parsing: Integer.parseInt("1")
     * gives 1, while null or non-numeric text throws NumberFormatException.
     */
    public static class NoAgreeReason{
          public String id;
          public String doseUnit;
          public String isConfirm;
          public String isConform;
          public String dose;
          public String disagreeReason;
          public String diseaseId;
          public String  noAgreeReason;
          public String isRenalCellCarcinoma;
          public String isLaboratoryReport;
          public String isCutPositive;
          public String isLymphaticTransfer;
          public String isHccReport;
          public String doctorName;
          public String isBeforeImaging;
          public String isMergerVessel;
          public String isRccReport;
          public String isTumourRupture;
          public String isPostoperationDsa;
          public String isAfterImaging;
          public String isPostoperationAfp;
          public String type;
      }

}
