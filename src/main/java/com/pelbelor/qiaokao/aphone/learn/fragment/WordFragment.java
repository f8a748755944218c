package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;

import zhl.common.base.BaseFragment;

/**
 * Shows one word passed in through the fragment arguments in a single text view. newInstance
 * stores the word under "KEY_FIRST". onActivityCreated, which runs after onCreateView has bound
 * tvWord, reads it back and sets it.
 */
public class WordFragment extends BaseFragment {
    @BindView(R.id.tv_word)
    TextView tvWord;

    Unbinder unbinder;

    public static WordFragment newInstance(String word) {
        WordFragment fragment = new WordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FIRST", word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_word_jinfan_layout, container, false);
        // The binding is kept so onDestroyView can clear tvWord; calling unbind twice throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null word from the arguments reaches setText as is.
        tvWord.setText(getArguments().getString("KEY_FIRST"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
