package com.telnelia.doctor.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every chat call here does nothing while App.isDebug is true. In that mode, sendTextMessage and
 * getAllMessage return null.
 */
public class EMUtils {

	/**
	 * This is one shared listener instance, so the remove call in unregiesterReceivedMessage
	 * matches the instance that register added.
	 */
	public static EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> emMessages) {
			// 通知当前聊天界面
            if (emMessages != null && emMessages.isEmpty() == false && emMessages.size() > 0 && emMessages.get(0).getFrom().equals("demo_peer")) {
                // Only the first message's sender is checked against "demo_peer". The batch is
                // imported before it is posted, so a subscriber that reloads the conversation sees
                // the new messages. EventBus subscribers must accept a List<EMMessage>.
                save2EMdb(emMessages);
                EventBus.getDefault().post(emMessages);
            }
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};

	/**
	 * 发送消息
	 *
	 * @param content
	 * @param toChatUsername
	 * @return
	 */
	public static EMMessage sendTextMessage(String content, String toChatUsername) {
        // Stays null in debug mode, so callers must handle a null message.
        EMMessage message = null;
        if (!App.isDebug) {
            //创建一条文本消息，content为消息文字内容，toChatUsername为对方用户或群聊的id
            message = EMMessage.createTxtSendMessage(content, toChatUsername);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
        }


        return message;
	}

	/**
	 * 注册接收消息
	 */
	public static void regiesterReceivedMessage() {
        if (!App.isDebug) {
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
        }

	}

	public static void unregiesterReceivedMessage() {
        if (!App.isDebug) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        }

	}

	/**
	 * 将消息保存到数据库(本地历史记录)
	 *
	 * @param msgs
	 */
	public static void save2EMdb(List<EMMessage> msgs) {
        if (!App.isDebug) {
            EMClient.getInstance().chatManager().importMessages(msgs);
        }
	}

	/**
	 * 获取聊天所有历史记录
	 *
	 * @param username
	 * @return
	 */
	public static List<EMMessage> getAllMessage(String username) {
        // Null in debug mode or when no conversation exists for username.
        List<EMMessage> msgs = null;
        if (!App.isDebug) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
            if (conversation != null) {
                msgs = conversation.getAllMessages();
            }
        }

		return msgs;
	}
	/**
	 * 退出
	 */
	public static void logout(){
	    if (!App.isDebug) {
            // 登出并且接触服务器的Push的绑定
            EMClient.getInstance().logout(true);
        }

    }
	/**
	 * 登录
	 */
	public static  void login(final Context c, String telephone){
	    if (!App.isDebug) {
            // A null telephone only logs, and no login is attempted.
            if (telephone==null){
                Log.d("tag","huanxin telephone null" );
            }else {
                // The login password is App.users.token, not a stored password.
                EMClient.getInstance().login(telephone,App.users.token,new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Loads groups and conversations after login so that later getConversation
                        // calls find the local history.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.d("tag","登陆聊天服务器成功！");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d("main", "登陆聊天服务器失败！");
                        // The callback may arrive off the main thread, so the toast is posted to
                        // the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(c, "登陆聊天服务器失败");
                            }
                        });
                    }
                });
            }
        }

	}
	/**
	 * 推送消息登录
	 */
	public static void loginJpush(final Context c, String telephone) {
		Log.d("tag","Jpush telephone = "+telephone);
		// Push init runs first, then the custom builder is installed as the default builder.
		JPushUtils.init(c,telephone);
		setStyleCustom(c);
	}
	//自定义样式
	public static void setStyleCustom(Context c) {
		// The icon, title and text ids must exist in customer_notitfication_layout.
		CustomPushNotificationBuilder builder = new
				CustomPushNotificationBuilder(c.getApplicationContext(), R.layout.customer_notitfication_layout,R.id.icon, R.id.title,R.id.text);
		builder.layoutIconDrawable = R.drawable.jpush_notification_icon;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; //设置为自动消失
		builder.notificationDefaults = Notification.DEFAULT_VIBRATE; //设置为震动
		builder.developerArg0 = "developerArg2";
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
	//基本样式
	public static void setStyleBasic(Context c) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(c
				.getApplicationContext());
		builder.statusBarDrawable = R.drawable.jpush_notification_icon;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; //设置为自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND; //设置为默认的声音
		// Registered under builder id 1 and not as the default, so only notifications that ask for
		// builder 1 use this style.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
}
