package com.telnelia.doctor.modules.message.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Message page payload: carousel banners plus one page of doctor messages. MessageFragment skips
 * the banner update when the banner list is null or empty.
 */
public class MessageBean implements Serializable {


    private List<CpapBannersBean> cpapBanners;
    private List<DjmDoctorMessagesBean> djmDoctorMessages;


    public List<CpapBannersBean> getCpapBanners() {
        return cpapBanners;
    }

    public void setCpapBanners(List<CpapBannersBean> cpapBanners) {
        this.cpapBanners = cpapBanners;
    }

    public List<DjmDoctorMessagesBean> getDjmDoctorMessages() {
        return djmDoctorMessages;
    }

    public void setDjmDoctorMessages(List<DjmDoctorMessagesBean> djmDoctorMessages) {
        this.djmDoctorMessages = djmDoctorMessages;
    }

    /**
     * One carousel item. photoUrl is turned into an authorised URL before loading.
     */
    public static class CpapBannersBean {

        private int bannerId;
        private String photoUrl;
        private String url;
        private String createTimeString;

        public int getBannerId() {
            return bannerId;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }
    }

    /**
     * One message row. MessageFragment routes taps by comparing msgType with the constants in Msg,
     * not these. isRead is 0 for unread and set to 1 locally once the server confirms.
     */
    public static class DjmDoctorMessagesBean implements Serializable {
        public static final int TYPE_SYSTEM = 1;
        public static final int TYPE_ENTRUST = 2;  //患者申请
        public static final int TYPE_MEDICINE = 3;
        public static final int TYPE_FOLLOW = 4;
        public static final int TYPE_PAUSE = 4;

        public String doctorId;
        public String doctorName;
        public String msgInfo;
        public String msgTitle;
        public String msgIcon;
        /**
         * Numeric timestamp. msgTimeString carries the text shown in previews.
         */
        public long msgTime;
        public int gender;
        public String genderString;
        public int efangMsg;
        public String msgDiseaseId;
        public int age;
        public String msgTimeString;
        public int messageId;
        public int projectId;
        public int isRead;
        public int msgType;
        public int zongMsg;
        public int relationState;
        public int relationId;


    }
}
