// Stand-in for Android-PickerView 4.x CustomListener (library not served by Maven Central): binds a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
