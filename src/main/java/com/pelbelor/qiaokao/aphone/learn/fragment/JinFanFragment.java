package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One page of the synonym/antonym dialog: the words of the list, shown as one line.
 */
public class JinFanFragment extends WordFragment {

    public static JinFanFragment newInstance(ArrayList<String> words) {
        JinFanFragment fragment = new JinFanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FIRST", TextUtils.join("  ", words));
        fragment.setArguments(bundle);
        return fragment;
    }
}
