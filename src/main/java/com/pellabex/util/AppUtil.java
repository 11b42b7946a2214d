/*
 * Static helpers built on the shared App instance: package and version data, clipboard, dialer and
 * asset access, window and status-bar setup, foreground and process checks, login state, user-data
 * storage and host selection by order number or SBI flag. The login helpers work together:
 * againLogin clears user data with clearUserData and opens the screen chosen by getLoginClass,
 * which reads tenant and policy flags from SpNever. getAppVersionName feeds the update check in
 * AppUpdateUtil and reports a fixed version unless the Login_policy flag is set.
 */
package com.pellabex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.pellabex.activity.HomeActivity;
import com.pellabex.activity_custom.LoginActivity;
import com.pellabex.activity_custom.LoginShijiActivity;
import com.pellabex.activity_custom.LoginShijiInputTenantActivity;
import com.pellabex.activity_custom.OktaLoginActivity;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.common.IntentMark;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AppUtil {

	private AppUtil() {
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName() {

		return App.getInstance().getPackageName();
	}

	/**
	 * 复制文本到剪贴板
	 *
	 * @param s       文本
	 * @param context 上下文
	 */
	public static void copy(String s, Context context) {
		// 得到剪贴板管理器
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before it replaces the clipboard content, and a null string throws.
		clipboard.setText(s.trim());
	}

	/**
	 * 拨打电话
	 *
	 * @param context 上下文
	 * @param tel     电话号码
	 */
	public static void callPhone(Context context, String tel) {
		// Non-activity contexts are ignored; ACTION_DIAL only opens the dialer with the number
		// filled in and places no call.
		if (!(context instanceof Activity))
			return;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}

	/**
	 * 从assets文件夹中获取文件并读取数据
	 *
	 * @param fileName 文件名
	 * @return 文件内容
	 */
	public static String getJson(String fileName) {
		// 将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
		// 获取assets资源管理器
		AssetManager assetManager = App.getInstance().getAssets();
		// 通过管理器打开文件并读取
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				// Each line is trimmed and joined with no separator, so line breaks and
				// indentation vanish: lines "  {" and "  }" become "{}".
				stringBuilder.append(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On an open or read failure the partial text is discarded, so callers get an empty
			// string rather than half a file.
			stringBuilder.delete(0, stringBuilder.length());
		}
		return stringBuilder.toString().trim();
	}

	public static String getAndroidId() {
		String android_id = Settings.Secure.getString(App.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		return android_id;
	}

	public static int getAppVersionCode() {
		// Stays 0 when the package lookup fails, since the exception is swallowed.
		int version = 0;
		try {
			PackageManager manager = App.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(App.getInstance()
					.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	public static String getAppVersionName() {
        // Also kept when the package lookup fails; compareVersion reads it as the parts 4, 7, 0.
        String version ="4.07.00";
        Log.e("ding", "getAppVersionName: "+version);

		//Login_policy为true时使用安装包的版本名，否则固定返回4.07.00
        if (SpNever.getValue(SpNever.Login_policy,Boolean.class)){
			try {
				PackageManager manager = App.getInstance().getPackageManager();
				PackageInfo info = manager.getPackageInfo(App.getInstance()
						.getPackageName(), 0);
				version = info.versionName;
			} catch (Exception e) {
			}
		}


		return version;
	}

	public static String getSdkVersion() {
		// The user-visible release string, not the numeric API level.
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 设置状态栏透明，内容延伸到状态栏之下
	 *
	 * @param activity
	 * @param isDark   true - 状态栏使用深色图标；false - 状态栏使用默认浅色图标。
	 */
	public static void setStatusbarTransparent(Activity activity, boolean isDark) {

		Window win = activity.getWindow();
		// The light-status-bar flag that gives dark icons exists only from API 23, so below that
		// isDark has no effect.
		if (Build.VERSION.SDK_INT >= 23) {
			if (isDark) {
				win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		} else {
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			// setStatusBarColor only takes effect with this flag set; the navigation bar gets a
			// fixed colour.
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.setStatusBarColor(Color.TRANSPARENT);

			win.setNavigationBarColor(UIHelper.takeColor("#242834"));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; //设置耳朵区可用
			win.setAttributes(lp);
		}

	}

	/**
	 * 清除通知栏所有消息
	 */
	public static void clearAllNotification() {
		NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != mNotificationManager)
			mNotificationManager.cancelAll();
	}

	/**
	 * 设置全屏显示
	 *
	 * @param activity
	 */
	public static void setFullScreen(Activity activity) {

		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 设置不能全屏显示
	 *
	 * @param activity
	 */
	public static void setNotFullScreen(Activity activity) {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		// Clears the fullscreen bit through the window attributes and also drops
		// FLAG_LAYOUT_NO_LIMITS, so the window is no longer laid out past the screen bounds.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 判断当前APP是否运行于前台
	 */
	public static boolean isAppOnForeground() {

		// Only the process named exactly like the package counts, so other processes of the app
		// are ignored; a missing service, a null list or any exception gives false.
		try {
			ActivityManager activityManager = (ActivityManager) App.getInstance().getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = App.getInstance().getApplicationContext().getPackageName();
			if (activityManager == null) {
				return false;
			}
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// The name of the process that this object is associated with.
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 是否在后台运行
	 */
	public static boolean isBackground() {
		ActivityManager activityManager = (ActivityManager) App.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(App.getInstance().getPackageName())) {
				// The first process named after the package decides; with no match the result is
				// false, so this and isAppOnForeground can both be false at once.
				return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	//用此方法判断是否是主进程
	public static boolean inMainProcess() {
		// The main process carries the package name, while processes declared with their own
		// process name differ from it.
		return getPackageName().equals(getProcessName(App.getInstance()));
	}

	// 一直等到取得当前进程名为止
	public static final String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Polls every 100 ms until the current pid appears with a name, blocking the calling
		// thread meanwhile; an interrupt is only printed and polling goes on.
		for (;;) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == android.os.Process.myPid()) {
					if (!TextUtils.isEmpty(info.processName)) {
						return info.processName;
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin() {
		// Login state is a stored string judged by StatusUtil.isTrue, not a boolean.
		String login = Sp.getValue(Sp.LOGIN_STATUS_HAS_LOGIN, String.class);
		return StatusUtil.isTrue(login);
	}



	/**
	 * 重新打开登录页面
	 */
	public static void againLogin() {
		againLogin(false);
	}

	/**
	 * 重新打开登录页面
	 */
	public static void againLogin(final boolean showSidLogin) {

		if (null != StackManager.getStackManager().currentActivity())
			LogUtil.e("重登重登=" + StackManager.getStackManager().currentActivity().getLocalClassName());
		else {
			LogUtil.e("重登重登=null");
		}

		// Runs only when some activity is current and it isn't already the login screen, matched
		// by the login class's simple name; with no current activity nothing happens.
		if (null != StackManager.getStackManager().currentActivity()
				&& !StackManager.getStackManager().currentActivity().getLocalClassName().contains(getLoginClass().getSimpleName())) {
			// Posting to the main looper lets this be called from background threads such as
			// network callbacks.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Read before clearUserData, so the Okta choice reflects the state at logout.
					boolean login_okta = SpNever.getValue(SpNever.Login_Okta,Boolean.class);
					clearUserData();
					// LoginActivity is only the initial target; both branches below replace it
					// with getLoginClass().
					Intent intent = new Intent(App.getInstance(), LoginActivity.class);
					// Starting from the application context needs NEW_TASK, and CLEAR_TASK removes
					// every existing activity of the task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra(IntentMark.SHOW_SID_LOGIN_INTENT, showSidLogin);
					if (login_okta) {
						intent.setClass(App.getInstance(), AppUtil.getLoginClass());
						// The Okta path also removes all WebView cookies and flushes the store so
						// the removal is persisted.
						CookieManager.getInstance().removeAllCookies(null);
						CookieManager.getInstance().flush();
					} else {
						intent.setClass(App.getInstance(), AppUtil.getLoginClass());
					}
					App.getInstance().startActivity(intent);
				}
			});

		}
	}

	public static void goLogin(Activity activity) {
		SkipUtil.skipActivity(activity, getLoginClass());
	}

	/**
	 * 获取当前用户用户是哪种登录条件
	 * @return 登录页面的类
	 */
	public static Class<?> getLoginClass(){
		// Non-Shiji builds always use LoginActivity. For Shiji, Login_policy off gives the tenant
		// input screen; with it on and a remembered last tenant, Login_Okta picks
		// OktaLoginActivity or LoginShijiActivity; without a remembered tenant it is the tenant
		// input screen.
		if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Shiji.id)) {
			HistoryInputTenantBean historyInputTenantBean = SpNever.getBean(SpNever.USER_INPUT_TENANT,HistoryInputTenantBean.class);

			if (!SpNever.getValue(SpNever.Login_policy,Boolean.class)){
				return LoginShijiInputTenantActivity.class;
			}else if (historyInputTenantBean != null && historyInputTenantBean.getLastLoginTenant() != null){
				if (SpNever.getValue(SpNever.Login_Okta,Boolean.class)){
					return OktaLoginActivity.class;
				}else {
					return LoginShijiActivity.class;
				}
			}else {
				return LoginShijiInputTenantActivity.class;
			}
		} else {
			return LoginActivity.class;
		}
	};

	/**
	 * 清除用户信息
	 */
	public static void clearUserData() {

		// The in-memory user is cleared first, then everything stored in Sp.
		SingleUserBean.getInstance().clearErpUser();
		Sp.clearAll();
	}

	public static void vibrator() {
		try {
			Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 70 ms; any exception, such as a missing vibrate permission, is printed
			// and swallowed.
			vibrator.vibrate(70);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ringWarn() {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Plays the default notification sound once; any exception, including a null ringtone,
			// is printed and swallowed.
			Ringtone r = RingtoneManager.getRingtone(App.getInstance(), notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * aes加密
	 *
	 * @param pwd 密码
	 * @return 加密结果
	 */
	public static String aesPwd(String pwd) {
		// Always uses AesUtil's fixed KEY, and gives null after a toast when encryption fails.
		return AesUtil.aesEncrypt(pwd);
	}

	/**
	 * Whether url is a page of the site of base: the same scheme, host (case-insensitive) and port.
	 * An empty url or base never is.
	 */
	public static boolean isSameSite(String url, String base) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri site = Uri.parse(base);
		// getPort() is -1 when no port is written, so an explicit default port and an omitted one
		// count as different sites; relative urls have no scheme and fail.
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(site.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(site.getHost())
				&& page.getPort() == site.getPort();
	}

	public static void setLandscape(Activity activity, boolean landscape) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static boolean isLandscape(Activity activity) {
		int ori = activity.getRequestedOrientation();
		// Reads the requested orientation, not the current one, and only the exact LANDSCAPE value
		// counts; sensor or reverse landscape give false.
		return ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static String getLanguageFromCode(String code) {
		// Only the zh code maps to the Chinese label; any other code, including null, gives
		// English.
		if (TextUtils.equals(code, Constants.Language.zh.name())) {
			return "简体中文";
		}
		return "English";
	}

	/**
	 * 手机浏览器中打开下载地址
	 */
	public static void goToBrowserDownload(Activity activity) {

		// The from parameter always carries the Shiji description, whatever App.SYS_TYPE is.
		String installUrl = Host.app_down_url + "?from=" + Constants.SysType.Shiji.desc;

		LogUtil.e("app_down_url==" + installUrl);
		Uri uri = Uri.parse(installUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);

	}


	/**
	 * 刷新用户信息，并且保存到本地(JSON)
	 *
	 * @param userInfo 用户信息
	 */
	public static void updateUserInfo(UserInfoBean.UserInfoDto userInfo,boolean reLogin) {

		// Copies six fields into the shared user object; others, such as the token, keep their
		// values.
		SingleUserBean.getInstance().getUserDto().language = userInfo.languageCode;
		SingleUserBean.getInstance().getUserDto().id = userInfo.id;
		SingleUserBean.getInstance().getUserDto().email = userInfo.email;
		SingleUserBean.getInstance().getUserDto().tenantId = userInfo.tenantId;
		SingleUserBean.getInstance().getUserDto().loginName = userInfo.loginName;
		SingleUserBean.getInstance().getUserDto().busiTenantExtendVO = userInfo.busiTenantExtendVO;

		// When the SBI flag is "3" either in memory or in SpNever, boardDataReport is dropped
		// before saving.
		if ((App.IS_SBI != null && App.IS_SBI.equals("3")) || (SpNever.getValue(SpNever.IS_SBI,String.class) != null && SpNever.getValue(SpNever.IS_SBI,String.class).equals("3"))){
			SingleUserBean.getInstance().getUserDto().busiTenantExtendVO.boardDataReport = null;
		}
		// The whole user object is persisted under LOGIN_JSON, not only the fields just copied.
		Sp.saveBean(Sp.LOGIN_JSON, SingleUserBean.getInstance().getUserDto(),reLogin);
	}

	/**
	 * 更新token并保存到本地
	 */
	public static void updateUserInfoToken(String token,boolean reLogin) {
		LogUtil.e("token updated");
		// Only the token changes; the object is then saved in full as in updateUserInfo.
		SingleUserBean.getInstance().getUserDto().token = token;
		Sp.saveBean(Sp.LOGIN_JSON, SingleUserBean.getInstance().getUserDto(),reLogin);
	}

	/**
	 * 是否是平板
	 */
	public static boolean isPad(Context context) {
		// Size buckets are ordered, so masking out the size and comparing with LARGE counts both
		// large and xlarge screens as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}


	/**
	 * 重启到Home页面
	 */
	public static void restartToHome(Activity activity) {
		// Finishing the tracked activities first, then starting HomeActivity with NEW_TASK and
		// CLEAR_TASK, leaves Home as the only screen; isChangeInfo is passed as the string "1".
		StackManager.getStackManager().popAllActivitys();
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("isChangeInfo", "1");
		activity.startActivity(intent);
	}

	/**
	 * 是否是Shiji类型且使用ReHost的APP
	 */
	public static boolean isShijiProductAPP() {
		// Needs both the Shiji system type and the ReHost host setting.
		return TextUtils.equals(App.SYS_TYPE, Constants.SysType.Shiji.id) && TextUtils.equals(Constants.SysHost.ReHost.name, App.SYS_HOST);
	}

	/**
	 * 根据单号前缀选择ERP域名
	 */
	public static String getShijiProductHost(String orderNo) {

		if (isShijiProductAPP() && !TextUtils.isEmpty(orderNo)) {

			// Prefixes are case-sensitive: ta, tA and Ta go to the US host but TA does not; tb, Tb
			// and tB go to the EU host; anything else uses re_host, so "tb100" gives re_host_eu.
			if (orderNo.startsWith("ta") || orderNo.startsWith("tA") || orderNo.startsWith("Ta") || orderNo.startsWith("MAR") || orderNo.startsWith("MARAPAC")) {
				return Host.re_host_us;
			} else if (orderNo.startsWith("tb") || orderNo.startsWith("Tb") || orderNo.startsWith("tB")) {
				return Host.re_host_eu;
			} else {
				return Host.re_host;
			}
		}

		// Null when this isn't the Shiji ReHost app or the order number is empty, so callers need
		// their own default.
		return null;
	}

	/**
	 * 根据SBI动态获取域名
	 */
	public static String getShijiProductHostNew(String is_sbi,String host){
		// The flag is stored in SpNever and App.IS_SBI before choosing, which is what
		// updateUserInfo later checks.
		SpNever.saveValue(SpNever.IS_SBI,is_sbi);
		App.IS_SBI = is_sbi;
		if (is_sbi.equals("2")){
			return Host.re_host_us;
		}else if (is_sbi.equals("1")){
			return Host.re_host_eu;
		}else if (is_sbi.equals("3")){
			// For "3" the given host is used with every "/mobile/" and then every "/mobile"
			// removed, so a host ending in "/mobile/" loses that suffix.
			return host.replace("/mobile/","").replace("/mobile","");
		}else {
			// Any other value falls back to host_check_up.
			return Host.host_check_up;
		}
	}



	public static boolean isAliServer() {
		// True only when Host.host equals the US or EU ReHost address exactly.
		return Host.host.equals(Host.re_host_us) || Host.host.equals(Host.re_host_eu);
	}



	/**
	 * 是否通过sid登录
	 */
	public static boolean isLoginBySid() {
		return TextUtils.equals(SpNever.getValue(SpNever.USER_LOGIN_WAY,String.class), Constants.UserLoginWay.sid.name());
	}

	public static boolean isForeground(Activity context) {
		// Matches by the activity's fully qualified class name.
		return isForeground(context, context.getClass().getName());
	}

	public static boolean isForeground(Context context, String className) {

		//context 为应用上下文对象 ，className 为全包名(package + classname)
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the first task is checked and the name must match exactly; on
		// recent Android versions getRunningTasks reports only this app's own tasks.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}

}
