/*
 * Pairs a newest and a current version record. The two nested types declare the same nine fields
 * but are distinct classes, so neither can be assigned to the other, and comparing them means
 * reading fields such as versionId from each. Each keeps date as a long beside its dateString.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {

    public NewestVersion newestVersion;
    public CurrentVersion currentVersion;

    public static class NewestVersion {
        public String createdBy;
        public String versionName;
        public int clientType;
        public int mobileType;
        public long date;
        public String downloadUrl;
        public String dateString;
        public String versionMessage;
        public int versionId;
    }

    public static class CurrentVersion {
        public String createdBy;
        public String versionName;
        public int clientType;
        public int mobileType;
        public long date;
        public String downloadUrl;
        public String dateString;
        public String versionMessage;
        public int versionId;
    }
}
