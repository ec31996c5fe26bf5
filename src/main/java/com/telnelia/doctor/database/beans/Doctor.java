/*
 * ORMLite-persisted doctor profile that also serves as the chat layer's user through IUserWapper.
 * The chat name comes from doctorName, not from userName. The avatar is photo passed through
 * UFileOptions.getAuthUrl, with thumbnail query parameters appended and all whitespace stripped.
 * id and localId come from IdEntity.
 */
package com.telnelia.doctor.database.beans;

import com.telnelia.doctor.utils.L;
import com.telnelia.doctor.utils.ufille.UFileOptions;
import com.hyphenate.easeui.model.IUserWapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable
public class Doctor extends IdEntity implements IUserWapper {
    @DatabaseField
    public String doctorGender;//性别ID
    @DatabaseField
    public String doctorGenderString;//性别名称
    @DatabaseField
    public String age;//年龄
    @DatabaseField
    public long birthday;//生日
    @DatabaseField
    public String birthdayString;//生日
    @DatabaseField
    public String hospitalName;//医院名称
    @DatabaseField
    public String departmentId;//科室ID
    @DatabaseField
    public String departmentIdString;//科室名称
    @DatabaseField
    public String cityId;//城市ID
    @DatabaseField
    public String cityName;//城市名称
    @DatabaseField
    public String provinceId;//省ID
    @DatabaseField
    public String provinceName;//省名称
    @DatabaseField
    public String doctorId;//医生ID
    @DatabaseField
    public String userName;//注册手机号
    @DatabaseField
    public String doctorName;//医生姓名
    @DatabaseField
    public String photo;//头像
    @DatabaseField
    public String docImid;//医生IMID
    @DatabaseField
    public String speciality;//医生专长
    @DatabaseField
    public String workTime;//行医时间
    @DatabaseField
    public String jobTitle;//医生职称ID
    @DatabaseField
    public String jobTitleString;//医生职称
    @DatabaseField
    public String contactPhone;//联系手机
    @DatabaseField
    public String officePhone;//固定电话
    @DatabaseField
    public String telephone;//固定电话
    @DatabaseField
    public String email;//电子邮箱
    @DatabaseField
    public String info;//个人简介
    @DatabaseField
    public String password;//密码
    @DatabaseField
    public String token;//认证TOKEN
    @DatabaseField
    public String signature;//个人签名
    @DatabaseField
    public String cardType;//证件类型ID
    @DatabaseField
    public String cardTypeString;//证件类型名称
    @DatabaseField
    public String cardNo;//证件号码
    @DatabaseField
    public String charityId;//慈善组织ID
    @DatabaseField
    public String charityName;//慈善组织名称
    @DatabaseField
    public String careareaId;//专病分区ID
    @DatabaseField
    public String diseaseId;//专病ID
    @DatabaseField
    public String careareaString;//专病分区名称
    @DatabaseField
    public String diseaseString;//专病名称
    /**
     * Stored as a string code, with the text form held separately in stateString and stateName.
     */
    @DatabaseField
    public String state;//状态 1=待激活； 2=已激活；3=待审核；4=不予通过； 5=已通过；6=已删除
    @DatabaseField
    public String stateString;
    @DatabaseField
    public String deleteFlag;//标记 1=正常,2=异常
    @DatabaseField
    public long creatTime;//创建时间
    @DatabaseField
    public String creatTimeString;//创建时间
    @DatabaseField
    public String counts;//完善资料点数
    @DatabaseField
    public String followupCount;//随访人数
    @DatabaseField
    public String violationCount;//违规次数
    @DatabaseField
    public String recommend;//是否推荐医生 1-未推荐,2-已推荐
    @DatabaseField
    public String followPersons;//关注该病人总数
    @DatabaseField
    public String stateName;//状态名称
    public String hospitalId;

    /**
     * Returns the doctor's display name; the registration phone in userName is not used here.
     */
    @Override
    public String getUserName() {
        return doctorName;
    }

    /**
     * Logs the raw and signed photo URLs, then appends thumbnail parameters (type 1, scale 20)
     * before stripping whitespace.
     */
    @Override
    public String getUserAvatar() {
        L.d("医生头像: " + photo +"\n加密:"+ UFileOptions.getAuthUrl(photo));
        return replaceBlank(UFileOptions.getAuthUrl(photo)+"&iopcmd=thumbnail&type="+ 1+"&scale="+20);
    }

    /**
     * The pattern's \s* also matches empty runs, so replaceAll with "" deletes every whitespace
     * character. Null input gives "".
     */
    private static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
