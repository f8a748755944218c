/*
 * Binds AlbumFragment's four tab TextViews from its layout and routes their clicks to
 * onViewClicked, then undoes both in unbind. The constructor looks up each view by id, casts it
 * into the matching fragment field, and keeps the view in its own field so unbind can clear its
 * listener later. unbind nulls the fragment fields and removes the listeners, so the views no
 * longer reference the fragment.
 */
package com.pelbelor.qiaokao.aphone.subscribe.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AlbumFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds null and throws.
     */
    private AlbumFragment target;

    private View assistantView;
    private View paperView;
    private View specialView;
    private View courseView;

    @UiThread
    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field and method names if the id is missing from
        // the layout, so every tab id must exist in it.
        View tab_assistant = Utils.findRequiredView(source, R.id.org_album_tv_assistant, "field 'orgAlbumTvAssistant' and method 'onViewClicked'");
        target.orgAlbumTvAssistant = Utils.castView(tab_assistant, R.id.org_album_tv_assistant, "field 'orgAlbumTvAssistant'", TextView.class);
        assistantView = tab_assistant;
        // DebouncingOnClickListener ignores further clicks until the main thread enables it again,
        // so a quick double tap reaches onViewClicked once.
        assistantView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View tab_paper = Utils.findRequiredView(source, R.id.org_album_tv_paper, "field 'orgAlbumTvPaper' and method 'onViewClicked'");
        target.orgAlbumTvPaper = Utils.castView(tab_paper, R.id.org_album_tv_paper, "field 'orgAlbumTvPaper'", TextView.class);
        paperView = tab_paper;
        paperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View tab_special = Utils.findRequiredView(source, R.id.org_album_tv_special, "field 'orgAlbumTvSpecial' and method 'onViewClicked'");
        target.orgAlbumTvSpecial = Utils.castView(tab_special, R.id.org_album_tv_special, "field 'orgAlbumTvSpecial'", TextView.class);
        specialView = tab_special;
        specialView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View tab_course = Utils.findRequiredView(source, R.id.org_album_tv_course, "field 'orgAlbumTvCourse' and method 'onViewClicked'");
        target.orgAlbumTvCourse = Utils.castView(tab_course, R.id.org_album_tv_course, "field 'orgAlbumTvCourse'", TextView.class);
        courseView = tab_course;
        courseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumFragment target = this.target;
        // Clearing target before anything else makes a repeated call fail here rather than touch
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orgAlbumTvAssistant = null;
        target.orgAlbumTvPaper = null;
        target.orgAlbumTvSpecial = null;
        target.orgAlbumTvCourse = null;

        // Listeners are removed as well as the fields cleared, since each anonymous listener holds
        // the fragment.
        assistantView.setOnClickListener(null);
        assistantView = null;
        paperView.setOnClickListener(null);
        paperView = null;
        specialView.setOnClickListener(null);
        specialView = null;
        courseView.setOnClickListener(null);
        courseView = null;
    }
}
