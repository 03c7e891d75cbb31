package daldetra.cpucooler.coolermaster.batterycooler.materialtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.viewpager.widget.ViewPager;

/**
 * A TabHost whose tabs are inflated from one layout and follow the pages of a ViewPager. Its
 * layout holds @android:id/tabs and @android:id/tabcontent.
 */
public class MaterialTabHost extends TabHost implements ViewPager.OnPageChangeListener {

    public Context context;
    public LayoutInflater inflater;
    public TabWidget tabWidget;
    public int layoutId;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setup();
        tabWidget = findViewById(android.R.id.tabs);
    }

    public void setNewBackgroundColor(int color) {
        tabWidget.setBackgroundColor(color);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Told of tab changes; the tab's tag is its page number.
     */
    public interface TabHostListener extends TabHost.OnTabChangeListener {
    }
}
