/*
 * Loads remote images into image views with Glide as center-cropped thumbnails. The five with
 * overloads differ only in parameter types: a Context or an Activity, and a rounded, circular or
 * plain image view. All of them follow one path. The URL goes through UFileOptions.getAuthUrl,
 * replaceBlank strips all whitespace, a thumbnail query suffix is appended and the result is
 * logged. It is then loaded as a bitmap with a placeholder and full disk caching. A null URL skips
 * all of this and shows the placeholder image itself.
 */
package com.telnelia.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.ufille.UFileOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载图片
 */
public class GlideUtils {
    /**
     * The Context overloads tie the request's lifecycle to whatever that context is. The Activity
     * overloads tie it to the activity.
     */
    public static void with(Context context, String imageUrl, RoundedImageView imageView) {

        if (imageUrl != null) {
            String new_url = replaceBlank(UFileOptions.getAuthUrl(imageUrl));
            // The suffix is appended after whitespace removal, so it is never stripped. It starts
            // with '&' and is joined directly to whatever getAuthUrl returned.
            new_url += "&iopcmd=thumbnail&type=1&scale=20";   //缩略图
            L.d("image_url: " + new_url);

            // With asBitmap the image decodes as a still bitmap, so an animated image shows one
            // frame. DiskCacheStrategy.ALL caches both the fetched data and the cropped result.
            Glide.with(context)
                    .load(new_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.pic_downloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            // The fallback loads the placeholder resource without centerCrop or explicit caching,
            // so it shows with Glide's default handling.
            Glide.with(context)
                    .load(R.mipmap.pic_downloading)
                    .into(imageView);
        }


    }
    /**
     * Same steps as the Context version, but the request follows this activity's lifecycle.
     */
    public static void with(Activity context, String imageUrl, RoundedImageView imageView) {

        if (imageUrl != null) {
            String new_url = replaceBlank(UFileOptions.getAuthUrl(imageUrl));
            new_url += "&iopcmd=thumbnail&type=1&scale=20";   //缩略图
            L.d("image_url: " + new_url);

            Glide.with(context)
                    .load(new_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.pic_downloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(R.mipmap.pic_downloading)
                    .into(imageView);
        }


    }
    /**
     * Same pipeline for a circular view.
     */
    public static void with(Context context, String imageUrl, CircleImageView imageView) {


        if (imageUrl != null) {
            String new_url = replaceBlank(UFileOptions.getAuthUrl(imageUrl));
            new_url += "&iopcmd=thumbnail&type=1&scale=20";   //缩略图
            L.d("image_url: " + new_url);

            Glide.with(context)
                    .load(new_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.pic_downloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(R.mipmap.pic_downloading)
                    .into(imageView);
        }


    }
    /**
     * Activity-bound variant for the circular view.
     */
    public static void with(Activity context, String imageUrl, CircleImageView imageView) {


        if (imageUrl != null) {
            String new_url = replaceBlank(UFileOptions.getAuthUrl(imageUrl));
            new_url += "&iopcmd=thumbnail&type=1&scale=20";   //缩略图
            L.d("image_url: " + new_url);

            Glide.with(context)
                    .load(new_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.pic_downloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(R.mipmap.pic_downloading)
                    .into(imageView);
        }


    }
    /**
     * This is the general overload for any ImageView, with the same URL handling and load options.
     */
    public static void with(Context context, String imageUrl, ImageView imageView) {
        if (imageUrl != null) {
            String new_url = replaceBlank(UFileOptions.getAuthUrl(imageUrl));
            new_url += "&iopcmd=thumbnail&type=1&scale=20";   //缩略图
            L.d("image_url: " + new_url);
            Glide.with(context)
                    .load(new_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.pic_downloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(R.mipmap.pic_downloading)
                    .into(imageView);
        }

    }

    /**
     * For "a b\nc" the result is "abc". The \s alternative already covers tabs, carriage returns
     * and newlines. Zero-length matches of \s* replace nothing, so only whitespace characters are
     * removed. The pattern is compiled again on every call.
     */
    private static String replaceBlank(String str) {
        // Starts empty, so a null input returns "" rather than null.
        String dest = "";
        if (str != null) {
            //去掉所有空格，换行符，制表符...
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
