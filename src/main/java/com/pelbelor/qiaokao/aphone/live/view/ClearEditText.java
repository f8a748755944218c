/*
 * An input field that shows a clear icon at its right end while it holds text, and an optional
 * placeholder icon when it is empty; a tap on the icon area clears the text. During construction
 * the view registers itself as its own TextWatcher and focus listener. The overridden registration
 * methods keep it registered and store one outside watcher and one outside listener instead. Each
 * callback first updates the icon and then forwards to that stored listener.
 * updateCompoundDrawable is the single place that sets the end drawable and its padding.
 */
package com.pelbelor.qiaokao.aphone.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.qiaokao.aphone.R;

import zhl.common.utils.DisplayUtils;

/**
 * 功能描述：一个带有清除按钮的输入框，或者说加强版的输入框
 *
 * 1，当输入框不为空的时候，右边显示清除按钮
 *
 * 2，当输入框获得焦点的时候，右边显示清除按钮或者默认图标
 *
 * 3，当输入框失去焦点的时候，右边显示空白或者默认图标
 *
 */
public class ClearEditText extends AppCompatEditText
        implements TextWatcher, View.OnFocusChangeListener {

    //清除按钮图标
    private Drawable clearIcon;
    //空内容的时候显示的图标
    private Drawable emptyStateIcon;
    /**
     * Holds at most one outside focus listener; a later registration replaces it.
     */
    private OnFocusChangeListener userFocusListener;
    /**
     * Holds at most one outside text watcher; a later registration replaces it.
     */
    private TextWatcher userTextWatcher;

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ClearEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    /**
     * Reads styleable index 1 as a custom clear icon and index 0 as the empty-state icon. The
     * built-in clear drawable is used unless index 1 is set. Without an empty-state icon, the
     * field starts with no end drawable, because a visible value of false passes null.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
                attrs, R.styleable.ClearEditText, defStyleAttr, 0);

        // 在右边显示的删除按钮
        Drawable customOnEdit = typedArray.getDrawable(1);

        //在空内容的时候右边显示的图标
        emptyStateIcon = typedArray.getDrawable(0);
        // The TypedArray is recycled only after both drawables have been read from it.
        typedArray.recycle();

        clearIcon = getResources().getDrawable(R.drawable.edite_text_clear_icon);
        if (customOnEdit != null) {
            clearIcon = customOnEdit;
        }

        // setCompoundDrawables draws with the bounds exactly as given, so without setBounds the
        // icon would have zero size and not appear.
        clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
        if (emptyStateIcon != null) {
            emptyStateIcon.setBounds(0, 0, emptyStateIcon.getMinimumWidth(), emptyStateIcon.getMinimumHeight());
            updateCompoundDrawable(true, emptyStateIcon);
        } else {
            updateCompoundDrawable(false, clearIcon);
        }

        // Both calls pass this, and the overrides below rely on that to register the view itself
        // with the superclass.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Only this is handed to the superclass. Any other non-null watcher replaces the stored one
     * rather than being added, so at most one outside watcher is called, and a null watcher is
     * ignored.
     */
    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        // 自身只注册一次，外部监听由自身转发
        if(textWatcher == this) {
            super.addTextChangedListener(this);
        }
        if(textWatcher != null && textWatcher != this) {
            userTextWatcher = textWatcher;
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Always registers the view itself with the superclass, so an outside listener can never
        // displace the icon logic. A null listener keeps the previously stored one.
        super.setOnFocusChangeListener(this);
        if(listener != null && listener != this) {
            userFocusListener = listener;
        }
    }

    // TextWatcher interface

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the clear icon while there is text. When the text is empty it shows the
        // empty-state icon, and if that icon is null, updateCompoundDrawable removes all compound
        // drawables.
        if (s.length() > 0) {
            updateCompoundDrawable(true, clearIcon);
        } else {
            updateCompoundDrawable(true, emptyStateIcon);
        }

        if(userTextWatcher != null) {
            userTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(userTextWatcher != null) {
            userTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(userTextWatcher != null) {
            userTextWatcher.afterTextChanged(s);
        }

    }

    //focus change interface

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty field shows the empty-state icon whether it has focus or not. A field with text
        // shows the clear icon only while focused and hides it when focus leaves.
        if (hasFocus) {
            if (getText().length() > 0) {
                updateCompoundDrawable(true, clearIcon);
            } else {
                updateCompoundDrawable(true, emptyStateIcon);
            }
        } else {
            if (getText().length() > 0) {
                updateCompoundDrawable(false, clearIcon);
            }else{
                updateCompoundDrawable(true, emptyStateIcon);
            }
        }

        if(userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Replaces all four compound drawables, always clearing the left, top and bottom ones. The
     * padding is set as 5 dp converted to pixels.
     */
    protected void updateCompoundDrawable(boolean visible, Drawable drawable) {
        if (drawable != null) {
            Drawable ret = visible ? drawable : null;
            setCompoundDrawables(null, null, ret, null);
            // 设置右侧图标和文字的距离
            setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 5.0F));
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Index 2 is the right drawable, in the order left, top, right, bottom. When it is absent,
     * touches are not checked for a clear.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone lies between the right padding and the clear icon's intrinsic width.
            // For example, with a width of 300, a right padding of 20 and an icon 40 wide, it
            // clears when 240 < x < 280. The width used is always clearIcon's, even while the
            // empty-state icon is shown.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }

        // The event still goes to the superclass after a clear, so focus and cursor handling
        // continue as usual.
        return super.onTouchEvent(event);
    }
}
