// Stand-in for Android-PickerView 4.x OptionsPickerView (library not served by Maven Central): up to three
// independent option wheels; returnData() hands the selected indices to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final String[] labels;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, boolean[] cyclic, String[] labels) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.cyclic = cyclic;
        this.labels = labels;
    }

    /** Sets the items of the wheels; a null list leaves its wheel out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        wheels.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) {
                continue;
            }
            String[] shown = new String[lists[i].size()];
            for (int j = 0; j < shown.length; j++) {
                shown[j] = String.valueOf(lists[i].get(j)) + (labels[i] == null ? "" : labels[i]);
            }
            NumberPicker picker = addWheel(null, false);
            picker.setMinValue(0);
            picker.setMaxValue(shown.length - 1);
            picker.setDisplayedValues(shown);
            picker.setWrapSelectorWheel(cyclic[i]);
            pickers[i] = picker;
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(Math.max(pickers[i].getMinValue(), Math.min(options[i], pickers[i].getMaxValue())));
            }
        }
    }

    /** Reports the current wheel positions to the listener. */
    public void returnData() {
        if (listener != null) {
            // The view passed on is this stub's root layout. The library passes the view that was
            // clicked to confirm.
            listener.onOptionsSelect(value(0), value(1), value(2), root);
        }
    }

    private int value(int i) {
        return pickers[i] == null ? 0 : pickers[i].getValue();
    }
}
