/*
 * Supplies tutorial pages to a ViewPager, one page per entry of the drawable array. Each page
 * shows an image loaded with Glide and a text chosen by position. The pager calls instantiateItem
 * to build a page and add it to the container, and destroyItem to remove it. isViewFromObject
 * matches a page to its key because the page view itself is returned as the key object.
 */
package qosi.fr.usingqosiframework.tutorial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import qosi.fr.usingqosiframework.R;

public class SlidingPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * getCount uses only this array. stringIds therefore needs an entry for every position whose
     * description is read.
     */
    private int [] drawableIds;
    private int [] stringIds;
    /**
     * These three fields are overwritten by every instantiateItem call, so they refer only to the
     * most recently built page, which is not necessarily the one on screen.
     */
    TextView descTextView;
    ImageView imageView;
    TextView textView;

    public SlidingPagerAdapter(Context context, int [] drawableIds, int[] stringIds) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.stringIds = stringIds;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.slidingpager_item_single_img, container, false);
        imageView = (ImageView) view.findViewById(R.id.id_sliding_img_iv);
        textView = (TextView) view.findViewById(R.id.id_sliding_img_tv);
        descTextView = (TextView) view.findViewById(R.id.id_desc_textview);
        textView.setMovementMethod(new ScrollingMovementMethod());
        Glide.with(context).load(drawableIds[position]).into(imageView);

        if("bfc".equals("qosi5gmark")){
                textView.setVisibility(View.VISIBLE);
                descTextView.setText(stringIds[position]);
                textView.setOnClickListener((View v) -> {
                    if (position == 3) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.tadurezo_website)));
                        context.startActivity(browserIntent);
                    }
                });
        }else if("finistere".equals("qosi5gmark")){
            textView.setVisibility(View.GONE);
            descTextView.setText(stringIds[position]);

        }else {
            // Here the first page shows the scrollable text view and hides the description. Every
            // later page hides that text view and shows its own string from stringIds.
            if (position != 0) {
                textView.setVisibility(View.GONE);
                descTextView.setText(stringIds[position]);
            } else {
                textView.setVisibility(View.VISIBLE);
                descTextView.setVisibility(View.GONE);
            }
        }
        container.addView(view,0);
        return view;
    }
    @Override
    public int getCount() {
        return drawableIds.length;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
