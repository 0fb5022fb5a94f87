/*
 * Static and instance helpers for comma-separated lists, yyyy-MM-dd dates and ages, fetching a
 * bitmap or the final file name behind a URL, and copying assets into files. The two list helpers
 * invert each other for non-empty items that contain no commas. The two network helpers are
 * instance methods that block the calling thread on network I/O. copyFilesFromAssets lists an
 * asset folder and hands each entry to copyFileFromAssets, which leaves existing files alone.
 */
package com.galnera.mylibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyUtils {
    /**
     * 字符串转list集合
     *
     * @param string
     * @return
     */
    public static List<String> stringToList(String string) {
        // Empty input gives a new mutable list; other input gives the fixed-size list from
        // Arrays.asList, so callers cannot add to it. For example "a,b" gives [a, b].
        if (string.isEmpty()) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(string.split(","));
        }
    }

    /**
     * list集合转字符串
     *
     * @param list
     * @return
     */
    public static String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        // Every item is followed by a comma and the last comma is cut off: [1, 2] builds "1,2,"
        // and returns "1,2". An empty list returns "" before substring would get an end index of
        // -1.
        return list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * 根据String型的日期 如"2019-10-22",得到Date类型的日期
     */
    public static Date parse(String strDate) throws ParseException {
        // A new formatter per call, using the default locale and time zone; text that does not
        // match throws ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    /**
     * 根据生日，返回年龄。
     *
     * @param birthday
     * @return age
     * @throws Exception
     */
    public static int getAge(Date birthday) throws Exception {
        Calendar now = Calendar.getInstance();

        // A birthday later than the current time throws.
        if (now.getTime().before(birthday)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        // Today's fields are read first because the same Calendar is then reset to the birthday.
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        now.setTime(birthday);
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // A year is taken off when this year's birthday has not come yet: born on day 20 of a
        // month, checked 24 years later on day 19 of the same month, gives 24 - 1 = 23; on day 20
        // it stays 24.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age;
    }
    /**
     * Blocks on network I/O, so it cannot run on Android's main thread; any failure is printed and
     * null is returned.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection urlConnection = url.openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            // The length is -1 when the server does not send it; a positive value sizes the read
            // buffer, so 20000 bytes gives a 20000-byte buffer.
            int contentLength = httpURLConnection.getContentLength();


            httpURLConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            // 未知长度时使用默认缓冲区大小
            BufferedInputStream bis = contentLength > 0 ? new BufferedInputStream(inputStream, contentLength) : new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 从URL中获取文件名
     *
     * @param url
     * @return
     */
    public String getFileNameFromUrl(String url) {
        // Runs a synchronous GET, which OkHttp sends through redirects, and returns the text after
        // the last '/' of the final URL; an empty url or an I/O failure gives null.
        String destFileName = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();
                HttpUrl realUrl = response.request().url();
                // Only the final URL is needed, so the response is closed without reading its
                // body.
                response.close();
                Log.e("UrlUtils", "real:" + realUrl);
                if (realUrl != null) {
                    String urlString = realUrl.toString();
                    int index = urlString.lastIndexOf("/");
                    destFileName = urlString.substring(index + 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("UrlUtils", "Get File Name:error" + e);
            }
        }
        Log.e("UrlUtils", "fileName--->" + destFileName);
        return destFileName;
    }

    /**
     * A path that lists no entries copies nothing; failures are printed and not rethrown.
     */
    public static void copyFilesFromAssets(Context context, String assetsPath,
                                           String targetPath) {
        try {
            //获取assets目录下的所有文件及目录名
            String[] fileNames = context.getAssets().list(assetsPath);
            //如果是目录
            if (fileNames != null && fileNames.length > 0) {
                File file = new File(targetPath);
                //如果文件夹不存在，则创建
                if (!file.exists() && !file.mkdirs()) {
                    Log.d("FileUtils", "mkdir error: " + targetPath);
                    return;
                }
                // Each entry is written into targetPath under its own name.
                for (String fileName : fileNames) {
                    copyFileFromAssets(context, assetsPath + "/" + fileName,
                            targetPath, fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFileFromAssets(Context context, String assetsPath,
                                          String targetPath, String filename) {

        // mkdir creates only the last folder, unlike mkdirs in copyFilesFromAssets, so the parent
        // must already exist.
        File targetFile = new File(targetPath);
        //如果文件夹不存在，则创建
        if (!targetFile.exists() && !targetFile.mkdir()) {
            Log.d("FileUtils", "mkdir error: " + targetPath);
            return;
        }
        targetPath = targetPath + "/" + filename;

        // An existing target file is never overwritten.
        targetFile = new File(targetPath);
        //目标文件不存在时才复制
        if (!targetFile.exists()) {
            try (InputStream is = context.getAssets().open(assetsPath);
                 FileOutputStream fos = new FileOutputStream(targetPath)) {
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is deleted so the exists check does not skip it on the next
                // call.
                targetFile.delete();
                return;
            }
            Log.d("FileUtils", "[copyFileFromAssets] copy asset file: " + assetsPath + " to : " + targetPath);
        } else {
            Log.d("FileUtils", "[copyFileFromAssets] file is exist: " + targetPath);
        }
    }

}
