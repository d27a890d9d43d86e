/*
 * A ViewPager that adds only a package-visible activeItem field, typed Object; both constructors
 * pass straight through to the base pager.
 */
package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
