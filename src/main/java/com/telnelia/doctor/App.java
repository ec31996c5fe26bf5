/*
 * Keeps the logged-in doctor in a static field and builds Retrofit instances that share one OkHttp
 * client, whose interceptor adds that doctor's token header to each request. When the application
 * starts, onCreate calls initAutoLogin. initAutoLogin reads the saved account and login flag from
 * the default SharedPreferences, moves the database directory to that account through resetDBDir
 * if needed, and loads the matching Doctor row into users. resetDBDir closes and clears the shared
 * ORMLite helper, so the next getHelper builds a new BaseOpenHelper, which reads its path from
 * Contacts.dbDir when it is constructed.
 */
package com.telnelia.doctor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.telnelia.doctor.database.beans.Doctor;
import com.telnelia.doctor.database.common.BaseOpenHelper;
import com.telnelia.doctor.database.common.OrmDaoFactory;
import com.telnelia.doctor.utils.Contacts;

import java.io.IOException;
import java.sql.SQLException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {
    public static boolean isDebug = false;
    /**
     * Read by the interceptor at request time; initAutoLogin fills it from the database when a
     * login is remembered.
     */
    public static Doctor users;

    /**
     * Shared by every Retrofit built in getRetrofit; because users is read per request, a later
     * change of doctor changes the header without rebuilding the client.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // The header is added only when a doctor with a non-null token is set;
                    // otherwise the request goes out unchanged.
                    if (users != null && users.token != null) {
                        builder.header("token", users.token);
                    }
                    return chain.proceed(builder.build());
                }
            }).build();

    /**
     * 服务器地址默认为 Contacts.SERVER，可由系统属性 server.url 指向别处
     */
    public static Retrofit getRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", Contacts.SERVER))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A database error only prints its stack trace, so the app still starts, with users
            // left as it was.
            initAutoLogin();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * 切换到该用户的数据库目录，null 为不指定用户
     */
    public void resetDBDir(String telephone) {
        // Close and clear come first, so no open helper keeps pointing at the old file; the new
        // dbDir only takes effect when the next helper is constructed.
        OpenHelperManager.getHelper(this, BaseOpenHelper.class).close();
        OpenHelperManager.setHelper(null);
        // Null maps to an empty directory, which BaseOpenHelper turns into the plain database name
        // with no folder.
        Contacts.dbDir = telephone == null ? "" : telephone;
    }

    /**
     * 已登录时从该用户的数据库取回医生信息
     */
    public void initAutoLogin() throws SQLException {
        SharedPreferences sp = getSharedPreferences();
        String account = sp.getString(Contacts.KEY_ACCOUNT, null);
        // Nothing is loaded unless the login flag is true and an account is stored.
        if (!sp.getBoolean(Contacts.KEY_LOGIN_STATUS, false) || account == null) {
            return;
        }
        // The database is switched only when the stored account differs from the current
        // directory, so repeated calls keep the helper already open.
        if (!account.equals(Contacts.dbDir)) {
            resetDBDir(account);
        }
        Dao<Doctor, Integer> dao = OrmDaoFactory.createDao(this, Doctor.class);
        // The account string is matched against the telephone column, and only the first matching
        // row is used.
        Doctor doctor = dao.queryBuilder().where().eq("telephone", account).queryForFirst();
        // A missing row leaves users as it was rather than clearing it.
        if (doctor != null) {
            users = doctor;
        }
    }
}
