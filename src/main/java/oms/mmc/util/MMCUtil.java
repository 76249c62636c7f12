/*
 * Collects app-level helpers: sharing images and text through the system chooser, opening web
 * pages and the Google Play, Facebook and Weixin apps, reading channel and config values, building
 * share titles and user-agent strings, converting units and appending styled text. Image sharing
 * runs from shareView through shareBitmap and shareBitmapFile to shareImageFile. It renders a view
 * to a bitmap, writes that bitmap to a new file in an emptied folder and sends it through a
 * FileProvider URI. When the static channelInfoListener is set, it is asked before the asset and
 * manifest lookups. The nested dialog listeners, driven by DialogClickAdapter, turn button presses
 * into rate, follow and Facebook actions.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import oms.mmc.R;
import oms.mmc.tools.Umeng;

/** 通用的一些方法
 */
public class MMCUtil {

    /**
     * Lets the host supply values by key; a non-empty result wins over both the app.properties
     * asset and the manifest meta-data.
     */
    public interface ChannelInfoListener {
        String getChannel(Context context, String key);
    }

    /**
     * Read by getAppProperty and getMetaData; while it is null, both go straight to their own
     * sources.
     */
    private static ChannelInfoListener channelInfoListener;

    /**
     * Any exception along the way, including one from building the FileProvider URI further down,
     * is caught here and turned into false.
     */
    public static boolean shareBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String playNumber, String shareIntent, String shareContent) {
        try {
            File baseShareDir = new File(context.getExternalFilesDir(null), "talvavan_sdk_share");

            // An existing folder is emptied before each share, so only the newest share file is
            // ever kept there.
            if (!baseShareDir.exists()) {
                baseShareDir.mkdirs();
            } else {
                for (File child : baseShareDir.listFiles()) {
                    child.delete();
                }
            }

            // A random UUID name gives every share a distinct file, and so a distinct content URI.
            File shareFile = new File(baseShareDir, UUID.randomUUID().toString() + ".png");
            return shareBitmapFile(context, bitmap, shareFile, format, quality, playNumber, shareIntent, shareContent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shares only after Util.saveBitmap reports success; a failed save returns false without
     * opening a chooser.
     */
    public static boolean shareBitmapFile(Context context, Bitmap bitmap, File shareFile, Bitmap.CompressFormat format, int quality, String playNumber, String shareIntent, String shareContent) {
        if (Util.saveBitmap(bitmap, shareFile, format, quality)) {
            return shareImageFile(context, shareFile, playNumber, shareIntent, shareContent);
        }
        return false;
    }

    public static boolean shareView(Context context, View view, Bitmap.CompressFormat format, int quality, Bitmap.Config bitmapConfig, String playNumber, String shareIntent, String shareContent) {
        // The bitmap takes the view's current laid-out size, so call this after layout; a width or
        // height of 0 makes Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), bitmapConfig);
        Canvas canvas1 = new Canvas(bitmap);
        view.draw(canvas1);

        final boolean r = shareBitmap(context, bitmap, format, quality, playNumber, shareIntent, shareContent);

        // Recycled only after shareBitmap has returned, when its pixels are already written to the
        // file; callers get back only the result flag.
        bitmap.recycle();
        return r;
    }

    public static boolean shareImageFile(Context context, File imageFile, String playNumber, String shareIntent, String shareContent) {
        // The URI uses the authority from getShareUri, which must match a FileProvider declared
        // for this package, or getUriForFile throws before the try below.
        Uri uri = getShareUri(context, imageFile);

        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        // The read grant lets the chosen receiver open the content URI of a file in this app's own
        // external files folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        // The subject carries playNumber, while the TEXT, Kdescription and sms_body extras all
        // carry the same shareContent, so a receiver reading any of these keys finds it.
        intent.putExtra("android.intent.extra.SUBJECT", playNumber);
        intent.putExtra("android.intent.extra.TEXT", shareContent);
        intent.putExtra("Kdescription", shareContent);
        intent.putExtra("sms_body", shareContent);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // shareIntent serves as the chooser's title text.
            context.startActivity(Intent.createChooser(intent, shareIntent));
            return true;
        } catch (Exception e) {
            L.logError("MMPublicUtil", "没有找到可分享的应用", e);
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public static boolean shareText(Context context, String playNumber, final String shareIntent, String shareContent) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/*");
        intent.putExtra("android.intent.extra.SUBJECT", playNumber);
        intent.putExtra("android.intent.extra.TEXT", shareContent);
        intent.putExtra("Kdescription", shareContent);
        intent.putExtra("sms_body", shareContent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, shareIntent));
            return true;
        } catch (Exception e) {
            L.logError("MMPublicUtil", "没有找到可分享的应用", e);
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * 打开网页地址，如果有默认的浏览器，则默认打开使用该浏览器打开，当然也有可能会弹出对话框
     *
     * @param context 上下文对象
     * @param url     the url that to open
     * @return 是否开启成功
     */

    public static boolean openUrl(Context context, String url) {

        // Hands the parsed URI to whichever app handles VIEW for it; the result is true whenever
        // startActivity returns normally.
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);

        return true;
    }


    /**
     * Null, a finishing Activity and a destroyed Activity count as invalid; any other Context,
     * such as an Application, counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            } else if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGooglePlayInstalled(Context context) {

        // Presence is judged only by PackageUtil returning package info for that package name.
        return PackageUtil.getPackageInfo(context, "com.android.vending") != null;
    }

    public static boolean isWeixinInstalled(Context context) {

        return PackageUtil.getPackageInfo(context, "com.tencent.mm") != null;
    }

    /**
     * Stores the Facebook flag in the default preferences before trying to open anything, so the
     * flag is set whichever route follows.
     */
    public static void openFacebook(Context context) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        shared.edit().putBoolean(getFacebookDialogKey(context), true).commit();

        // The app route is tried only when the Facebook app is installed; a failed start falls
        // through to the web page, and the MobclickAgent event records which route was taken.
        if (PackageUtil.getPackageInfo(context, "com.facebook.katana") != null) {

            String fbProInfo = "https://www.facebook.com/examplepage";

            Intent openInFacebook = new Intent(Intent.ACTION_VIEW);
            openInFacebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openInFacebook.setData(Uri.parse(fbProInfo));

            try {
                // active the FacebookApp
                context.startActivity(openInFacebook);
                MobclickAgent.onEvent(context, "facebook_open", "客户端");
                return;//如果成功开启客户端，则直接返回
            } catch (Exception e) {
                //如果开启客户端失败，则改用网页打开
            }
        }

        openUrl(context, "https://www.facebook.com/examplepage");
        MobclickAgent.onEvent(context, "facebook_open", "网页");
    }

    public static boolean followWeixin(Context context) {
        // The preferences file and the key both come from getWeixinKey, whereas openFacebook and
        // setPinFenShown write to the default preferences.
        SharedPreferences shared = context.getSharedPreferences(getWeixinKey(context), Context.MODE_PRIVATE);
        shared.edit().putBoolean(getWeixinKey(context), true).commit();

        // The flag is committed before opening, so it is set whether or not Weixin starts.
        return openWeixinUrl(context, "http://weixin.qq.com/r/exampleQrCode", true);
    }

    /**
     * The intent names the Weixin package, so without that app startActivity throws; the catch
     * then returns false and shows a toast only when toast is true.
     */
    public static boolean openWeixinUrl(Context context, String url, boolean toast) {
        boolean is = false;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setPackage("com.tencent.mm");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(url));
            context.startActivity(i);
            is = true;
        } catch (Exception e) {
            if (toast) {
                Toast.makeText(context, context.getString(R.string.oms_mmc_notfoundweixin), Toast.LENGTH_LONG)
                        .show();
            }
            L.logException(e.getMessage(), e);
            is = false;
        }
        return is;
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole: 75 px at
        // density 1.5 is 50 + 0.5, giving 50, while 76 px is 50.67 + 0.5, giving 51.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Marks the rating prompt as acted on in the default preferences under getPinFenKey; rateApp
     * calls it before opening the store.
     */
    private static void setPinFenShown(Context context) {
        final SharedPreferences pin = PreferenceManager.getDefaultSharedPreferences(context);
        pin.edit().putBoolean(getPinFenKey(context), true).commit();
    }

    /**
     * Inserts a MediaStore image row whose name and description are both currentDateAndTime, then
     * writes the bitmap into it as JPEG at quality 100; any exception gives false.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String currentDateAndTime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, currentDateAndTime);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, currentDateAndTime);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Every span covers exactly the appended text: with "ab" already in the builder and "cd"
     * appended, begin is 2 and each span is set over 2 to 4 with the given flags. With no spans,
     * this is a plain append.
     */
    public static SpannableStringBuilder appendWithSpanFlags(SpannableStringBuilder builder, CharSequence text, int flags, Object... spans) {
        int begin = builder.length();
        builder.append(text);
        for (Object s : spans) {
            builder.setSpan(s, begin, builder.length(), flags);
        }
        return builder;
    }

    /*
     * 添加span的文本
     * */
    public static SpannableStringBuilder appendWithSpans(SpannableStringBuilder builder, CharSequence text, Object... spans) {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the spans.
        return appendWithSpanFlags(builder, text, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, spans);
    }

    /**
     * 关闭一个或多个可关闭对象
     *
     * @param closeables 可关闭对象
     */
    public static void closeQuietly(Closeable... closeables) {
        // A null array returns at once and null elements are skipped, so callers can pass streams
        // that were never opened.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Only IOException from close is swallowed; any other exception still reaches the
                // caller and stops the loop.
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same half-up rounding as pxToDp: 10 dp at density 2.75 is 27.5 + 0.5, giving 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Joins its parts with underscores: "Android", the app label, subTitle if non-empty, the Umeng
     * channel if non-empty, then productName. For example, label "Demo", no subtitle, channel "gp"
     * and product "vip" give "Android_Demo_gp_vip".
     */
    public static String buildShareTitle(Context context, String subTitle, String productName) {
        // 1 获取应用的名字

        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        String s = null;
        try {
            // The label comes from the launcher activity first and from the application second; if
            // both lookups throw NameNotFoundException, s stays null and is appended as "null".
            s = (String) packageManager.getActivityInfo(intent.getComponent(), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                s = (String) packageManager.getApplicationInfo(context.getPackageName(), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        // 2 获取渠道号
        String umengChannel = Umeng.getUmengChannel(context);

        StringBuilder builder = new StringBuilder("Android");
        builder.append("_").append(s);

        if (!Util.isEmpty(subTitle)) {
            builder.append("_").append(subTitle);
        }
        if (!Util.isEmpty(umengChannel)) {
            builder.append("_").append(umengChannel);
        }
        builder.append("_").append(productName);
        return builder.toString();
    }

    /**
     * Lookup order: an invalid context gives "", then a non-empty listener value wins, then the
     * app.properties asset is read; a missing, empty or unreadable entry gives null.
     */
    public static String getAppProperty(Context context, String key) {
        if (isContextInvalid(context)) {
            return "";
        }
        if (channelInfoListener != null) {
            String result = channelInfoListener.getChannel(context, key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        try {
            Properties properties = new Properties();
            // The asset is opened and parsed again on every call; nothing is cached between calls.
            InputStream is = context.getAssets().open("app.properties");
            properties.load(is);
            is.close();

            String mode = properties.getProperty(key);

            // Only asset values are trimmed, so a value of spaces alone passes this check and
            // comes back as "".
            if (mode != null && !"".equals(mode)) {
                return mode.trim();
            }

            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getQqAppUrl(Context context) {
        return buildQqAppUrl(context.getPackageName());
    }

    public static String buildQqAppUrl(String packageName) {
        // %1$s inserts packageName as given, with no encoding.
        return String.format("http://a.app.qq.com/o/simple.jsp?pkgname=%1$s&g_f=991653", packageName);
    }

    /**
     * Country is checked before language: CN gives 0, HK 1, TW 2, then English in any other
     * country gives 3, and everything else gives 1, the same as HK. So en-US gives 3, but en-HK
     * gives 1.
     */
    public static int getLanguageType(Context context) {
        Locale loc = context.getResources().getConfiguration().locale;

        String country = loc.getCountry();
        if ("CN".equals(country)) {
            return 0;
        }
        if ("HK".equals(country)) {
            return 1;
        }
        if ("TW".equals(country)) {
            return 2;
        }
        if ("en".equals(loc.getLanguage())) {
            return 3;
        }
        return 1;
    }

    /**
     * The key openFacebook sets in the default preferences; the package-name suffix keeps it
     * distinct for each app.
     */
    public static String getFacebookDialogKey(Context context) {
        return "facebook_dialog_" + context.getPackageName();
    }

    /**
     * 获取Google play的链接
     *
     * @param context 上下文对象
     * @return Google play的链接
     */
    public static String getGooglePlayUrl(Context context) {
        return buildGooglePlayUrl(context.getPackageName());
    }

    public static String buildGooglePlayUrl(String packageName) {
        return String.format("https://play.google.com/store/apps/details?id=%1$s", packageName);
    }

    /**
     * Queries with a market URI that names no package, only to learn which apps handle market
     * links. If the Play Store package is among them, it returns a bare intent aimed at that
     * package for the caller to fill with data; otherwise, or on any exception, it returns null.
     */
    public static Intent getGooglePlayIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo info = list.get(i);

                    if ("com.android.vending".equals(info.activityInfo.packageName)) {
                        intent = new Intent();
                        intent.setPackage(info.activityInfo.packageName);
                        return intent;
                    }
                }
            }
        } catch (Exception e) {
            L.logException("", e);
        }
        return null;
    }

    /**
     * Checks the listener first, then the manifest meta-data under key. Only String and Integer
     * values are returned, the Integer as decimal text, so a boolean or float entry, a missing key
     * or an absent meta-data bundle all give null.
     */
    public static String getMetaData(Context context, String key) {
        if (channelInfoListener != null) {
            String result = channelInfoListener.getChannel(context, key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Object value = applicationInfo.metaData.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getPinFenKey(Context context) {
        return "pin_fen_" + context.getPackageName();
    }

    public static Uri getShareUri(Context context, File imageFile) {
        // The authority is the package name plus ".mmc.sdk.share.provider"; the manifest's
        // FileProvider must declare exactly this string and a path that covers the share folder.
        String authority = context.getPackageName() + ".mmc.sdk.share.provider";
        return getUriForFile(context, authority, imageFile);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Takes versionName from PackageUtil and passes a null network, so the {nw/100} part is left
     * out.
     */
    public static String buildUserAgent(Context context, String type, boolean isGm, String packageSymbol) {
        String versionName = PackageUtil.getVersionName(context);

        return buildUserAgent(context, type, isGm, packageSymbol, versionName);
    }

    public static String buildUserAgent(Context context, String type, boolean isGm, String packageSymbol, String versionName) {
        return buildUserAgent(context, type, isGm, packageSymbol, versionName, null);
    }

    public static String buildUserAgent(Context context, String type, boolean isGm, String packageSymbol, String versionName, String network) {
        String mGm = isGm ? "gm" : "cn";

        String region;
        // Region is "0" only when getLanguageType gives 0 in a non-gm build; every other language
        // type, and any gm build, gives "1".
        int tp = getLanguageType(context);
        if (tp == 0) {
            region = "0";
        } else {
            region = "1";
        }
        if (isGm) {
            region = "1";
        }

        StringBuilder userAgent = new StringBuilder();

        // 通属部分
        userAgent.append("talvavan ").append(type).append(" ").append(mGm).append("/").append(versionName);

        // 每个应用各有不同
        if (!TextUtils.isEmpty(packageSymbol)) {
            // Example: type "app", domestic, version "1.2", symbol "x" gives "talvavan app cn/1.2
            // {p/x}{lang/0}{zxcs_method/100}".
            userAgent.append(" {p/").append(packageSymbol).append("}").append("{lang/").append(region).append("}");
        } else {
            //其他用法
            userAgent.append(" {lang/").append(region).append("}");
        }

        // Only whether network is empty matters: its value is never written, and every non-empty
        // value adds the same {nw/100}.
        if (!TextUtils.isEmpty(network)) {
            userAgent.append("{nw/100}");
        }

        userAgent.append("{zxcs_method/100}");
        return userAgent.toString();
    }

    public static String getWeixinKey(Context context) {
        return "wei_xin_" + context.getPackageName();
    }

    /**
     * Opens this app's own store page through the two-step fallback of openGooglePlayForPackage.
     */
    public static boolean openGooglePlay(Context context) {
        return openGooglePlayForPackage(context, context.getPackageName());
    }

    /** Starts the installed app of that package, else opens its Google Play page. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is missing or has no launcher activity; the boolean
        // from the store fallback is not passed on.
        if (intent == null) {
            openGooglePlayForPackage(context, packageName);
            return;
        }
        // NEW_TASK lets a non-Activity context start the other app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A push's app message (the package of an app) in the Google Play edition: the installed app, else its Google Play page. */
    public static void handleGmMessage(Context context, String message) {
        openApp(context, message);
    }

    /** The same in the domestic edition: the installed app, else its page in the domestic app store. */
    public static void handleCnMessage(Context context, String message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(message);
        if (intent == null) {
            // The fallback opens the buildQqAppUrl page for the same package name through a VIEW
            // intent.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildQqAppUrl(message)));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Makes two attempts. The first is an explicit intent to the Play Store package; if it throws,
     * getGooglePlayIntent checks that the Play Store handles market links, and if so the same URI
     * is retried through that intent. Returns false when neither start succeeds.
     */
    public static boolean openGooglePlayForPackage(Context context, String packagerNameForGp) {
        Uri uri = Uri.parse("market://details?id=" + packagerNameForGp);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            L.logException(e.getMessage(), e);

            // The fallback intent arrives with only its package set, so the data and flag are
            // applied again here.
            intent = getGooglePlayIntent(context);

            if (intent != null) {
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e1) {
                    L.logException(e1.getMessage(), e1);
                }
            }
        }
        return false;
    }

    /**
     * Marks the rating prompt as acted on before opening the store entry for this package.
     */
    public static void rateApp(Context context) {
        setPinFenShown(context);

        openGooglePlayStore(context, context.getPackageName());
    }

    /**
     * Unlike openGooglePlayForPackage, no target package is set, so any app handling market links
     * may open it; link is used as the package id, and any start failure is ignored.
     */
    public static void openGooglePlayStore(Context context, String link) {
        Uri uri = Uri.parse("market://details?id=" + link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * more is true when the dialog's checkbox was ticked, as worked out by DialogClickAdapter.
     */
    public interface OnDialogListener {
        void onPositiveClick(DialogInterface dialog, boolean more);

        void onNegativeClick(DialogInterface dialog, boolean more);
    }

    /**
     * Positive rates the app and then forwards BUTTON_POSITIVE to clickListener; negative forwards
     * BUTTON_NEGATIVE, or finishes activity when clickListener is null, so activity must be set
     * for both paths. more is ignored.
     */
    static class RateAppDialogListener implements MMCUtil.OnDialogListener {
        DialogInterface.OnClickListener clickListener;
        Activity activity;

        @Override
        public void onPositiveClick(DialogInterface dialog, boolean more) {
            MMCUtil.rateApp(activity);

            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        @Override
        public void onNegativeClick(DialogInterface dialog, boolean more) {
            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

            } else {
                activity.finish();
            }
        }
    }

    /**
     * Follows the same flow as RateAppDialogListener, except that the positive button calls
     * followWeixin.
     */
    static class FollowWeixinDialogListener implements MMCUtil.OnDialogListener {
        DialogInterface.OnClickListener clickListener;
        Activity activity;

        @Override
        public void onPositiveClick(DialogInterface dialog, boolean more) {
            MMCUtil.followWeixin(activity);

            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        @Override
        public void onNegativeClick(DialogInterface dialog, boolean more) {
            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

            } else {
                activity.finish();
            }
        }
    }

    /**
     * Handles the buttons like the other listeners and also, on a negative press with more true,
     * writes true under prefKey; preferences and prefKey must both be set before that path runs.
     */
    static class FacebookDialogListener implements MMCUtil.OnDialogListener {
        String prefKey;
        SharedPreferences preferences;
        DialogInterface.OnClickListener clickListener;
        Activity activity;

        @Override
        public void onPositiveClick(DialogInterface dialog, boolean more) {
            MMCUtil.openFacebook(activity);

            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        @Override
        public void onNegativeClick(DialogInterface dialog, boolean more) {
            if (clickListener != null) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

            } else {
                activity.finish();
            }

            if (more) {
                // Runs after the callback or finish, so the flag is still written while the
                // activity is finishing.
                preferences.edit().putBoolean(prefKey, true).commit();
            }
        }
    }

    /**
     * Bridges a dialog button press to OnDialogListener. It reads the checkbox once per click,
     * false when there is no checkbox, sends positive and negative presses on, and ignores neutral
     * and any other which value.
     */
    static class DialogClickAdapter implements DialogInterface.OnClickListener {
        MMCUtil.OnDialogListener dialogListener;
        CheckBox checkBox;

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (dialogListener != null) {
                boolean more = checkBox != null && checkBox.isChecked();

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialogListener.onPositiveClick(dialog, more);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialogListener.onNegativeClick(dialog, more);
                }
            }

        }
    }
}
