/*
 * Wires EnglishDictionaryActivity's views for ButterKnife. Each field is found by id in the source
 * view and checked against its type. The refresh, collect, search and word views get debouncing
 * click listeners that all call onViewClicked. Those four views are kept so unbind can detach
 * their listeners. unbind also clears the fields and the target, and a second call throws.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;

public class EnglishDictionaryActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null means the bindings are already cleared.
     */
    private EnglishDictionaryActivity target;

    private View collectView;

    private View searchView;

    private View wordView;

    private View refreshView;

    @UiThread
    public EnglishDictionaryActivity_ViewBinding(EnglishDictionaryActivity target) {
        // Searches the whole window from the decor view, so any id in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnglishDictionaryActivity_ViewBinding(final EnglishDictionaryActivity target, View source) {
        this.target = target;

        target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'", LinearLayout.class);
        target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
        target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box_layout, "field 'flexBoxLayout'", FlexboxLayout.class);
        target.tvWordExplanation = Utils.findRequiredViewAsType(source, R.id.tv_word_explanation, "field 'tvWordExplanation'", TextView.class);
        View view;
        // Throws if the id is absent. The description string names the field and method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.view_refresh, "field 'viewRefresh' and method 'onViewClicked'");
        target.viewRefresh = Utils.castView(view, R.id.view_refresh, "field 'viewRefresh'", TextView.class);
        refreshView = view;
        // The debouncing listener drops a click that follows another too quickly, so a rapid
        // double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgWord = Utils.findRequiredViewAsType(source, R.id.img_word, "field 'imgWord'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'onViewClicked'");
        target.imgCollect = Utils.castView(view, R.id.img_collect, "field 'imgCollect'", ImageView.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The search and word views have no fields; they only route clicks.
        view = Utils.findRequiredView(source, R.id.view_search, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_word, "method 'onViewClicked'");
        wordView = view;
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
        EnglishDictionaryActivity target = this.target;
        // Calling unbind a second time fails here instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewHeader = null;
        target.tvWord = null;
        target.flexBoxLayout = null;
        target.tvWordExplanation = null;
        target.viewRefresh = null;
        target.imgWord = null;
        target.imgCollect = null;

        // Removing the listeners stops the views from holding references to the target through the
        // anonymous classes.
        refreshView.setOnClickListener(null);
        refreshView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        wordView.setOnClickListener(null);
        wordView = null;
    }
}
