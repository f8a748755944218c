/*
 * Wires a MathFragment to its inflated layout. The constructor looks up three RecyclerViews, four
 * ImageViews and one LinearLayout by id and stores them in the fragment's fields. It gives each of
 * the four images a click listener that forwards to the fragment's onViewClicked, and keeps those
 * four views so unbind can detach the listeners later. The constructor runs on the UI thread with
 * the fragment's root view as source. unbind works once; a second call throws.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class MathFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private MathFragment target;

    /**
     * Views that received click listeners, held only so unbind can clear them; the fragment's own
     * fields are nulled separately.
     */
    private View viewImgCatalog;

    private View viewImgListen;

    private View viewImgBookAnswer;

    private View viewImgBookEbook;

    @UiThread
    public MathFragment_ViewBinding(final MathFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the quoted field when the id is
        // missing from the layout or the view has the wrong type, so a layout change breaks
        // binding at once instead of leaving a null field.
        target.rcExamination = Utils.findRequiredViewAsType(source, R.id.rc_examination, "field 'rcExamination'", RecyclerView.class);
        target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", RecyclerView.class);
        target.rcIndex = Utils.findRequiredViewAsType(source, R.id.rc_index, "field 'rcIndex'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_catalog, "field 'imgCatalog' and method 'onViewClicked'");
        target.imgCatalog = Utils.castView(view, R.id.img_catalog, "field 'imgCatalog'", ImageView.class);
        viewImgCatalog = view;
        // All four images share the fragment's single onViewClicked, which must tell them apart by
        // view id; the debouncing listener drops repeat taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_listen, "field 'imgListen' and method 'onViewClicked'");
        target.imgListen = Utils.castView(view, R.id.img_listen, "field 'imgListen'", ImageView.class);
        viewImgListen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_book_answer, "field 'imgBookAnswer' and method 'onViewClicked'");
        target.imgBookAnswer = Utils.castView(view, R.id.img_book_answer, "field 'imgBookAnswer'", ImageView.class);
        viewImgBookAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_book_ebook, "field 'imgBookEBook' and method 'onViewClicked'");
        target.imgBookEBook = Utils.castView(view, R.id.img_book_ebook, "field 'imgBookEBook'", ImageView.class);
        viewImgBookEbook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewFunctionListenAndCatalog = Utils.findRequiredViewAsType(source, R.id.view_function_listen_and_catalog, "field 'viewFunctionListenAndCatalog'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MathFragment target = this.target;
        // Makes unbind single-use: the target reference is cleared before anything else, so a
        // second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcExamination = null;
        target.rcContent = null;
        target.rcIndex = null;
        target.imgCatalog = null;
        target.imgListen = null;
        target.imgBookAnswer = null;
        target.imgBookEBook = null;
        target.viewFunctionListenAndCatalog = null;

        // Listeners are removed because each anonymous listener holds the fragment; a view kept
        // alive elsewhere would otherwise keep the fragment reachable.
        viewImgCatalog.setOnClickListener(null);
        viewImgCatalog = null;
        viewImgListen.setOnClickListener(null);
        viewImgListen = null;
        viewImgBookAnswer.setOnClickListener(null);
        viewImgBookAnswer = null;
        viewImgBookEbook.setOnClickListener(null);
        viewImgBookEbook = null;
    }
}
