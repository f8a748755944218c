/*
 * Binds InnerNetChangeActivity's views and click handling from a view tree, and later releases
 * them. The constructor resolves each view by id and stores it on the activity's fields. For five
 * views it also sets a debouncing listener that passes the clicked view to the activity's
 * onViewClicked(View). unbind reverses this by nulling the activity fields and detaching those
 * listeners; it may run only once, because a non-null target is what marks the bindings as live.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class InnerNetChangeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which makes a second unbind
     * call throw.
     */
    private InnerNetChangeActivity target;
    /**
     * Clickable views are kept only so unbind can remove their listeners; the web-test skip button
     * has no activity field, so webTestSkipView is its only reference here.
     */
    private View releaseView;
    private View developerView;
    private View debugView;
    private View saveView;
    private View webTestSkipView;

    @UiThread
    public InnerNetChangeActivity_ViewBinding(InnerNetChangeActivity activity) {
        // Uses the window's decor view as root, so every id below is searched across the whole
        // activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public InnerNetChangeActivity_ViewBinding(InnerNetChangeActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing, so a layout without this view fails at
        // bind time rather than later; the message names the field and method for that error.
        View view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
        target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
        this.releaseView = view;
        // The debouncing listener drops further taps until the main thread has handled the current
        // one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_developer, "field 'tvDeveloper' and method 'onViewClicked'");
        target.tvDeveloper = Utils.castView(view2, R.id.tv_developer, "field 'tvDeveloper'", TextView.class);
        this.developerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_debug, "field 'tvDebug' and method 'onViewClicked'");
        target.tvDebug = Utils.castView(view3, R.id.tv_debug, "field 'tvDebug'", TextView.class);
        this.debugView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddressNative = Utils.findRequiredViewAsType(source, R.id.tv_address_native, "field 'tvAddressNative'", TextView.class);
        // Bound as an EditText, so castView throws at bind time if the layout puts a different
        // widget type under this id.
        target.tvAddressWeb = Utils.findRequiredViewAsType(source, R.id.tv_address_web, "field 'tvAddressWeb'", EditText.class);
        target.etWebTestUrl = Utils.findRequiredViewAsType(source, R.id.et_web_test_url, "field 'etWebTestUrl'", EditText.class);
        View view4 = Utils.findRequiredView(source, R.id.btn_inner_net_save, "field 'btnInnerNetSave' and method 'onViewClicked'");
        target.btnInnerNetSave = Utils.castView(view4, R.id.btn_inner_net_save, "field 'btnInnerNetSave'", Button.class);
        this.saveView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a click handler is bound for this button, with no activity field.
        View webTestSkipView = Utils.findRequiredView(source, R.id.btn_web_test_skip, "method 'onViewClicked'");
        this.webTestSkipView = webTestSkipView;
        webTestSkipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the activity's fields can still be cleared after this.target is
        // nulled.
        InnerNetChangeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvRelease = null;
        target.tvDeveloper = null;
        target.tvDebug = null;
        target.tvAddressNative = null;
        target.tvAddressWeb = null;
        target.etWebTestUrl = null;
        target.btnInnerNetSave = null;

        // Detaching each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep it reachable.
        this.releaseView.setOnClickListener(null);
        this.releaseView = null;
        this.developerView.setOnClickListener(null);
        this.developerView = null;
        this.debugView.setOnClickListener(null);
        this.debugView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.webTestSkipView.setOnClickListener(null);
        this.webTestSkipView = null;
    }
}
