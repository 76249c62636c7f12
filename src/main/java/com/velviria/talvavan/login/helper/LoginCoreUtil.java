/*
 * Static helpers for the login screens: saving a Bitmap as a JPEG in the login image directory,
 * decoding image files with a sample rate chosen by file size, formatting timestamps given in
 * seconds at a fixed hour offset, checking strings and user profiles, toggling password visibility
 * and copying streams to files. The methods share no state. saveBitmap relies on createImageFile,
 * and formatHour relies on formatTime and getTimeZoneByOffset. Image files are placed in the image
 * directory held by LoginMsgHandler.
 */
package com.velviria.talvavan.login.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Desc 登录工具类
 */
public class LoginCoreUtil {

    /**
     * 将位图保存为 JPEG 文件，返回文件路径，失败时返回空字符串
     */
    public static String saveBitmap(Bitmap bitmap) {
        String imageSavePath = "";
        FileOutputStream fos = null;
        try {
            // The file name is the current epoch milliseconds plus .jpg, inside the directory that
            // LoginMsgHandler reports.
            File myCaptureFile = createImageFile();

            fos = new FileOutputStream(myCaptureFile);

            // Writes the JPEG at quality 70 of 100 straight into the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

            fos.flush();
            fos.close();

            // The path is set only after the write and close succeed, so any IOException leaves
            // the caller with an empty string.
            imageSavePath = myCaptureFile.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return imageSavePath;
    }

    /**
     * Formats to hour precision; for example formatHour(3600, 0) gives "1970-01-01 01", because
     * 3600 seconds after the epoch is 01:00 at offset zero.
     */
    public static String formatHour(long time, int tz) {
        return formatTime(time, tz, "yyyy-MM-dd HH");
    }

    /***
     * 格式化时间
     */
    public static String formatTime(long unixTime, int tz, String format) {
        // unixTime is in seconds; zero is treated as no time and gives an empty string instead of
        // the epoch.
        if (unixTime == 0) return "";
        DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Offsets outside -12..12 leave the formatter on the device zone; parseUserInfo defaults
        // birth_timezone to 13, which lands in that case.
        if (tz >= -12 && tz <= 12) {
            sdf.setTimeZone(getTimeZoneByOffset(tz));
        }

        // Seconds are scaled to milliseconds for Date, and the multiplication is done in long.
        return sdf.format(new Date(unixTime * 1000));
    }


    /**
     * 获取当前时区
     */
    public static int getTimeZoneHours() {
        // The raw offset leaves out daylight saving, and integer division drops fractions, so a
        // +5:30 zone gives 5.
        return (TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60);
    }


    /**
     * Returns a zone whose raw offset is replaced by whole hours; for example 8 sets 8 × 3,600,000
     * = 28,800,000 ms.
     */
    public static TimeZone getTimeZoneByOffset(int hourOffset) {
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.setRawOffset((hourOffset * 1000 * 60 * 60));
        return timeZone;
    }

    /**
     * 创建文件
     */
    public static File createImageFile() {
        // The directory comes from LoginMsgHandler and is not created here.
        return new File(LoginMsgHandler.getInstance().getImageDir(), System.currentTimeMillis() + ".jpg");
    }


    /**
     * Returns true when the string is empty, is "0" or "null", or is shorter than eight
     * characters; for example "1234567" is invalid and "12345678" is valid.
     */
    public static boolean isInvalidString(String mStr) {
        if (TextUtils.isEmpty(mStr)) {
            return true;
        } else if ("0".equals(mStr)) {
            return true;
        } else if ("null".equals(mStr)) {
            return true;
        } else if (mStr.length() < 8) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 压缩 位图
     *
     * @param imageFile 文件
     * @return 位图
     */
    public static Bitmap decodeSampledBitmap(File imageFile) {

        // File length picks the sample size: a 3 MB file gets 4, a 20 MB file gets 50, and files
        // under 1 MB decode at full size. The decoder rounds inSampleSize down to a power of two,
        // so 10 acts as 8.
        long planSize = imageFile.length();
        int sampleSize = 1;

        if (planSize >= 1024 * 1024) {
            if (planSize > 1024 * 1024 && planSize < 1024 * 1024 * 2) {
                //2兆以内
                sampleSize = 2;
            } else if (planSize > 1024 * 1024 * 2 && planSize < 1024 * 1024 * 4) {
                //4兆以内
                sampleSize = 4;
            } else if (planSize > 1024 * 1024 * 4 && planSize < 1024 * 1024 * 10) {
                //10兆以内
                sampleSize = 10;

            } else if (planSize > 1024 * 1024 * 10 && planSize < 1024 * 1024 * 50) {
                //50兆以内
                sampleSize = 50;
            } else if (planSize > 1024 * 1024 * 50 && planSize < 1024 * 1024 * 100) {
                //100兆以内
                sampleSize = 100;
            }
        }


        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves memory.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // This is a full decode rather than a bounds-only pass, so the result holds pixels;
        // decodeFile returns null when the file cannot be decoded.
        opt.inJustDecodeBounds = false;
        if (sampleSize <= 0) {
            opt.inSampleSize = 2;
        } else {
            opt.inSampleSize = sampleSize;
        }

        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);

    }


    /**
     * Desc 判断用户信息是否完善
     * return true 不全, false, 完全
     *
     * @param userInfo 用户信息
     */
    public static boolean isUserInfoIncomplete(TalvavanUserInFo userInfo) {
        // Gender 2 is the default parseUserInfo assigns when the server omits gender, so a missing
        // gender counts as incomplete, as do an empty nickname and a zero birthday.
        return TextUtils.isEmpty(userInfo.getNickName()) ||
            userInfo.getBirthday() == 0 ||
            userInfo.getGender() == 2;
    }


    /**
     * check user input string
     */
    public static boolean isValidInput(String mStr) {
        // Accepts only non-blank text of at most eight characters; "   " and "123456789" are
        // rejected, and "abc" passes.
        if (TextUtils.isEmpty(mStr)) {
            return false;
        } else {
            if (TextUtils.isEmpty(mStr.trim())) {
                return false;
            } else {
                return mStr.length() > 8 ? false : true;
            }
        }
    }


    /**
     * toggle password visibility
     */
    public static void togglePasswordVisibility(EditText pass, ImageView et_password, boolean isVisible) {
        // Hidden mode uses the plain password variation; visible mode adds VISIBLE_PASSWORD so the
        // characters are shown.
        if (!isVisible) {
            et_password.setImageResource(R.drawable.talvavan_login_pass_novisible);
            pass.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            et_password.setImageResource(R.drawable.talvavan_login_pass_visible);
            pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        }
        // move cursor to the last
        pass.setSelection(pass.getText().toString().length());
    }


    /**
     * copy inputstream to file
     */
    public static void copyStreamToFile(InputStream inputStream, File file) {
        try {
            OutputStream outputStream = new FileOutputStream(file);
            int read;
            byte[] bytes = new byte[1024];

            // Copies in 1 KB chunks while read returns a positive count, then closes both streams,
            // so the caller's InputStream is consumed and closed.
            while ((read = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell a failed copy from a successful
            // one.
            e.printStackTrace();
        }
    }


}
