/*
 * Full-screen picker that lays out a list of level entries in a four-column grid, highlights the
 * entry whose cat_id matches the passed-in selection, and reports the tapped entry's cat_id to a
 * listener. newInstance packs the list and the selection into arguments, onCreate unpacks them,
 * and onCreateView builds the grid from them. The listener must be set through setListener before
 * the user taps, because taps are ignored when there is none.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.BookCoursesLevelEntity;

import java.util.ArrayList;
import java.util.List;

public class AbcLevelDialog extends DialogFragment implements View.OnClickListener {

    public static final String LEVEL_KEY = "KEY_LEVEL";
    public static final String SELECT_KEY = "KEY_SELECT";

    @ViewInject(R.id.level_recyclerView)
    RecyclerView levelRecyclerView;
    @ViewInject(R.id.iv_exit)
    ImageView exitButton;

    private LevelAdapter adapter;
    private OnLevelSelectListener listener;
    private List<BookCoursesLevelEntity> levels;
    private Dialog dialog;
    /**
     * Holds a cat_id, not a list position; bindLevel compares each entry's cat_id against it.
     */
    private int selectedLevel = 0;

    /**
     * The list is stored as a Serializable, so BookCoursesLevelEntity must itself be serializable
     * for the bundle to hold it.
     */
    public static AbcLevelDialog newInstance(ArrayList<BookCoursesLevelEntity> entities, int selectedLevel) {
        AbcLevelDialog dialog = new AbcLevelDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LEVEL_KEY, entities);
        bundle.putInt(SELECT_KEY, selectedLevel);
        dialog.setArguments(bundle);
        return dialog;
    }


    public AbcLevelDialog() {
        levels = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialog);
        if (null != getArguments()) {
            // Replaces the empty list made in the constructor with the one taken from the
            // arguments.
            levels = (ArrayList<BookCoursesLevelEntity>) getArguments().getSerializable(LEVEL_KEY);
            selectedLevel = getArguments().getInt(SELECT_KEY, 0);
        } else {
            levels = new ArrayList<>();
            selectedLevel = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_abc_level, null);
        exitButton = view.findViewById(R.id.iv_exit);
        exitButton.setOnClickListener(this);

        levelRecyclerView = view.findViewById(R.id.level_recyclerView);
        setupRecyclerView();
        return view;
    }


    private void setupRecyclerView() {
        adapter = new LevelAdapter(levels);
        // Four cells per row, filled row by row: for example, ten levels take three rows, and the
        // last row holds two.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        levelRecyclerView.setLayoutManager(layoutManager);
        levelRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Reports the entry's cat_id, not its position; position indexes levels, which
                    // is the same list the adapter was given. Without a listener the tap neither
                    // reports anything nor closes the dialog.
                    listener.onLevelSelected(levels.get(position).cat_id);
                    dismissAllowingStateLoss();
                }
            }
        });

    }

    /**
     * Raw BaseQuickAdapter, so convert receives Object and casts each item back to
     * BookCoursesLevelEntity.
     */
    private class LevelAdapter extends BaseQuickAdapter {

        public LevelAdapter(@Nullable List<BookCoursesLevelEntity> data) {
            super(R.layout.dialog_abc_level_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindLevel(helper, (BookCoursesLevelEntity) item);
        }

        protected void bindLevel(BaseViewHolder helper, BookCoursesLevelEntity level) {
            helper.setText(R.id.tv_lv, level.cat_name);
            // Both branches set the state explicitly because recycled item views keep their
            // previous selected flag.
            if (level.cat_id == selectedLevel) {
                helper.getView(R.id.tv_lv).setSelected(true);
            } else {
                helper.getView(R.id.tv_lv).setSelected(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_exit) {
            dismissAllowingStateLoss();
        }
    }

    public void setListener(OnLevelSelectListener listener) {
        this.listener = listener;
    }

    public interface OnLevelSelectListener {
        void onLevelSelected(int level);
    }
}
