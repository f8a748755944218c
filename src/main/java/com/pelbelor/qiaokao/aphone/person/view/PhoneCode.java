/*
 * Four-slot verification code input built on a hidden EditText. Each text change is moved into the
 * codes list and the field is cleared, while a delete key press removes the last entry. Both paths
 * end in refreshCodeViews, which redraws the four digit TextViews, moves the highlighted underline
 * and tells the listener whether all four entries are present. clearCode resets the list the same
 * way, and showKeyboard opens the soft keyboard on the hidden field.
 */
package com.pelbelor.qiaokao.aphone.person.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout {


    private EditText codeInput;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private TextView codeText4;
    private View indicator1;
    private View indicator2;
    private View indicator3;
    private View indicator4;
    private Context context;
    /**
     * Entered text in order, at most four entries; an entry is whatever the field held after one
     * change, so a pasted "1234" becomes a single entry.
     */
    private List<String> codes = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private OnInputListener inputListener;

    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        // initViews must run before initListeners, which attaches listeners to the codeInput that
        // initViews looks up.
        initViews();
        initListeners();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflates the layout with this view as parent, so the slots and the hidden field become
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        codeText1 = (TextView) view.findViewById(R.id.tv_code1);
        codeText2 = (TextView) view.findViewById(R.id.tv_code2);
        codeText3 = (TextView) view.findViewById(R.id.tv_code3);
        codeText4 = (TextView) view.findViewById(R.id.tv_code4);
        indicator1 = view.findViewById(R.id.v1);
        indicator2 = view.findViewById(R.id.v2);
        indicator3 = view.findViewById(R.id.v3);
        indicator4 = view.findViewById(R.id.v4);
        codeInput = (EditText) view.findViewById(R.id.et_code);
    }

    private void initListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    //置空输入框
                    codeInput.setText("");
                    // With four entries already present, further input is dropped, though the
                    // field has still been emptied.
                    if (codes.size() < 4) {
                        codes.add(s.toString());
                        refreshCodeViews();
                    }
                }
            }
        });
        codeInput.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
    }

    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Handles only the key-down of delete, so one press removes one entry; with nothing
        // entered it returns false and the EditText treats the key as usual.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
            codes.remove(codes.size() - 1);
            refreshCodeViews();
            return true;
        }
        return false;
    }

    public void clearCode() {
        codes.clear();
        refreshCodeViews();
    }

    private void refreshCodeViews() {
        String text1 = codes.size() >= 1 ? codes.get(0) : "";
        String text2 = codes.size() >= 2 ? codes.get(1) : "";
        String text3 = codes.size() >= 3 ? codes.get(2) : "";
        String text4 = codes.size() >= 4 ? codes.get(3) : "";
        codeText1.setText(text1);
        codeText2.setText(text2);
        codeText3.setText(text3);
        codeText4.setText(text4);
        refreshIndicators();
        notifyInputListener();
    }

    private void refreshIndicators() {
        indicator1.setBackgroundResource(R.drawable.person_code_shape_normal);
        indicator2.setBackgroundResource(R.drawable.person_code_shape_normal);
        indicator3.setBackgroundResource(R.drawable.person_code_shape_normal);
        indicator4.setBackgroundResource(R.drawable.person_code_shape_normal);

        // Highlights the slot after the last entry: with 0, 1 or 2 entries that is slot 1, 2 or 3;
        // with 3 or 4 entries it stays on slot 4.
        if (codes.size() == 0) {
            indicator1.setBackgroundResource(R.drawable.person_code_shape_selected);
        }
        if (codes.size() == 1) {
            indicator2.setBackgroundResource(R.drawable.person_code_shape_selected);
        }
        if (codes.size() == 2) {
            indicator3.setBackgroundResource(R.drawable.person_code_shape_selected);
        }
        if (codes.size() >= 3) {
            indicator4.setBackgroundResource(R.drawable.person_code_shape_selected);
        }
    }

    private void notifyInputListener() {
        if (inputListener == null) {
            return;
        }
        // Runs on every refresh, including clearCode, so the listener hears onCodeIncomplete after
        // each deletion or reset, and onCodeComplete with the joined entries once the fourth
        // arrives.
        if (codes.size() == 4) {
            inputListener.onCodeComplete(getPhoneCode());
        } else {
            inputListener.onCodeIncomplete();
        }
    }

    public void showKeyboard() {
        if (inputMethodManager != null && codeInput != null) {
            // Asks for the keyboard 200 ms later on the UI thread; if the input manager or the
            // field is missing, nothing is scheduled.
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeInput, 0);
                }
            }, 200);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        inputListener = onInputListener;
    }

    /**
     * Concatenates the entries in order: with "1", "2", "3" it returns "123", and with none a
     * zero-length string.
     */
    public String getPhoneCode() {
        StringBuilder result = new StringBuilder();
        for (String code : codes) {
            result.append(code);
        }
        return result.toString();
    }

    public interface OnInputListener {
        void onCodeComplete(String code);

        void onCodeIncomplete();
    }

}
