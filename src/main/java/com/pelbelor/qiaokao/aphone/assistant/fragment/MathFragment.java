/*
 * Shows the books of one subject as a horizontal list, with the selected book's content sections,
 * a page index and a catalog. onActivityCreated reads the subject from the arguments and requests
 * its books. showExams selects the first book, restores the question guid last chosen for it from
 * prefs, and requests its content. showContent fills the content and index lists and then requests
 * the catalog. showCatalog publishes the catalog items to an activity-scoped ListenInfoViewModel
 * and sets the catalog, listen, answer and ebook buttons from the selected book's flags. Clicking
 * another book repeats the content-then-catalog chain. Index and catalog picks scroll the content
 * list to a matching section.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ReadBookCampaignActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ContentIndexAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ExaminationAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ModuleQuestionAdapter;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CatalogDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExam;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.GuidItem;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ExamViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ListenInfoViewModel;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.MenuItemUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;

import java.util.ArrayList;
import java.util.List;

public class MathFragment extends BaseRefreshFragment {
    @BindView(R.id.rc_examination)
    RecyclerView rcExamination;
    @BindView(R.id.rc_index)
    RecyclerView rcIndex;
    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    /**
     * Holds the binding from onCreateView. onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.img_listen)
    ImageView imgListen;
    @BindView(R.id.view_function_listen_and_catalog)
    LinearLayout viewFunctionListenAndCatalog;

    /**
     * Read from the "KEY_FIRST" argument. Its subject field selects the books to request.
     */
    private RspSubject rspSubject;
    private ExamViewModel viewModel;
    /**
     * Scoped to the activity, so anything else using the same activity's ListenInfoViewModel
     * receives the catalog items this fragment sets.
     */
    private ListenInfoViewModel sharedViewModel;
    private ExaminationAdapter examAdapter;
    private ContentIndexAdapter indexAdapter;
    private ModuleQuestionAdapter contentAdapter;

    /**
     * Built from the selected book's catalog. It stays null while that catalog has one entry or
     * none.
     */
    private List<MultiItemEntity> catalogItems;
    @BindView(R.id.img_catalog)
    ImageView imgCatalog;
    @BindView(R.id.img_book_answer)
    ImageView imgBookAnswer;
    @BindView(R.id.img_book_ebook)
    ImageView imgBookEBook;

    public static MathFragment newInstance(RspSubject subject) {
        MathFragment fragment = new MathFragment();
        Bundle bundle = new Bundle();
        // onActivityCreated reads this key without a null check on the arguments, so instances are
        // created through this factory.
        bundle.putParcelable("KEY_FIRST", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_math_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rspSubject = getArguments().getParcelable("KEY_FIRST");
        viewModel = ViewModelProviders.of(this).get(ExamViewModel.class);
        sharedViewModel = ViewModelProviders.of(getActivity()).get(ListenInfoViewModel.class); // 加载activity的Model
        // The views, adapters and observers must exist before the first request, because its
        // results are handled by them.
        setUpViews();
        requestExaminations();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        if (sharedViewModel != null) {
            // Pushes this fragment's catalog again on every show, so the activity's model holds
            // the visible subject's catalog. The items are null unless the selected book's catalog
            // has more than one entry.
            sharedViewModel.setItems(catalogItems); // 随时更新
        }
    }

    /**
     * initExamList must run before initContentList, which reads the exam adapter's selection. The
     * catalog button starts out visible while loading, and showCatalog hides it later when there
     * is no catalog.
     */
    private void setUpViews() {
        initExamList();
        initIndexList();
        initContentList();
        observeViewModel();
        initLoadingLayout();
        showLoadingLayout();
        imgCatalog.setVisibility(View.VISIBLE);
    }

    private void observeViewModel() {
        viewModel.getExaminations().observe(getViewLifecycleOwner(), this::onExamListLoaded);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onLoadError);
        // The content and catalog results are observed as public fields of the view model rather
        // than through getters.
        viewModel.subjectFirstItems.observe(getViewLifecycleOwner(), this::onContentLoaded);
        viewModel.catalogs.observe(getViewLifecycleOwner(), this::onCatalogLoaded);
    }

    private void onExamListLoaded(List rspExaminations) {
        showExams(rspExaminations);
    }

    private void onLoadError(Resource data) {
        onExamError(data);
    }

    private void onContentLoaded(List<SubjectFirstItem> subjectItems) {
        showContent(subjectItems);
    }

    private void onCatalogLoaded(List<CatalogEntity> catalogs) {
        showCatalog(catalogs);
    }

    private void showContent(List<SubjectFirstItem> subjectFirstItems) {
        // expandAll opens every section so its sub items show right after loading.
        contentAdapter.setNewData(buildContentItems(subjectFirstItems));
        contentAdapter.expandAll();
        // The catalog is requested only after content arrives, so showCatalog always follows the
        // content for the same selected book. The id comes from the adapter's selection, which is
        // set before each content request.
        requestCatalogs(examAdapter.getSelectedExamination().learning_res_id);
        // A null or empty list leaves only the index cleared and shows the shared empty view.
        if (subjectFirstItems == null || subjectFirstItems.size() == 0) {
            contentAdapter.setEmptyView(emptyView);
        }
    }

    private void showCatalog(List<CatalogEntity> catalogs) {
        // At least two entries count as a catalog. A single-entry list, for example, sets the
        // items to null and hides the catalog button.
        if (catalogs != null && catalogs.size() > 1) { // 有目录
            catalogItems = MenuItemUtils.buildCatalogItems(catalogs);
            sharedViewModel.setItems(catalogItems);
            imgCatalog.setVisibility(View.VISIBLE);
        } else {
            catalogItems = null;
            sharedViewModel.setItems(catalogItems);
            if (imgCatalog.getVisibility() != View.GONE) {
                imgCatalog.setVisibility(View.GONE);
            }
        }
        // Each flag shows its button only when it equals 1. Any other value hides the button.
        showListenState(examAdapter.getSelectedExamination().enable_listen);
        if (examAdapter.getSelectedExamination().enable_answer == 1) {
            imgBookAnswer.setVisibility(View.VISIBLE);
        } else {
            imgBookAnswer.setVisibility(View.GONE);
        }
        if (examAdapter.getSelectedExamination().enable_ebook == 1) {
            imgBookEBook.setVisibility(View.VISIBLE);
        } else {
            imgBookEBook.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the loading started for a book: it dismisses the dialog from onExamClick, hides the
     * loading layout, and shows the function bar that onExamClick hid.
     */
    private void showListenState(int enableListen) {
        dismissLoading();
        hideLoadingLayout();
        if (enableListen == 1) {
            imgListen.setVisibility(View.VISIBLE);
        } else {
            if (imgListen.getVisibility() != View.GONE) {
                imgListen.setVisibility(View.GONE);
            }
        }
        viewFunctionListenAndCatalog.setVisibility(View.VISIBLE);
    }


    /**
     * A null or empty list shows the empty layout. Otherwise the first book is selected before
     * setNewData, so the list draws with its highlight. The saved guid is keyed by the book id as
     * a string; for example, learning_res_id 42 reads key "42".
     */
    private void showExams(List<RspExamination> rspExaminations) {
        if (rspExaminations == null || rspExaminations.size() == 0) {
            hideLoadingLayout();
            showEmptyLayout();
        } else {
            examAdapter.setSelectedExamination(rspExaminations.get(0));
            examAdapter.setNewData(rspExaminations);
            // ---------抓取最后一次选中的试题id
            if (rspExaminations.size() > 0) {
                contentAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(),
                        String.valueOf(examAdapter.getSelectedExamination().learning_res_id)));
                requestExamContent(rspExaminations.get(0).learning_res_id);
            }
        }
    }

    private void onExamError(Resource<String> errorDomainList) {
        dismissLoading();
        showError(errorDomainList);
        showErrorLayout();
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        requestExaminations();
    }

    private void requestExaminations() {
        // Asks for page 0 with a page size of 200, in a single request.
        ReqExam req = new ReqExam();
        req.agency_id = 1;
        req.type = 0;
        req.subject = rspSubject.subject;
        req.page_no = 0;
        req.page_size = 200;
        req.op_path = "exercisebook.book.getbooklistbysubjectandtype";
        viewModel.loadExamination(req);
    }

    private void requestExamContent(int learning_res_id) {
        ReqExamContent req = new ReqExamContent();
        req.learning_res_id = learning_res_id;
        viewModel.loadSubjectFirstItems(req);
    }

    private void requestCatalogs(int learning_res_id) {
        ReqExamContent req = new ReqExamContent();
        req.learning_res_id = learning_res_id;
        viewModel.loadCatalogs(req);
    }

    //-------------场-------------------//

    private void initExamList() {
        examAdapter = new ExaminationAdapter(R.layout.assistant_math_fragment_exam_item);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The book list scrolls horizontally.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcExamination.setLayoutManager(manager);
        rcExamination.setAdapter(examAdapter);
        examAdapter.setOnItemClickListener((adapter, view, position) -> onExamClick(adapter, view, position));
    }

    private void onExamClick(BaseQuickAdapter adapter, View view, int position) {
        RspExamination selectedExam = examAdapter.getItem(position);
        // Clicking the book that is already selected does nothing, which avoids a reload.
        if (examAdapter.getSelectedExamination().learning_res_id == selectedExam.learning_res_id) {
            return;
        }
        examAdapter.setSelectedExamination(selectedExam);
        examAdapter.notifyDataSetChanged();
        showDefaultLoading();
        // Hidden until showCatalog shows it again for the new book.
        viewFunctionListenAndCatalog.setVisibility(View.INVISIBLE);
        contentAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(),
                String.valueOf(examAdapter.getSelectedExamination().learning_res_id)));
        requestExamContent(selectedExam.learning_res_id);
    }


    //---- 索引------------//

    private void initIndexList() {
        indexAdapter = new ContentIndexAdapter(R.layout.assistant_math_fragment_content_item_index);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcIndex.setLayoutManager(manager);
        rcIndex.setAdapter(indexAdapter);
        indexAdapter.setOnItemClickListener((adapter, view, position) -> onIndexClick(adapter, view, position));
    }

    private void onIndexClick(BaseQuickAdapter adapter, View view, int position) {
        // Maps the tapped page code to a position in the content list.
        scrollToPosition(indexOfPageCode(indexAdapter.getItem(position).index));
    }

    /**
     * Scans the content data for group rows (type 1) whose page_code matches. With no match it
     * returns 0, which scrolls to the top. For example, group rows with page codes 3 and 5 at
     * positions 0 and 4 give 4 for page code 5.
     */
    private int indexOfPageCode(int pageCode) {
        List<MultiItemEntity> items = contentAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity item = items.get(i);
            if (item.getItemType() == 1 && ((SubjectFirstItem) item).page_code == pageCode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Like indexOfPageCode, but it matches the group id and returns -1 on no match, which
     * scrollToPosition ignores.
     */
    private int indexOfItemId(int id) {
        List<MultiItemEntity> items = contentAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity item = items.get(i);
            if (item.getItemType() == 1 && ((SubjectFirstItem) item).id == id) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToPosition(int index) {
        // Negative positions are ignored.
        if (index < 0) return;
        rcContent.scrollToPosition(index);
    }

    //-------------内容-------------------//
    private void initContentList() {
        // Inflated against the list's parent for layout parameters but not attached. showContent
        // installs it when there is no content.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) rcContent.getParent(), false);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(manager);


        // Starts with no data. showContent fills it.
        contentAdapter = new ModuleQuestionAdapter(null);
        // The saved guid is restored here only if a book is already selected.
        if (examAdapter.getSelectedExamination() != null) {
            contentAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(),
                    String.valueOf(examAdapter.getSelectedExamination().learning_res_id)));
        }
        rcContent.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener((adapter, view, position) -> toggleGroup(adapter, view, position));
        contentAdapter.setItemChildClickListener(item -> onGuidItemClick(item));
    }

    /**
     * Only group rows (type 1) toggle. The position is shifted by the header count because expand
     * and collapse take adapter positions, which count header rows.
     */
    private static void toggleGroup(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MultiItemEntity && ((MultiItemEntity) item).getItemType() == 1) {
            if (((SubjectFirstItem) item).isExpanded()) {
                adapter.collapse(position + adapter.getHeaderLayoutCount());
            } else {
                adapter.expand(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    private void onGuidItemClick(GuidItem item) {
        // Stores the guid only when it changes, keyed by the selected book's id, and then redraws
        // the highlight. The video screen opens on every click.
        if (!item.ques_guid.equals(contentAdapter.getSelectedGuid())) {
            PrefsUtil.putString(BaseApplication.get(),
                    String.valueOf(examAdapter.getSelectedExamination().learning_res_id),
                    item.ques_guid);
            contentAdapter.setSelectedGuid(item.ques_guid);
            contentAdapter.notifyDataSetChanged();
        }
        VideoPlayActivity.startWithGuid(getContext(), item.ques_guid);
    }

    /**
     * Each section's part_list becomes its sub items, so expanding shows them. Sections with a
     * positive page_code also add an index entry, in content order, and the index adapter is
     * refilled as a side effect. Null input gives empty lists. For example, page codes 0, 2 and 7
     * give index entries 2 and 7.
     */
    private List<MultiItemEntity> buildContentItems(List<SubjectFirstItem> subjectItems) {
        List<MultiItemEntity> items = new ArrayList<>();
        List<ContentIndex> indexList = new ArrayList<>();
        for (int i = 0; subjectItems != null && i < subjectItems.size(); i++) {
            SubjectFirstItem item = subjectItems.get(i);
            item.setSubItems(item.part_list);
            if (item.page_code > 0) {
                indexList.add(new ContentIndex(item.page_code));
            }
            items.add(item);
        }
        indexAdapter.setNewData(indexList);
        return items;
    }

    @OnClick({R.id.img_catalog, R.id.img_listen, R.id.img_book_answer, R.id.img_book_ebook})
    public void onViewClicked(View view) {
        // The catalog dialog is built from the selected book. Its pick returns to
        // onCatalogItemSelected.
        if (view.getId() == R.id.img_catalog) {
            CatalogDialog dialog = CatalogDialog.newInstance(examAdapter.getSelectedExamination());
            dialog.setItemClickListener((entity, d) -> onCatalogItemSelected(entity, d));
            dialog.showDialog(getChildFragmentManager());
        } else if (view.getId() == R.id.img_listen) {
            ReadBookCampaignActivity.start(getContext(), examAdapter.getSelectedExamination().book_id, examAdapter.getSelectedExamination().name);
        } else if (view.getId() == R.id.img_book_answer) {
            RspExamination rspExamination = examAdapter.getSelectedExamination();
            WebRouter.openBookAnswerPreview(getActivity(), rspExamination.learning_res_id, rspExamination.name);
        } else if (view.getId() == R.id.img_book_ebook) {
            RspExamination rspExamination = examAdapter.getSelectedExamination();
            WebRouter.openEbookPreview(getActivity(), rspExamination.learning_res_id, rspExamination.name);
        }
    }

    private void onCatalogItemSelected(CatalogEntity item, DialogFragment d) {
        d.dismiss();
        // A positive page_code searches for the section one page lower; for example, page_code 8
        // looks for section page 7, and with no match the list scrolls to the top. Otherwise the
        // entry's id is searched, and no match leaves the list where it is.
        if (item.page_code > 0) {
            scrollToPosition(indexOfPageCode(item.page_code - 1));
        } else {
            scrollToPosition(indexOfItemId(item.id));
        }
    }

}
