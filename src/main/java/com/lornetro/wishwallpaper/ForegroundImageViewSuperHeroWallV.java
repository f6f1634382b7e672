package com.lornetro.wishwallpaper;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView that draws a foreground drawable, such as the lock, over its image. */
public class ForegroundImageViewSuperHeroWallV extends ImageView {

    public ForegroundImageViewSuperHeroWallV(Context context) {
        super(context);
    }

    public void setForegroundResource(int resId) {
        setForeground(getContext().getDrawable(resId));
    }
}
