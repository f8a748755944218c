// Stand-in for Android-PickerView 4.x OnTimeSelectChangeListener (library not served by Maven Central): the date as
// the wheels turn.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
