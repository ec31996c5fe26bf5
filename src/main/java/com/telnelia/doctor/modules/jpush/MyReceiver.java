/*
 * Handles broadcasts from the JPush push library and branches on the intent action. Most actions
 * are only logged; a tapped notification is parsed into a message that opens a matching screen.
 * For a tapped notification the JSON extra is read as an EntityJson wrapper, the inner Msg picks
 * the target activity by msgType, and the message is then reported as read through Retrofit.
 * printBundle formats the extras for the debug log before any branch runs. processCustomMessage
 * and initNotifer build a local notification from a message payload, caching the
 * NotificationManager in a field.
 */
package com.telnelia.doctor.modules.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.message.ApplyDetailsActivity;
import com.telnelia.doctor.modules.message.DoseConfirmationActivity;
import com.telnelia.doctor.modules.message.EntrustApplyActivity;
import com.telnelia.doctor.modules.message.MakesureEprescribingActivity;
import com.telnelia.doctor.modules.message.YFMessageListInfoActivity;
import com.telnelia.doctor.modules.message.bean.Msg;
import com.telnelia.doctor.modules.network.RESTService;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each JPush action arrives through onReceive; both fields are filled inside the handlers rather
 * than in a constructor.
 */
public class MyReceiver extends BroadcastReceiver
{
    private static final String TAG = "JPush";
    /**
     * Filled on the first initNotifer call and reused by later calls on the same receiver
     * instance.
     */
    private NotificationManager notificationManager;

