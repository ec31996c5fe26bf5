package com.telnelia.doctor.modules.followup;

import com.telnelia.doctor.App;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.bean.FirstEntrust;
import com.telnelia.doctor.modules.followup.bean.InitiateEntrustBean;
import com.telnelia.doctor.modules.network.RESTService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EntrustServerTest extends RunningApp {

    @Test
    public void refusesBadDatesAndASecondEntrustUnderWay() throws Exception {
        login();
        RESTService service = App.getRetrofit(app).create(RESTService.class);
        String me = App.users.doctorId;
        long day = 1900000000L;
        Response<InitiateEntrustBean> r = service.InitiateEntrust(me, day + 86400, day, "出差", 2, null).execute().body();
        assertEquals(1, r.result);
        assertEquals("开始时间不能大于结束时间", r.desc);
        assertEquals("请选择委托时间", service.InitiateEntrust(me, 0, day, "出差", 2, null).execute().body().desc);
        assertEquals(0, service.firstEntrust().execute().body().data.flag);

        assertEquals(0, service.InitiateEntrust(me, day, day, "出差", 2, null).execute().body().result);
        r = service.InitiateEntrust(me, day, day + 86400, "休假", 1, "1002").execute().body();
        assertEquals(5, r.result);
        FirstEntrust current = service.firstEntrust().execute().body().data;
        assertEquals(1, current.flag);
        assertEquals(0, current.buttonExist);
    }
}
