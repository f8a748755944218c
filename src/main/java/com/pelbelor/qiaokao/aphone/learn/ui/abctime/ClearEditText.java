/*
 * Shows a clear icon at the right end of the field while it has focus and holds text. Releasing a
 * touch over that icon empties the field. The view listens to its own focus and text changes to
 * show or hide the icon, and passes length changes and edits on to an optional TextChangeListener.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.qiaokao.aphone.R;

public class ClearEditText extends AppCompatEditText implements
        TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    private TextChangeListener textListener;

    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right compound drawable set in XML is used as the icon; otherwise the edit_close
        // resource is loaded. Bounds are set by hand because setCompoundDrawables draws each
        // drawable with the bounds it already has.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edit_close);
        }

        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        // The icon starts hidden and only appears through onFocusChange or onTextChanged.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable slot is non-null only while the icon is shown, so a hidden icon
            // cannot clear the text.
            if (getCompoundDrawables()[2] != null) {

                // 点击位置落在右侧清除图标区域内
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        &&
                        (event.getX() < ((getWidth() - getPaddingRight())));

                // The test spans from where the right padding plus drawable begins to where the
                // plain right padding begins, which is the drawable's horizontal extent; the
                // vertical position is not checked. Clearing the text fires onTextChanged, which
                // hides the icon again.
                if (isInnerWidth) {
                    setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * The left, top and bottom drawables are passed back unchanged, so only the right slot
     * toggles.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused neither shows the icon nor reports a length.
        // afterTextChanged still reports every edit.
        if (focused) {
            setClearIconVisible(s.length() > 0);
            if (textListener != null) {
                textListener.onLengthChanged(s.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textListener != null) {
            textListener.onTextEdited(s);
        }
    }

    public void setTextChangedListener(TextChangeListener textListener) {
        this.textListener = textListener;
    }


    public interface TextChangeListener {
        void onLengthChanged(int length);

        void onTextEdited(Editable s);
    }
}
