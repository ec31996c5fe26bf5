/*
 * Patient user record stored through ORMLite. It adds profile, identity card, token and patientId
 * columns to the id columns inherited from IdEntity.
 */
package com.telnelia.doctor.database.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Users extends IdEntity {
    @DatabaseField
    public String age;
    @DatabaseField
    public String gender;
    @DatabaseField
    public String name;
    @DatabaseField
    public String idcardNumber;
    @DatabaseField
    public String idcardType;
    @DatabaseField
    public String desc;
    @DatabaseField
    public int result;
    public String password;
    @DatabaseField
    public String photo;
    @DatabaseField
    public int flag;
    @DatabaseField
    public String timeStamp;
    @DatabaseField
    public String token;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public int patientId;
    @DatabaseField
    public String birthday;

}
