/*
 * Supplies a ViewPager with one page per advertisement in the list handed to the constructor. Each
 * page is inflated from swipe_layout and shows that advertisement's drawable in both of its image
 * views. A page view is added to the container when it is created and removed when the pager
 * discards it. Because instantiateItem returns the view itself as the page key, isViewFromObject
 * can match a view to its page by identity.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.teldalix.weborderapp.Classes.AdvertisementModel;
import com.teldalix.weborderapp.DashboardActivity;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseSwipeAdapter extends PagerAdapter {

    /**
     * The constructor stores the caller's list, not a copy, and getCount reads its size each time
     * it is called.
     */
    List<AdvertisementModel> am;
    private Context ctx;
    public AdvertiseSwipeAdapter(Context ctx, ArrayList<AdvertisementModel> am,DashboardActivity dashboardActivity) {
        this.ctx = ctx;
        this.am = am;

    }

    @Override
    public int getCount(){return am.size();}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View item_view = inflater.inflate(R.layout.swipe_layout, container, false);
        // An exception here, such as an out-of-range position, ends the block before addView, so
        // the returned view is never attached to the container.
        try {

            ImageView backgroundImage = (ImageView) item_view.findViewById(R.id.image_view1);
            ImageView myImage = (ImageView) item_view.findViewById(R.id.image_view);

            Drawable drawable = am.get(position).getImage();
            Drawable backgroundDrawable = am.get(position).getImage();
            // When the model has no drawable, neither image view is set and both show whatever the
            // layout gives them, but the page is still added.
            if(drawable!=null)
            {
                backgroundImage.setImageDrawable(backgroundDrawable);
                myImage.setImageDrawable(drawable);
            }


            container.addView(item_view);
        }
        catch (Exception e){

        }
        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view as its key object.
        return view == object;
    }
}