    /**
     * Reassigned from App.getRetrofit each time a notification is opened, just before the read
     * report.
     */
    private RESTService restService;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // printBundle and every branch that looks up an extra read from this bundle.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        Log.d(TAG,"Action ====== "+intent.getAction());
        // This branch only logs the id; nothing is sent from here.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))//应用可以讲此信息通过自己的应用服务器发到用户号的每一个设备，每个设备的此码不同可通过此对用户的设备进行分辨
        {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the extra is absent, so a logged id of 0 means none was
            // supplied.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String content =bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("tag","content = "+content);

            // Listeners are told to refresh only when the notification carried an extra payload;
            // the empty-string event is posted before the typed UPDATE_JPUSH_MESSAGE event.
            if(content != null) {
                EventBus.getDefault().post("");
                EventBus.getDefault().post(Event.UPDATE_JPUSH_MESSAGE);
            }

            // The extra is expected to look like {"entityJson": {...Msg fields...}}; the null
            // checks cover a parse that yields no wrapper or a wrapper without the inner message,
            // and in that case every later step is skipped.
            EntityJson entityJson = JSON.parseObject(content,EntityJson.class);
            final Msg msg= entityJson == null ? null : entityJson.entityJson;

            // All branches share one Intent; only the branch matching msgType gives it a
            // component, so a type with no branch starts nothing.
            Intent mainIntent= new Intent();

            if(msg!=null){
                // Follow-up and pause messages both open FollowListDeatils with the same id and
                // diseaseId extras and differ only in the which label, which is how that screen is
                // told the source.
                if(msg.msgType == Msg.TYPE_FOLLOW) {
                    ComponentName cn = new ComponentName(context, FollowListDeatils.class);
                    mainIntent.setComponent(cn);
                    int id = msg.relationId;
                    mainIntent.putExtra("id", id);
                    mainIntent.putExtra("diseaseId", msg.msgDiseaseId);
                    mainIntent.putExtra("which", "随访");
                    // A receiver's Context is not an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it; each branch adds the
                    // flag for that reason.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                } else if(msg.msgType == Msg.TYPE_MEDICINE){
                    ComponentName cn = new ComponentName(context, MedicineDetailsActivity.class);
                    mainIntent.setComponent(cn);
                    mainIntent.putExtra("id", msg.relationId);
                    mainIntent.putExtra("diseaseId",  msg.msgDiseaseId);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                } else if(msg.msgType == Msg.TYPE_ENTRUST){

                    // relationId is reused as entrustId, and the sending doctor's id goes along as
                    // orgDoctorId.
                    ComponentName cn = new ComponentName(context, EntrustApplyActivity.class);
                    mainIntent.setComponent(cn);
                    int id = msg.relationId;
                    mainIntent.putExtra("entrustId", id);
                    mainIntent.putExtra("orgDoctorId", msg.doctorId);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                } else if(msg.msgType == Msg.TYPE_PAUSE){
                    ComponentName cn = new ComponentName(context, FollowListDeatils.class);
                    mainIntent.setComponent(cn);
                    int id = msg.relationId;
                    mainIntent.putExtra("id", id);
                    mainIntent.putExtra("diseaseId", msg.msgDiseaseId);
                    mainIntent.putExtra("which", "暂停恢复");
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                } else if(msg.msgType == Msg.TYPE_SYSTEM || msg.msgType == Msg.TYPE_SYSTEM_M){
                    ComponentName cn = new ComponentName(context, YFMessageListInfoActivity.class);
                    mainIntent.setComponent(cn);
                    mainIntent.putExtra("info", msg.msgInfo == null ? "" : msg.msgInfo);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }else if(msg.msgType == Msg.TYPE_CONFIRMATION){
                    // relationState 0 opens the dose confirmation screen; any other state opens
                    // the prescription screen with isShow "gone" and type "2".
                    if (msg.relationState==0){
                        ComponentName cn = new ComponentName(context, DoseConfirmationActivity.class);
                        mainIntent.setComponent(cn);
                        int recipeId=msg.relationId;
                        // Both confirmation targets get the recipe id as a string, so relationId
                        // 42 is sent as "42".
                        mainIntent.putExtra("recipeId", recipeId+"");
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }else {
                        ComponentName cn = new ComponentName(context, MakesureEprescribingActivity.class);
                        mainIntent.setComponent(cn);
                        int recipeId=msg.relationId;
                        mainIntent.putExtra("recipeId", recipeId+"");
                        mainIntent.putExtra("isShow", "gone");
                        mainIntent.putExtra("type","2");
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }

                }
            }

            // When no message was parsed nothing is reported, which also keeps msg.messageId below
            // from being read on null.
            if (msg == null) {
                return;
            }

            restService = App.getRetrofit(context).create(RESTService.class);
            // Marks the message read with flag 1; enqueue runs the call asynchronously, so
            // onReceive returns before the reply arrives.
            Call<Response<String>> call = restService.readMessage(msg.messageId, 1);
            call.enqueue(new Callback<Response<String>>() {
                @Override
                public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                    Response<String> result = response.body();
                    // Only a body whose result is 0 counts as success and sets isRead on the
                    // message parsed here; an empty body, a non-zero result or a transport failure
                    // leaves it unchanged.
                    if (result != null && result.result == 0) {
                        msg.isRead = 1;
                    }
                }

                @Override
                public void onFailure(Call<Response<String>> call, Throwable t) {
                    // ignore
                }
            });
        }
        else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
        {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        }
        else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
        {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
        else
        {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet())
        {
            // Each known extra is read with the getter for its type: the notification id as int,
            // the connection flag as boolean, and the extra payload expanded as JSON.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }
            else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if (key.equals(JPushInterface.EXTRA_EXTRA))
            {
                // An empty payload is logged and skipped instead of parsed.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty())
                {
                    Log.i(TAG, "This tab_message_select has no Extra data");
                    continue;
                }

                try
                {
                    // Each top-level JSON key gets its own line under the extra's key name; a
                    // payload {"a":1} adds "value: [a - 1]", and optString renders nested objects
                    // as their JSON text.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext())
                    {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                }
                catch (JSONException e)
                {
                    // Malformed JSON is logged and the loop goes on printing the remaining keys.
                    Log.e(TAG, "Get tab_message_select extra JSON error!");
                }

            }
            else
            {
                // Every other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the custom message text itself, not the extra payload, as a Msg and hands it to
     * initNotifer to post a notification; the extras are only logged.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras =bundle.getString(JPushInterface.EXTRA_EXTRA);
        Msg msg = JSON.parseObject(message,Msg.class);
        initNotifer(context,bundle,msg);
        Log.d("tag","zzc  tab_message_select = "+message+",extras = "+extras);
    }

    /**
     * Builds the tap target for a message and posts it. Medicine and pause pass msgDiseaseId as
     * id, entrust opens ApplyDetailsActivity without extras, and system, unknown or null messages
     * leave the intent without a component.
     */
    private void initNotifer(final Context context, Bundle bundle, final Msg msg){
        if(notificationManager == null){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Intent mainIntent = new Intent();
        if(msg!=null){
            if(msg.msgType == Msg.TYPE_FOLLOW){
                ComponentName cn = new ComponentName(context, FollowListDeatils.class);
                mainIntent.setComponent(cn);
                int id = msg.relationId;
                String diseaseId = msg.msgDiseaseId;
                mainIntent.putExtra("id", id);
                mainIntent.putExtra("diseaseId", diseaseId);
                mainIntent.putExtra("which", "随访");
            } else if(msg.msgType == Msg.TYPE_MEDICINE) {
                ComponentName cn = new ComponentName(context, MedicineDetailsActivity.class);
                mainIntent.setComponent(cn);
                mainIntent.putExtra("id", msg.msgDiseaseId);
                mainIntent.putExtra("diseaseId", msg.msgDiseaseId);
            } else if(msg.msgType == Msg.TYPE_ENTRUST) {
                ComponentName cn = new ComponentName(context, ApplyDetailsActivity.class);
                mainIntent.setComponent(cn);
            } else if(msg.msgType == Msg.TYPE_PAUSE) {
                ComponentName cn = new ComponentName(context, FollowListDeatils.class);
                mainIntent.setComponent(cn);
                mainIntent.putExtra("id", msg.msgDiseaseId);
                mainIntent.putExtra("diseaseId", msg.msgDiseaseId);
                mainIntent.putExtra("which", "暂停恢复");
            } else if(msg.msgType == Msg.TYPE_SYSTEM){

            }
        }
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent matching this
        // one is cancelled first, so a tap delivers the newest message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // setOngoing(true) keeps the notification from being swiped away, while
        // setAutoCancel(true) removes it once tapped.
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText("")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.icon)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);

        Notification notification = builder.getNotification();
        // Posting under one fixed id means each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(153512351, notification);
    }
}
