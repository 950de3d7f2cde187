/*
 * Builds an image carousel from two children layered in a frame: a full-size ViewPager of images
 * and a row of dot images centred along the bottom. setImages must run before anything shows. It
 * creates one ImageView per URL, loaded with Glide, and one dot per URL, then installs an adapter
 * over that image list. Both the page-change listener set in the constructor and setImages call
 * selectDot, which paints the dot at the current index with the selected drawable and every other
 * dot with the normal one.
 */
package z.com.systemutils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 放图片，底部居中一排圆点标出当前页
 */
public class PicsandcirclePageView extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Drawable ids kept from the last setImages call so the page listener can repaint the dots
     * later.
     */
    private int dotNormal;
    private int dotSelected;

    public PicsandcirclePageView(Context context) {
        this(context, null);
    }

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 显示图片（Glide 加载）和圆点，点击第 i 张图片回调 click.returnclick(i)
     *
     * @param dotWidth  圆点宽（px）
     * @param dotHeight 圆点高（px）
     * @param dotMargin 圆点间距，也是圆点离底边的距离（px）
     */
    public void setImages(String[] urls, int dotNormal, int dotSelected, int dotWidth, int dotHeight,
                          int dotMargin, final ViewpageLookfunClickinterface click) {
        this.dotNormal = dotNormal;
        this.dotSelected = dotSelected;

        // Every image view is built up front and reused by the adapter, rather than being created
        // for each page.
        final List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < urls.length; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A final copy of i for the listener, so each image reports its own index; for
            // example, the third image reports 2.
            final int index = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.returnclick(index);
                }
            });
            Glide.with(getContext()).load(urls[i]).into(image);
            images.add(image);
        }

        dots.removeAllViews();
        // The dot row already has FrameLayout params from the constructor, so they can be cast in
        // place and only the bottom margin changed.
        LayoutParams dotsParams = (LayoutParams) dots.getLayoutParams();
        dotsParams.bottomMargin = dotMargin;
        dots.setLayoutParams(dotsParams);
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            // Only dots after the first get a left margin, so n dots span n widths plus n-1 gaps;
            // three 10px dots with 5px gaps take 40px.
            if (i > 0) {
                params.leftMargin = dotMargin;
            }
            dots.addView(dot, params);
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so a page matches only
                // its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View image = images.get(position);
                // The stored view is added when its page is instantiated and removed when it is
                // destroyed, so the pager can bring back the same view later.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Colours the dots right away for the current page instead of waiting for a page change.
        selectDot(pager.getCurrentItem());
    }

    public ViewPager getPager() {
        return pager;
    }

    private void selectDot(int position) {
        // Loops over the dot children, not the images, so a position with no dot leaves every dot
        // normal.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelected : dotNormal);
        }
    }
}
