/*
 * Shows a live's viewer count and its students in a bottom sheet, one page at a time. newInstance
 * puts the live and subject ids into the arguments, and bindView reads them back, sets up the list
 * and loads the first page. A scroll listener asks for the next page each time the list can no
 * longer scroll down. loadPage lets only one request run at a time and stops for good once a short
 * page shows that the list has ended.
 */
package com.pelbelor.qiaokao.aphone.live.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.live.adpter.LiveFansListAdapter;
import com.pelbelor.qiaokao.aphone.live.entity.LiveStudentsListEntity;
import com.pelbelor.qiaokao.aphone.live.request.StudentAvatarListRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * The audience of a video live: the count and the students, a page of 20 at a time as the list
 * reaches its end.
 */
public class FansListDialog extends BaseBottomSheetDialog {

    private int liveId;
    private int subjectId;
    /**
     * The next page to ask for; it advances only after a successful reply, so a failure asks for
     * the same page again.
     */
    private int pageNo = 1;
    private boolean loading;
    /**
     * Becomes false when a page brings no list or fewer than 20 students; after that loadPage does
     * nothing.
     */
    private boolean hasMore = true;
    private LiveFansListAdapter adapter;
    private TextView countView;

    public static FansListDialog newInstance(int liveId, int subjectId) {
        FansListDialog dialog = new FansListDialog();
        Bundle args = new Bundle();
        // These keys must match those bindView reads.
        args.putInt("KEY_FIRST", liveId);
        args.putInt("KEY_SECOND", subjectId);
        dialog.setArguments(args);
        dialog.setShowBottom(true);
        dialog.setHeight(400);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fans_list;
    }

    @Override
    public void bindView(ViewHolder holder, BaseBottomSheetDialog dialog) {
        liveId = getArguments().getInt("KEY_FIRST");
        subjectId = getArguments().getInt("KEY_SECOND");
        countView = holder.findView(R.id.tv_count);
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveFansListAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This fires on every scroll event at the bottom; the guards in loadPage keep
                // repeated calls down to one request.
                if (!view.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        // A call while a request is running, or after the last page, is ignored.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        requestSilently(StudentAvatarListRequest.createStudentAvatarList(liveId, pageNo, subjectId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // loading is cleared before the success check, so a refused reply still lets later
                // scrolls try again.
                loading = false;
                if (!response.isSuccess()) {
                    showToast(response.getMessage());
                    return;
                }
                LiveStudentsListEntity entity = (LiveStudentsListEntity) response.getData();
                // The count is refreshed from every page, not only the first.
                countView.setText(String.valueOf(entity.viewer_count));
                // For example, a page of 20 rows keeps hasMore true and the next page is 2; a page
                // of 7 rows is added, and paging stops.
                if (entity.student_info_list == null || entity.student_info_list.size() < 20) {
                    hasMore = false;
                }
                if (entity.student_info_list != null) {
                    adapter.addData(entity.student_info_list);
                }
                pageNo++;
            }

            @Override
            public void onFailure(Request request, String msg) {
                loading = false;
                showToast(msg);
            }
        });
    }
}
