/*
 * Index bar whose first entry reads "热门" instead of the default string resource, followed by A to
 * Z.
 */
package zhx.application.view.selectcity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 国家列表右侧的字母索引条（首项为热门国家）
 */
public class CountrySlideBar extends SlideBar {

    public CountrySlideBar(Context context, AttributeSet attrs) {
        super(context, attrs, "热门");
    }
}
