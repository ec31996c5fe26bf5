/*
 * Shows the photo URLs passed in the intent as full-screen pages, one ImageView per page. It opens
 * at the page given by the position extra, and tapping any image closes the activity.
 */
package com.telnelia.doctor;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnelia.doctor.utils.Contacts;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

/**
 * 全屏查看图片，点击关闭
 */
public class ViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // A missing list gives the pager zero pages.
        final List<String> photos = getIntent().getStringArrayListExtra(Contacts.PHOTO_LIST_KEY);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                GlideUtils.with(ViewPagerActivity.this, photos.get(position), image);
                // The view must be added to the container here, because the pager only displays
                // what instantiateItem attaches.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager releases are detached, so only the pages it keeps around stay in
                // the container.
                container.removeView((View) object);
            }
        });
        // With no position extra, the pager opens on the first photo.
        pager.setCurrentItem(getIntent().getIntExtra(Contacts.POSITION_KEY, 0));
    }
}
