/*
 * Wires a ChineseWordDetailActivity to its layout through ButterKnife. The constructor looks up
 * each required view by id and stores it in the matching activity field. It also routes clicks on
 * the tv_jin_fan and tv_voice views to the activity's onViewClicked. unbind() later nulls those
 * fields and detaches both click listeners. The two clickable views are also held here, so
 * unbind() can still reach them after the activity's fields are cleared.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public class ChineseWordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), and that null is what makes a second unbind() fail.
     */
    private ChineseWordDetailActivity target;

    /**
     * Held apart from the activity field so that unbind() can still remove the listener after
     * target.tvJinFan is nulled.
     */
    private View jinFanView;
    private View voiceView;

    @UiThread
    public ChineseWordDetailActivity_ViewBinding(ChineseWordDetailActivity target) {
        // With only the activity given, views are searched from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChineseWordDetailActivity_ViewBinding(final ChineseWordDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the stated
        // type. The quoted text names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
        target.tvPinYin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'tvPinYin'", TextView.class);
        target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_jin_fan, "field 'tvJinFan' and method 'onViewClicked'");
        target.tvJinFan = Utils.castView(view, R.id.tv_jin_fan, "field 'tvJinFan'", TextView.class);
        jinFanView = view;
        // DebouncingOnClickListener drops clicks that come too soon after one already handled. It
        // then passes the view on to onViewClicked, which tells the two sources apart by their
        // ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.platViewLine = Utils.findRequiredView(source, R.id.plat_view_line, "field 'platViewLine'");
        target.viewPlatHeader = Utils.findRequiredViewAsType(source, R.id.view_plat_header, "field 'viewPlatHeader'", LinearLayout.class);
        target.platLoadingView = Utils.findRequiredViewAsType(source, R.id.plat_loading_view, "field 'platLoadingView'", LoadingLayout.class);
        target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);

        // Bound the same way as tv_jin_fan and routed to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onViewClicked'");
        target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseWordDetailActivity target = this.target;
        // A second call throws instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.viewContainer = null;
        target.tvPinYin = null;
        target.tvWord = null;
        target.tvJinFan = null;
        target.platViewLine = null;
        target.viewPlatHeader = null;
        target.platLoadingView = null;
        target.segmentTabLayout = null;
        target.tvVoice = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity through
        // target.
        jinFanView.setOnClickListener(null);
        jinFanView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
    }
}
