/*
 * Supplies ViewPager pages, one for each PagerModel, each showing a title, a description, optional
 * images and a report code. instantiateItem inflates the page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares against that key, and
 * destroyItem removes it. Tapping a page passes its ID to the dashboard's CallBackPageViewer.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.teldalix.weborderapp.Classes.PagerModel;
import com.teldalix.weborderapp.DashboardActivity;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class SwipePageAdapter extends PagerAdapter{

    Context context;
    List<PagerModel> pm;
    final DashboardActivity da;
    public SwipePageAdapter(Context context, ArrayList<PagerModel> pm,DashboardActivity da) {
        this.context = context;
        this.da=da;
        this.pm = pm;
    }

    @Override
    public int getCount() {
        return pm.size();
    }

    /**
     * Returns the adapter's own list, so changes to it alter the pages; as usual with
     * PagerAdapter, notifyDataSetChanged is needed afterwards.
     */
    public List<PagerModel> getList()
    {
        return this.pm;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        View mView = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);

        try {
            TextView txtTitle =mView.findViewById(R.id.txtTitle);
            TextView txtDescription =mView.findViewById(R.id.txtDescription);
            TextView txtReportCode=mView.findViewById(R.id.txtCode);
            ImageView img = mView.findViewById(R.id.image);
            ImageView imgType=mView.findViewById(R.id.imageType);

            Drawable drawable = pm.get(position).getImage();

            Drawable typeDrawable = pm.get(position).getTypeImage();

            // A null image leaves the layout's own image in place.
            if (drawable != null)
                img.setImageDrawable(drawable);

            if (typeDrawable != null)
                imgType.setImageDrawable(typeDrawable);

            txtTitle.setText(pm.get(position).getTitle());
            txtDescription.setText(pm.get(position).getDescription());
            // An ID of "0" shows no report code; an ID of "42" shows "Report Code 42".
            if(!pm.get(position).getID().equals("0"))
                txtReportCode.setText("Report Code "+pm.get(position).getID());
            else
                txtReportCode.setText("");
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures position, so it reads the list entry at that index at
                    // the moment of the tap.
                    da.CallBackPageViewer(pm.get(position).getID());
                }
            });
            // The page is added only when binding succeeds; if an exception is caught, the
            // inflated view is returned without being in the container.
            container.addView(mView);

        } catch (Exception ex) {

        }

        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
        // that already exist.
        return super.getItemPosition(object);
    }
}
