/*
 * Feeds the home banner pager with an effectively endless page count over a short list of
 * IndexPics, loading each page's image by URL through ImageLoader. getRealCount gives
 * CirclePageIndicatorB the true number of pictures. instantiateItem maps any pager position back
 * onto the list with a modulo. Each page is a new ImageView that is added to the container and
 * removed again when the pager destroys it.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import zhx.application.bean.appupdate.IndexPics;
import zhx.application.view.autoscrollviewpager.CirclePageIndicatorB;

/**
 * 首页广告轮播，页数无限循环
 */
public class AdvertImagePagerAdapter extends PagerAdapter implements CirclePageIndicatorB.RealCountAdapter {

    private Context mContext;
    private ArrayList<IndexPics> mPics;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public AdvertImagePagerAdapter(Context context, ArrayList<IndexPics> pics, ImageLoader imageLoader, DisplayImageOptions options) {
        mContext = context;
        mPics = pics;
        mImageLoader = imageLoader;
        mOptions = options;
    }

    @Override
    public int getRealCount() {
        // The true picture count, so the indicator draws one dot per picture rather than per
        // virtual page.
        return mPics.size();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the user keep swiping in either direction without reaching
        // an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Modulo wraps the virtual position onto a real picture; with 3 pictures, position 7 shows
        // index 7 % 3 = 1. The list must be non-empty, or the modulo divides by zero.
        mImageLoader.displayImage(mPics.get(position % mPics.size()).getUrl(), imageView, mOptions);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view that instantiateItem returned keeps the container from accumulating
        // pages as the user swipes.
        container.removeView((View) object);
    }
}
