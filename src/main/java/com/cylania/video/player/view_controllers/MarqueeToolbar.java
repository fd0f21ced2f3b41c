/*
 * Makes the toolbar title scroll as a marquee instead of being cut off. Each setTitle call first
 * reaches Toolbar's private title TextView by reflection and switches it to endless marquee
 * ellipsizing, retrying until this succeeds. It then sets the title and selects the view so the
 * scroll starts.
 */
package com.cylania.video.player.view_controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class MarqueeToolbar extends Toolbar{

    /**
     * Becomes true once enableMarquee succeeds, so the reflection runs only until the first
     * success.
     */
    boolean marqueeReady = false;
    TextView titleView;


    public MarqueeToolbar(Context context) {
        super(context);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean enableMarquee() {
        try {
            Field titleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);

            // The field may still be null before Toolbar builds its title view. The next line then
            // throws a NullPointerException, which is caught, so false is returned and a later
            // setTitle tries again.
            titleView = (TextView) titleTextViewField.get(this);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(REPEAT_LIMIT);

            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    public void selectTitle(){
        // A TextView marquee only scrolls while selected. Until the reflection succeeds there is
        // no view to select.
        if(titleView!=null)
            titleView.setSelected(true);
    }

    /**
     * -1 makes the marquee repeat without limit.
     */
    public static final int REPEAT_LIMIT = -1;

    @Override
    public void setTitle(int resId) {
        if (!marqueeReady)
            marqueeReady = enableMarquee();

            super.setTitle(resId);
            selectTitle();

    }

    @Override
    public void setTitle(CharSequence title) {
       if (!marqueeReady)
            marqueeReady = enableMarquee();

            super.setTitle(title);
            selectTitle();

    }
}
