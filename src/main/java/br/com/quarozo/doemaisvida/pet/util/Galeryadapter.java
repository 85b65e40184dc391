/*
 * Feeds a ViewPager a fixed set of pages, each built fresh as an ImageView from the drawable at
 * its index and added to the container. The view itself is the page key: isViewFromObject compares
 * by identity, and destroyItem removes the same view.
 */
package br.com.quarozo.doemaisvida.pet.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.quarozo.doemaisvida.pet.R;

/**
 * The intro pages: one picture each.
 */
public class Galeryadapter extends PagerAdapter {
    private final Context context;
    /**
     * Array order is page order, and getCount reads the length, so adding a drawable here adds a
     * page.
     */
    private final int[] imagens = {R.drawable.intro1, R.drawable.intro2, R.drawable.intro3};

    public Galeryadapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imagens.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Fills the whole page and trims the edges that do not fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imagens[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
