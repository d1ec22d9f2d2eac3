// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.b.a.d;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.b.a.a.d;

/** A title view showing a content view of the caller's, passing selection on to its listener. */
public class a_2 extends FrameLayout implements d {
    private b_2 listener;

    public a_2(Context context) {
        super(context);
    }

    /** Sets the content view with its layout params. */
    public void a(View content, FrameLayout.LayoutParams layoutParams) {
        removeAllViews();
        addView(content, layoutParams);
    }

    public void setOnPagerTitleChangeListener(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.a(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.b(index, totalCount);
        }
    }

    /**
     * Title changes: a(int, int) selected, b(int, int) deselected. The strip switches pages
     * without a scroll fraction, so the two fraction callbacks are not called.
     */
    public interface b_2 {
        void a(int index, int totalCount);

        void b(int index, int totalCount);

        void a(int index, int totalCount, float leavePercent, boolean leftToRight);

        void b(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
