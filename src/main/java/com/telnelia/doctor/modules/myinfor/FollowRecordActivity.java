/*
 * Shows one patient's follow-up record, passed in the launching Intent as a serializable extra
 * under "data". onCreate reads the extra, then init binds the text views and fills them. If the
 * extra is missing, the views keep the layout's text.
 */
package com.telnelia.doctor.modules.myinfor;

import android.os.Bundle;
import android.widget.TextView;

import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;

public class FollowRecordActivity extends BaseAutoActivity{
    private TextView title_name, personal_nickname, personal_phone, personal_sex, personal_ages,
                           personal_location,personal_project, tv_type;
    MyPatienBean.CpapNoteListBean myPatienBean;
    @Override
    public int getContentViewId() {
        return R.layout.activity_follow_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The extra must be a CpapNoteListBean, otherwise the cast throws a ClassCastException.
        myPatienBean = (MyPatienBean.CpapNoteListBean) getIntent ().getSerializableExtra ("data");
       init();
    }

    private void init() {
        personal_nickname = (TextView) findViewById (R.id.personal_nickname);
        personal_project = (TextView) findViewById (R.id.personal_project);
        personal_phone = (TextView) findViewById (R.id.personal_phone);
        personal_sex = (TextView) findViewById (R.id.personal_sex);
        personal_ages = (TextView) findViewById (R.id.personal_ages);
        personal_location = (TextView) findViewById (R.id.personal_location);
        tv_type = (TextView) findViewById (R.id.tv_type);
        setDatas(myPatienBean);
    }
    private void setDatas(MyPatienBean.CpapNoteListBean myPatienBean) {
      if (myPatienBean!=null){
          String name = myPatienBean.patientName;
          personal_nickname.setText (name);
          String project = myPatienBean.projectName;
          personal_project.setText (project);
          // The gender is compared as a string: 0 maps to the male label, 1 to the female label,
          // and any other value, for example 2, to the undisclosed label.
          String gender = String.valueOf (myPatienBean.gender);
          if (gender.equals ("0")){
              personal_sex.setText ("男");
          }else if (gender.equals ("1")){
              personal_sex.setText ("女");
          }else {
              personal_sex.setText ("保密");
          }
          String age = String.valueOf (myPatienBean.age);
          // Adds the age unit, so an age of 45 is shown as "45岁".
          personal_ages.setText (age+"岁");
          String type = myPatienBean.applyState;
          tv_type.setText (type);
          String address = myPatienBean.address;
          personal_location.setText (address);
          String phone = myPatienBean.phone;
          // Prefixed with a phone label; a null phone would be shown as the text "null" after the
          // label.
          personal_phone.setText ("电话:"+phone);
      }
    }
}
