/*
 * Shows and cancels one app notification at a time through a lazily created singleton. Every
 * showNotification overload funnels into the five-argument version. It returns early unless the
 * flag set by setNoticStatic is on, system notifications are enabled, and checkShowNotic accepts
 * the app's running state based on the NotificationBean flags. When no prebuilt Notification is
 * passed, it builds one from the bean, a RemoteViews layout and a click intent, using a channel on
 * Android O and later. The manager and id from the last show are kept so dismissNotic can cancel
 * that notification.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.NotificationBean;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;

import java.util.List;

public class NotificManagerUtil {

	/**
	 * Stored by the last showNotification that got past the enable checks; until then it is null,
	 * so dismissNotic does nothing.
	 */
	private NotificationManager notificationManager;
	/**
	 * Off by default, so nothing is shown until setNoticStatic(true) is called.
	 */
	private boolean noticStatic = false;
	/**
	 * True only after notify has run; it is reset at the start of every show attempt and on
	 * dismiss.
	 */
	private boolean isShow = false;
	//这个参数标记本次notification，方便撤销
	private int notificationId = 0x123;
	public static NotificManagerUtil sInstance;

	/**
	 * Creates the shared instance on the first call; the second check inside the class lock stops
	 * two concurrent first callers from each creating one.
	 */
	public static NotificManagerUtil getInstance(){
		if (sInstance == null){
			synchronized (NotificManagerUtil.class){
				if (sInstance==null){
					sInstance = new NotificManagerUtil();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 判断是否显示notic
	 */
	public boolean isShow(){
		return isShow;
	}

	/**
	 * 获取是否开启notic
	 */
	public boolean isNoticStatic(){
		return noticStatic;
	}

	/**
	 * 设置是否开启notic
	 * @param enable 是否开启notic
	 */
	public void setNoticStatic(boolean enable){
		this.noticStatic = enable;
	}

	public void showNotification( Context mContext){
		this.showNotification(mContext, null,  null	,null, null);
	}
	public void showNotification( Context mContext,Notification notification ){
		this.showNotification(mContext, notification,  null	,null, null);
	}

	public void showNotification( Context mContext,Notification notification ,Intent intent){
		this.showNotification(mContext, notification,  null	, intent, null);
	}

	public void showNotification( Context mContext,NotificationBean notificationBean){
		this.showNotification(mContext, null,  null	,null, notificationBean);
	}

	public void showNotification( Context mContext,Intent intent , NotificationBean notificationBean){
		this.showNotification(mContext, null,  null	, intent, notificationBean);
	}
	public void showNotification( Context mContext,RemoteViews remoteView, NotificationBean notificationBean){
		this.showNotification(mContext, null,  remoteView	,null, notificationBean);
	}

	public void showNotification( Context mContext,RemoteViews remoteView, Intent intent, NotificationBean notificationBean){
		this.showNotification(mContext, null,  remoteView	, intent, notificationBean);
	}

	public void showNotification( Context mContext,Notification notification , RemoteViews remoteView, Intent intent, NotificationBean notificationBean){
		// Every early return leaves this false, so isShow() tells callers whether the latest call
		// actually posted.
		isShow = false;
		if ( false == noticStatic) return;
		if( !NotificationUtil.isNotifyEnabled( mContext ) ){ //通知是否开启
			return;
		}
		// Fetched from the application context on every call and kept for dismissNotic.
		notificationManager = (NotificationManager) mContext.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationBean == null ){
			// A default bean is used when none is supplied, and its flags then decide
			// checkShowNotic.
			notificationBean = new NotificationBean();
		}
		// checkShowNotic returns false when both check flags are false, so a bean with neither
		// flag set never shows anything.
		if( false == checkShowNotic(mContext,notificationBean.isCheckRunningApk(), notificationBean.isCheckRunningForeground()) ){
			return;
		}
		if( notification == null ) {
			PendingIntent mPendingIntent = null;
			if(intent == null) {
				// Default click target: CLEAR_TOP with SINGLE_TOP brings an existing
				// DefaultRemoteCallActivity to the front instead of stacking a new one, and
				// NEW_TASK allows starting it from a non-activity context.
				intent = new Intent(mContext, DefaultRemoteCallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//设置点击intent
			mPendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), notificationBean.getIntentRequestCode(), intent, notificationBean.getIntentFlags());

			// The default layout takes the title and content only when they are non-empty, and the
			// icons only when their resource ids are positive; otherwise the layout keeps its own
			// content.
			RemoteViews defaultRemoteViews = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.layout_notic);
			if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
				defaultRemoteViews.setTextViewText(R.id.text_notic_title, notificationBean.getNoticContentTitle());
			}
			if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
				defaultRemoteViews.setTextViewText(R.id.text_notic_content, notificationBean.getNoticContentInfo());
			}
			if(notificationBean.getNoticIcon() > 0){
				defaultRemoteViews.setImageViewResource(R.id.image_notic_icon, notificationBean.getNoticIcon());
			}

			if(notificationBean.getNoticLog() > 0){
				defaultRemoteViews.setImageViewResource(R.id.image_notic_log, notificationBean.getNoticLog());
			}

			// A caller-supplied RemoteViews takes priority over the default layout built above.
			if(remoteView == null){
				remoteView = defaultRemoteViews;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Notifications need a channel from Android O on; creating a channel again with an
				// id that already exists does not make a duplicate.
				NotificationChannel channel = new NotificationChannel(notificationBean.getNoticId(),
						notificationBean.getNoticName(), notificationBean.getNoticImportance());
				notificationManager.createNotificationChannel(channel);
				Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext())
						.setChannelId(notificationBean.getNoticId());

				if (remoteView != null) {//自定通知栏
					builder.setCustomContentView(remoteView);
				} else {
					if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
						builder.setContentTitle(notificationBean.getNoticContentTitle());
					}
					if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
						builder.setContentText(notificationBean.getNoticContentInfo());
					}
				}

				if( !TextUtils.isEmpty(notificationBean.getNoticTickerInfo()) ) {
					builder.setTicker(notificationBean.getNoticTickerInfo());
				}

				if( notificationBean.getSoundPath() != null){
					builder.setSound( notificationBean.getSoundPath() );
				}

				if (mPendingIntent != null) {
					builder.setContentIntent(mPendingIntent);
				}

				builder.setSmallIcon( notificationBean.getSmallIcon() );
				builder.setLargeIcon( BitmapFactory.decodeResource(mContext.getResources(), notificationBean.getLargeIcon()) );
				builder.setOngoing(notificationBean.isOpenOngoing());
				builder.setAutoCancel( notificationBean.isAutoCancel() );
				builder.setWhen(System.currentTimeMillis());

				notification = builder.build();
			} else {
				// Before O, the compat builder is used without a channel id, with the same
				// settings as the O branch.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext())
				;

				//设置标题、描述、点击跳转
				if (remoteView != null) {//自定通知栏
					builder.setCustomContentView(remoteView);
				} else {
					if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
						builder.setContentTitle(notificationBean.getNoticContentTitle());
					}
					if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
						builder.setContentText(notificationBean.getNoticContentInfo());
					}
				}

				if( !TextUtils.isEmpty(notificationBean.getNoticTickerInfo()) ) {
					builder.setTicker(notificationBean.getNoticTickerInfo());
				}

				if( notificationBean.getSoundPath() != null){
					builder.setSound( notificationBean.getSoundPath() );
				}

				if (mPendingIntent != null) {
					builder.setContentIntent(mPendingIntent);
				}

				builder.setSmallIcon( notificationBean.getSmallIcon() );
				builder.setLargeIcon( BitmapFactory.decodeResource(mContext.getResources(), notificationBean.getLargeIcon()) );
				builder.setOngoing(notificationBean.isOpenOngoing());
				builder.setAutoCancel( notificationBean.isAutoCancel() );
				builder.setWhen(System.currentTimeMillis());

				notification = builder.build();
			}
		}

		// The bean's id replaces the stored one, so a later show with the same id updates that
		// notification, and dismissNotic cancels the most recently posted id.
		this.notificationId = notificationBean.getNotificationId();
		//发送notification
		notificationManager.notify(notificationId, notification);
		isShow = true;
	}

	public void dismissNotic(){
		isShow = false;
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * 检测显示notic
	 */
	private boolean checkShowNotic(Context context,boolean runningApk,boolean isBackground){
		// With both flags set, the app must have a task rooted in its own package and must also be
		// out of the foreground; with only one flag set, only that one check applies.
		if(runningApk && isBackground ) {
			boolean check1 = isRunningApk(context, context.getApplicationContext().getPackageName());
			// Both lookups must report false: for example, a process at IMPORTANCE_FOREGROUND
			// makes isRunningForeground true, so check2 is false and no notification is shown.
			boolean check2 = !isRunningForeground(context) && !isBackground(context);
			if (check1 && check2){
				return true;
			}
		} else if (runningApk) {
			return isRunningApk(context, context.getApplicationContext().getPackageName() );
		} else if (isBackground){
			boolean check2 = !isRunningForeground(context) && !isBackground(context);
			if (check2){
				return true;
			}
		}
		return false;
	}

	/** 判断程序是否在运行的任务中 */
	private static boolean isRunningApk(Context context,String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);

		if (tasks.size() <= 0) {
			return false;
		}

		for (ActivityManager.RunningTaskInfo task: tasks){
			// A task matches when its root activity belongs to packageName; an empty task list
			// returns false above.
			if(task.baseActivity.getPackageName().equals( packageName )){
				return true;
			}
		}
		return false;
	}

	/** 判断程序是否在前台运行 */
	private static boolean isRunningForeground(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos)
		{
			// Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not foreground
			// gives false.
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if (appProcess.processName.equals(context.getApplicationInfo().processName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** 按本应用最后一个匹配进程的重要性判断：前台或可见时为 true */
	public static boolean isBackground(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean background = false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
			if (appProcess.processName.equals(context.getPackageName())){
				String processName = appProcess.processName;
				// && binds tighter than ||, so only FOREGROUND or VISIBLE reach the true branch:
				// for example, VISIBLE gives true and SERVICE gives false. With no matching
				// process, the result stays false.
				if( appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
						|| appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ){
					background = false;
				}else{
					background = true;
				}
			}
		}
		return background;
	}
}
