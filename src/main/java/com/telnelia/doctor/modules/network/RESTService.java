/*
 * Declares the doctor app's server API for Retrofit: each method maps to one relative POST path,
 * resolved against the base URL of the Retrofit instance that builds the proxy, as UserFragment
 * does with App.getRetrofit(...).create(RESTService.class). Methods that take arguments are
 * form-encoded, with each @Field name becoming a key in the body and each argument its value;
 * methods without arguments send no form body. Every method returns an unexecuted Call that the
 * caller enqueues or executes. Results come back in the Response or ResponseB envelopes, as bare
 * beans such as ReturnBean, DoseBean or EntrustReasonBean, or as a raw String. Some paths are
 * declared twice, as overloads (searchDoctor, setEntrustBrowsed) or under other names or result
 * types (getDjmMedicineInfos and getDjmMedicineInfo, doctorForgetPW and forgetAndResetPassword),
 * so one endpoint can be parsed into whichever type the caller picks.
 */
package com.telnelia.doctor.modules.network;

import com.telnelia.doctor.database.beans.Code;
import com.telnelia.doctor.database.beans.LoginDoctorResponse;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.database.beans.ResponseB;
import com.telnelia.doctor.modules.doctor.bean.NewFriendsBean;
import com.telnelia.doctor.modules.followup.bean.DoseBean;
import com.telnelia.doctor.modules.followup.bean.DoseUtilBean;
import com.telnelia.doctor.modules.followup.bean.EntrustDoctorBean;
import com.telnelia.doctor.modules.followup.bean.EntrustReasonBean;
import com.telnelia.doctor.modules.followup.bean.FirstEntrust;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.followup.bean.InitiateEntrustBean;
import com.telnelia.doctor.modules.followup.bean.MedicineInfoBean;
import com.telnelia.doctor.modules.followup.bean.MedicineListBean;
import com.telnelia.doctor.modules.followup.bean.OptionBean;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.followup.bean.SearchDoctorBean;
import com.telnelia.doctor.modules.message.bean.ApplyDetailsBean;
import com.telnelia.doctor.modules.message.bean.MessageBean;
import com.telnelia.doctor.modules.message.bean.ReceipeBean;
import com.telnelia.doctor.modules.message.bean.YFMessageBean;
import com.telnelia.doctor.modules.myinfor.bean.CommonProblemBean;
import com.telnelia.doctor.modules.myinfor.bean.ContactUsBean;
import com.telnelia.doctor.modules.myinfor.bean.DoctorInfo;
import com.telnelia.doctor.modules.myinfor.bean.DoctorJobBean;
import com.telnelia.doctor.modules.myinfor.bean.FollowHistoryBean;
import com.telnelia.doctor.modules.myinfor.bean.FollowTable;
import com.telnelia.doctor.modules.myinfor.bean.LookMedicalBean;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;
import com.telnelia.doctor.modules.myinfor.bean.RulesStatisticsBean;
import com.telnelia.doctor.modules.myinfor.bean.VersionInfoBean;
import com.telnelia.doctor.utils.VersionUpdateBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RESTService {
    /**
     * 获取用于登录的msgCode
     */
    @FormUrlEncoded
    @POST("patient/VerificationCode.do")
    Call<Response<Code>> getAuthCode(@Field("mobile") String mobile);

    /**
     * doctor模块
     */
    @FormUrlEncoded
    @POST("doctor/doctorLogin.do")
    Call<Response<LoginDoctorResponse>> login(@Field("mobile") String mobile, @Field("password") String password,
                                              @Field("imei") String imei);
    /**
     * 自动登录
     */
    @POST("doctor/doctorLoginByToken.do")
    Call<Response<LoginDoctorResponse>> autoLogin();

    /**
     * 系统设置模块
     */
    @FormUrlEncoded
    @POST("common/getVersionInfo.do")
    Call<Response<VersionUpdateBean>> getVersionInfo(@Field("mobileType") int mobileType, @Field("clientType") int clientType);

    /********************************************************************************/

    /**
     * 获取随访信息列表
     */
    @POST("doctor/findFollowList.do")
    @FormUrlEncoded
    Call<ResponseB<FollowListBean>> findFollowList(@Field("per_page_num") int per_page_num, @Field("page_no") int page_no,
                                                   @Field("type") int type);
    /**
     * 医生获取图文诊断
     */
    //"per_page_num":共享每页多少条数据, "page_no":当前页, type:0为图文诊断, 1为随访管理
    @POST("doctor/getZongOrEfangMsg.do")
    @FormUrlEncoded
    Call<ResponseB<YFMessageBean>> getZongOrEfangMsg(@Field("per_page_num")int per_page_num, @Field("page_no")int page_no,
                                                     @Field("type") int type);

    /**
     * 搜索好友列表
     */
    @FormUrlEncoded
    @POST("doctor/searchPersonList.do")
    Call<ResponseB<NewFriendsBean>> searchPersonList(@Field("content") String content);

    /**
     * 消息模块
     */
    @POST("doctor/getMessage.do")
    @FormUrlEncoded
    Call<Response<MessageBean>> getMessage(@Field("per_page_num") int per_page_num, @Field("page_no") int page_no);

    /**
     * 获取处方接口
     */
    @FormUrlEncoded
    @POST("getrecipe/lookOverRecipeByRecipeId.do")
    Call<Response<ReceipeBean>> lookOverRecipeByRecipeId(@Field("recipeId") String recipeId);

    /**
     * 确认处方接口
     */
    @FormUrlEncoded
    @POST("getrecipe/confirmRecipeByRecipeId.do")
    Call<ReturnBean> confirmRecipeByRecipeId(@Field("recipeId") String recipeId, @Field("isConfirm") int isConfirm);

    /**
     * 更改通知信息状态接口
     * @param id
     * @param type 0:安排随访,1:图文诊疗,2:图文诊疗推荐用药 3: 关于优惠协助的通知
     * @return
     */
    @FormUrlEncoded
    @POST("common/readMessage.do")
    Call<Response<String>> readMessage(@Field("id") int id, @Field("type") int type);

    /*********************************************************************************/

    /**
     * 获取设置界面的随访信息
     *
     */
    @FormUrlEncoded
    @POST("doctor/getFollowInfo.do")
    Call<Response<FollowInfoBean>> getFollowInfo(@Field("id") int id);
    /**
     * 查看某次随访
     */
    //id : 某次随访的id
    @FormUrlEncoded
    @POST("doctor/lookOverFollow.do")
    Call<Response<FollowTable>> getFollowTable(@Field("id") long id);

    /**
     * 医生查询疾病图文信息详情
     */
    @FormUrlEncoded
    @POST("doctor/getDjmMedicineInfo.do")
    Call<Response<LookMedicalBean>> getDjmMedicineInfos(@Field("id") int id);

    /**
     * 医生查询疾病图文信息详情
     */
    @FormUrlEncoded
    @POST("doctor/getDjmMedicineInfo.do")
    Call<Response<MedicineInfoBean>> getDjmMedicineInfo(@Field("id") int id);

    /**
     * 随访设置界面保存接口
     * @param isConfirm 介入科诊断医生是否确认（0为未确认， 1为确认）
     * @param isConform 此次用药机会是否符合推荐用药标准(0为不符合， 1为符合)
     * @param isAfterImaging 是否符合标准
     * @param isBeforeImaging 是否符合标准---影像学报告检查结果（0为否， 1为MRI， 2为CT）  针对肝癌
     * @param isRccReport 是否有检验报告
     * @param bclcStage 巴塞罗那分期
     * @param isHccReport 是否发现癌肝/癌肝疑似病灶
     * @param isLaboratoryReport 是否有检验报告
     * @param isTumourRupture 是否有癌肝破裂出血
     * @param isCutPositive 是否有手术切缘阳性或有癌栓生成或局部淋巴结转移
     * @param isLymphaticTransfer 是否有手术淋巴转移
     * @param isPostoperationDsa
     * @param isMergerVessel
     * @param isPostoperationAfp
     * @param dose 推荐剂量
     * @param doseUnit 剂量单位
     * @param doctorName 介入科诊断医生姓名
     * @param doseOption 站内信内容
     * @param type 随访类型
     * @param disagreeReason 不一致原因
     * @param noAgreeReason 不同意原因
     * @return
     */
    @FormUrlEncoded
    @POST("doctor/subMedicineInfoExamine.do")
    Call<ReturnBean> subMedicineInfoExamine(@Field("id") int id, @Field("diseaseId") String diseaseId,
                                            @Field("type") int type, @Field("isConfirm") int isConfirm,
                                            @Field("isAfterImaging") int isAfterImaging, @Field("isBeforeImaging") int isBeforeImaging,
                                            @Field("isRccReport") String isRccReport, @Field("isConform") int isConform,
                                            @Field("bclcStage") String bclcStage, @Field("isHccReport") String isHccReport,
                                            @Field("isLaboratoryReport") String isLaboratoryReport, @Field("isTumourRupture") String isTumourRupture,
                                            @Field("isCutPositive") String isCutPositive, @Field("isLymphaticTransfer") String isLymphaticTransfer,
                                            @Field("isPostoperationDsa") String isPostoperationDsa, @Field("isMergerVessel") String isMergerVessel,
                                            @Field("isPostoperationAfp") String isPostoperationAfp, @Field("dose") String dose,
                                            @Field("doseUnit") String doseUnit, @Field("disagreeReason") String disagreeReason,
                                            @Field("noAgreeReason") String noAgreeReason , @Field("isRenalCellCarcinoma") String isRenalCellCarcinoma,
                                            @Field("doctorName") String doctorName, @Field("doseOption") String doseOption);

    // 随访设置界面保存接口
    /**
     * @param isHasReport 是否影像报告或者检验报告
     * @param isAdjustDose 是否调整过最优剂量
     * @param isHasCt 是否做过CT
     * @param isConform 此次用药机会是否符合推荐用药标准(0为不符合， 1为符合)
     * @param doseOption 推荐原因
     * @param doctorComment 医生点评
     * @return
     */
    @FormUrlEncoded
    @POST("doctor/submitFollowExamine.do")
    Call<ReturnBean> submitFollowExamine(@Field("followId") int followId, @Field("isHasCt") int isHasCt,
                                         @Field("isConform") int is_conform, @Field("disagreeReason") String disagreeReason,
                                         @Field("isHasReport") int isHasReport, @Field("isAdjustDose") int isAdjustDose,
                                         @Field("type") int type, @Field("noAgreeReason") String noAgreeReason,
                                         @Field("dose") String dose, @Field("doseUnit") String doseUnit,
                                         @Field("isHasVideo") int isHasVideo, @Field("doctorName") String doctorName,
                                         @Field("doseOption") String doseOption, @Field("doctorComment") String doctorComment);

    /**
     * 获取随访疾病的剂量(不需要手术切缘阳性等的情况)
     * @param diseaseId
     * @return
     */
    @FormUrlEncoded
    @POST("doctor/getDose.do")
    Call<DoseBean> getDose(@Field("diseaseId") String diseaseId);

    /**
     * getDose sends only diseaseId, while getDoseUtil also posts a dose, both as strings. A call
     * getDoseUtil("3", "400") sends diseaseId=3&dose=400, URL-encoded. The reply is read straight
     * into DoseUtilBean, without the Response envelope most calls here use, so the result-code
     * check UserFragment makes on Response has no counterpart here; callers work only with that
     * bean's own fields.
     */
    @FormUrlEncoded
    @POST("doctor/getDoseUtil.do")
    Call<DoseUtilBean> getDoseUtil(@Field("diseaseId") String diseaseId, @Field("dose") String dose);


    /**
     * Fetches the details behind an entrust message by its numeric entrustId, the same key that
     * cancelEntrust, doctorReplyEntrust and the one-argument setEntrustBrowsed send. The reply is
     * wrapped in Response, so the result and data handling UserFragment applies to getDoctorInfo
     * fits here too, with ApplyDetailsBean as the data.
     */
    @FormUrlEncoded
    @POST("doctor/getEntrustMessageJumpPage.do")
    Call<Response<ApplyDetailsBean>> getEntrustMessageJumpPage(@Field("entrustId") int entrustId);

    /**
     * Pages through one patient's records using the pageSize/pageNum keys, not the
     * per_page_num/page_no keys of findFollowList, getMessage and findMedicineInfo, so each call
     * must keep the key names it declares. Fields go out in parameter order:
     * getMyPatientInfoByDoctor(10, 2, 57) posts pageSize=10&pageNum=2&patientId=57.
     */
    @FormUrlEncoded
    @POST("doctor/getMyPatientInfoByDoctor.do")
    Call<Response<FollowHistoryBean>> getMyPatientInfoByDoctor(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("patientId") int patientId);

    /********************************************************************************/
    //我的患者
    @FormUrlEncoded
    @POST("doctor/getMyPatientByDoctor.do")
    Call<Response<MyPatienBean>> getMyPatientByDoctor(@Field("pageSize")int pageSize, @Field("pageNum") int pageNum,
                                                      @Field("patientName") String patientName, @Field("type") String type);

    /**
     * 用药项目设置
     */
    //①查看项目常用字典  type（1疾病 ，2随访表，3性别，4肝癌使用，5肾癌，6病毒各型）
    @FormUrlEncoded
    @POST("common/option.do")
    Call<Response<OptionBean>> option(@Field("type") int type);

    /**
     * 常见问题
     */

    @FormUrlEncoded
    @POST("doctor/getQuestionInfo.do")
    Call<Response<CommonProblemBean>> problem(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("clientType") int clientType);
    /**
     * 修改密码
     * password	原密码
     * newPassword	新密码
     */
    @FormUrlEncoded
    @POST("doctor/changePassword.do")
    Call<Response<String>> getChangePassword(@Field("password") String password, @Field("newPassword") String newPassword);


    /**
     * 规则统计
     * pageSize 当前页面显示的数量
     * pageNum 当前页数
     */
    @FormUrlEncoded
    @POST("doctor/getBreakList.do")
    Call<Response<RulesStatisticsBean>> getBreakList(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    /**
     * 登录用户个人资料展示
     */
    @POST("doctor/getDoctorInfo.do")
    Call<Response<DoctorInfo>> getDoctorInfo();

    /**
     * 登录用户资料修改
     * photo	头像
     * info	简介
     * speciality	专业
     * jobTitle	职称
     */
    @FormUrlEncoded
    @POST("doctor/editDoctorInfo.do")
    Call<Response<DoctorInfo>> editDoctorInfo(@Field("photo") String photo, @Field("info") String info,
                                              @Field("speciality") String speciality, @Field("jobTitle") int jobTitle);


    /**
     * 联系我们
     */
    @POST("doctor/contactUs.do")
    Call<Response<ContactUsBean>> getContactUs();

    /**
     * 用户服药信息
     */
    @FormUrlEncoded
    @POST("doctor/getDjmMedicineInfoByPatient.do")
    Call<Response<LookMedicalBean>> getDjmMedicineInfoByPatient(@Field("patientId") int patientId);

    /**
     * 获取随访处方
     * @param followId 随访id
     */
    @FormUrlEncoded
    @POST("patient/recipe.do")
    Call<String> recipe(@Field("followId") int followId);
    /**
     * 获取转诊申请
     */
    @POST("doctor/firstEntrust.do")
    Call<Response<FirstEntrust>> firstEntrust();

    /**
     * 获取转诊医生列表
     */
    @FormUrlEncoded
    @POST("doctor/searchDoctor.do")
    Call<Response<SearchDoctorBean>> searchDoctor( @Field("pageSize") int pageSize,
                                                   @Field("pageNum") int pageNum);

    /**
     * 获取转诊医生列表
     * doctorName 医生姓名
     */
    @FormUrlEncoded
    @POST("doctor/searchDoctor.do")
    Call<Response<SearchDoctorBean>> searchDoctor(@Field("doctorName") String doctorName, @Field("pageSize") int pageSize,
                                                  @Field("pageNum") int pageNum);


    /**
     * 获取医生的转诊医院列表
     */
    @FormUrlEncoded
    @POST("doctor/getEntrustDoctor.do")
    Call<Response<EntrustDoctorBean>> getEntrustDoctor(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum);
    /**
     * 获取转诊原因
     */
    @POST("doctor/getEntrustReason.do")
    Call<EntrustReasonBean> getEntrustReason();

    /**
     * 取消转诊
     * recordId 关系记录id
     */
    @FormUrlEncoded
    @POST("doctor/cancelEntrust.do")
    Call<Response<ReturnBean>> cancelEntrust(@Field("entrustId") int recordId);

    /**
     * 发起转诊
     * docId	     医生id
     * startTime	近期时间（jieshushijian-90天）
     * endTime	    结束时间
     * entReason	转诊原因
     * entDoctorId	转诊医生id 或者任意医生 值为0
     * entType	        转诊类型  1 普通转诊 2 急救转诊
     */
    @FormUrlEncoded
    @POST("doctor/InitiateEntrust.do")
    Call<Response<InitiateEntrustBean>> InitiateEntrust(@Field("docId") String docId, @Field("startTime") long startTime,
                                                        @Field("endTime") long endTime, @Field("entReason") String entReason,
                                                        @Field("entType") int type, @Field("entDoctorId") String entDoctorId);


    /**
     * 转诊同意或者拒绝
     * entrustId 转诊id
     * rejectFlag 1同意 2拒绝
     */
    @FormUrlEncoded
    @POST("doctor/doctorReplyEntrust.do")
    Call<Response<ReturnBean>> doctorReplyEntrust(@Field("entrustId") int entrustId, @Field("rejectFlag") int rejectFlag);

    /**
     * 设置已读
     * @return
     */
    @POST("doctor/setEntrustBrowsed.do")

    Call<Response<ReturnBean>> setEntrustBrowsed();

    @FormUrlEncoded
    @POST("doctor/setEntrustBrowsed.do")
    Call<Response<ReturnBean>> setEntrustBrowsed(@Field("entrustId") int entrustId);

    /**
     * 医生版本更新
     * @param versionName 版本名称
     * @param mobileType  移动操作系统类型(0Android, 1IOS)
     * @param clientType  用户终端类型(0用户端，1医生端)
     * @return
     */
    @FormUrlEncoded
    @POST("doctor/getVersionInfo.do")
    Call<Response<VersionInfoBean>> version(@Field("versionName") String versionName, @Field("mobileType")int mobileType, @Field("clientType") int clientType);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("doctor/doctorForgetPW.do")
    Call<Response<String>> doctorForgetPW(@Field("mobile") String mobile, @Field("code") String code, @Field("newPassword") String newPassword);

    /**
     * 忘记密码重置密码
     */
    @FormUrlEncoded
    @POST("doctor/doctorForgetPW.do")
    Call<Response<String>> forgetAndResetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("newPassword") String newPassword);

    /**
     * Sends three integers, patientId, type and state, in that order. The reply is taken as a bare
     * ReturnBean instead of a Response envelope, as with confirmRecipeByRecipeId,
     * subMedicineInfoExamine and submitFollowExamine.
     */
    @FormUrlEncoded
    @POST("doctor/setPatientofVedioandconsultationState.do")
    Call<ReturnBean> setPatientofVedioandconsultationState(@Field("patientId") int patientId, @Field("type") int type
            , @Field("state") int state);


    /**
     * 获取我的职位
     * @return
     */
    @POST("doctor/getDoctorJobTitleList.do")
    Call<Response<DoctorJobBean>> getDoctorJobTitleList();

    /**
     * The method name and path differ: findMedicineInfo posts to findMedicineInfoList.do. It pages
     * with per_page_num and page_no, so findMedicineInfo(20, 1) posts per_page_num=20&page_no=1,
     * and the result is a Response wrapping MedicineListBean.
     */
    @FormUrlEncoded
    @POST("doctor/findMedicineInfoList.do")
    Call<Response<MedicineListBean>> findMedicineInfo(@Field("per_page_num") int per_page_num, @Field("page_no") int page_no);
}
