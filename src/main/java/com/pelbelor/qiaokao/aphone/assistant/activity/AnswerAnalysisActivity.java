/*
 * Shows the answer for a photographed question. The image path arrives in an ImageAnalysis extra,
 * an OCR access token is fetched over HTTP, and the OCR SDK turns the image into text. That text
 * goes to PhotoSearchViewModel, whose LiveData result drives the answer view or the no-data view.
 * The steps run as a callback chain started at the end of onCreate. photoSearch holds the last
 * answer shown, for the video buttons, and accessToken is shared with the REST OCR path.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestBody;
import com.android.volley.toolbox.BodyStringRequest;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.gson.Gson;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ImageAnalysis;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqPhotoSearch;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOcr;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspPhotoSearch;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.PhotoSearchViewModel;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ImageCompressUtil;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

import zhl.common.request.RequestSender;
import zhl.common.utils.Base64Encoder;
import zhl.common.utils.DensityUtil;

/**
 * @desc 答案解析
 */

public class AnswerAnalysisActivity extends QKBaseActivity {

    /**
     * Extra key used by start to pack the analysis and by restoreAnalysis to read it back.
     */
    private static final String KEY_FIRST = "KEY_FIRST";

    @BindView(R.id.img_subject)
    ImageView imgSubject;
    @BindView(R.id.view_no_data)
    LinearLayout viewNoData;
    @BindView(R.id.img_answer)
    ImageView imgAnswer;
    @BindView(R.id.btn_more_answer)
    TextView btnMoreAnswer;
    @BindView(R.id.more_answer)
    LinearLayout moreAnswer;
    @BindView(R.id.view_answer)
    LinearLayout viewAnswer;

    /**
     * recognizeText and requestGeneralBasicOcr read its imagePath directly, so it must be set
     * before the token callback runs.
     */
    private ImageAnalysis analysis;
    private PhotoSearchViewModel viewModel;
    /**
     * Set only by showAnswer; the play and more-answer clicks read its task and video ids.
     */
    private RspPhotoSearch photoSearch;
    BodyStringRequest ocrRequest = null;

    /**
     * Launch helper: the analysis travels as a Parcelable extra under KEY_FIRST.
     */
    public static void start(Context context, ImageAnalysis analysis) {
        Intent actHome = new Intent(context, AnswerAnalysisActivity.class);
        actHome.putExtra(KEY_FIRST, analysis);
        context.startActivity(actHome);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_answer_analysis_activity);
        setTitleText("答案解析");
        // Views must be bound before the observers and showSubjectImage below touch the bound fields.
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(PhotoSearchViewModel.class);
        bindViewModel(viewModel);

        observeViewModel();
        // This must run before showSubjectImage and before the token callback, both of which read
        // analysis.imagePath.
        restoreAnalysis(savedInstanceState);
        showSubjectImage();
        requestOcrToken();
    }

    private void restoreAnalysis(Bundle savedInstanceState) {
        // Saved state takes precedence over the launch intent. If the chosen bundle has no
        // KEY_FIRST entry, getParcelable yields null and the intent extra is read as the fallback.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            analysis = bundle.getParcelable(KEY_FIRST);
        }
        if (analysis == null) {
            analysis = getIntent().getParcelableExtra(KEY_FIRST);
        }
    }

    private void showSubjectImage() {
        if (imgSubject != null && analysis != null) {
            // decodeFile returns null for a path it cannot decode, which clears the image view.
            imgSubject.setImageBitmap(BitmapFactory.decodeFile(analysis.imagePath));
        }
    }

    // 获取OCR的access token
    private void requestOcrToken() {
        // The dialog shown here stays up through the token, OCR and search chain. Token failure,
        // OCR failure, empty text and a search result each dismiss it.
        showProgress();
        String url =
                "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY";
        ocrRequest = new BodyStringRequest(1, url,
                this::onTokenResponse, this::onTokenError);
        RequestSender.send(ocrRequest);
    }

    /**
     * OCR must be initialised with this token before recognizeText calls recognizeGeneral. A
     * missing key ends the chain here with the dialog dismissed.
     */
    private void onTokenResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            AccessToken accessToken = new AccessToken();
            accessToken.setAccessToken(object.getString("access_token"));
            accessToken.setExpiresIn(object.getInt("expires_in"));
            OCR.getInstance(getApplicationContext()).initWithToken(getApplicationContext(), accessToken);
            // Kept for the general_basic URL built in requestGeneralBasicOcr.
            this.accessToken = object.getString("access_token");
            recognizeText();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    private void onTokenError(VolleyError error) {
        dismissLoadingDialog();
        // A failed token request ends the chain before any OCR starts.
        showToast(error.getMessage());
    }

    /**
     * Raw token string for the general_basic query; it stays null until onTokenResponse succeeds.
     */
    String accessToken;

    private void requestGeneralBasicOcr() {
        String url =
                "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?access_token=" + accessToken;

        ocrRequest = new BodyStringRequest(1, url,
                new Response.Listener() {
                    @Override public void onResponse(Object o) {
                        handleResponse((String) o);
                    }



                    // Shows the raw response first, then the words of words_result joined with no
                    // separator. A missing words_result list leaves the builder empty, so no
                    // second toast appears.
                    public void handleResponse(String response) {
                        showToast(response);
                        RspOcr ocr=new Gson().fromJson(response,RspOcr.class);
                        StringBuilder builder=new StringBuilder();
                        if(ocr.words_result!=null){
                            for (RspOcr.RspOcrWord word:ocr.words_result){
                                builder.append(word.words);
                            }
                        }
                        if(!TextUtils.isEmpty(builder)){
                            showToast(builder.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }

        });
        RequestBody body=new RequestBody();
        Base64Encoder encoder = new Base64Encoder();
        try {
            // compressImage writes a compressed copy of analysis.imagePath to this fixed path,
            // with 1280 and 1280 as size arguments. The encoder then reads that copy, not the
            // original.
            File   imageFile = new File(DensityUtil.getRootPath()+"/zhljjqkstu/image/bdorc");
            ImageCompressUtil.compressImage(new File(analysis.imagePath).getAbsolutePath(), imageFile.getAbsolutePath(),
                    1280, 1280);
            encoder.load(imageFile);
            // The body is a single form field, image=<URL-encoded encoder output>, which matches
            // the form-urlencoded header added below.
            body.setContent((URLEncoder.encode("image", "UTF-8") + "=" +
                    URLEncoder.encode(new String(encoder.getBytes()), "UTF-8")).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        body.addHeader("Content-Type", "application/x-www-form-urlencoded");
        ocrRequest.setBody(body);
        RequestSender.send(ocrRequest);
    }

    private void recognizeText() {
        GeneralParams params = new GeneralParams();
        // Direction detection, vertex locations and small granularity are set on the request;
        // handleResult below reads only each word's text.
        params.setDetectDirection(true);
        params.setVertexesLocation(true);
        // 通用文字识别参数设置
        params.setRecognizeGranularity("small");
        // 设置图片参数
        params.setImageFile(new File(analysis.imagePath));
        OCR.getInstance(getApplicationContext()).recognizeGeneral(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                handleResult(result);
            }

            public void handleResult(GeneralResult result) {
                StringBuilder builder=new StringBuilder();
                // Words are joined with no separator, so the search text is one run of characters
                // in list order.
                for (WordSimple wordSimple : result.getWordList()) {
                    Word word = (Word)wordSimple;
                    builder.append(word.getWords());
                }
                // If no text was recognised, the chain ends here with the no-data view. Otherwise
                // the dialog stays up until the search result arrives.
                if(TextUtils.isEmpty(builder.toString())){
                    showNoData();
                    dismissLoadingDialog();
                    return;
                }
                searchByText(builder.toString());
            }

            @Override
            public void onError(OCRError error) {
                showToast(error.getMessage());
                dismissLoadingDialog();
            }


        });
    }

    private void observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so a result that arrives while it
        // is stopped is delivered once it becomes active again.
        viewModel.photoSearchResult.observe(this, search -> onSearchResult(search));
        viewModel.getResultLiveData().observe(this, resource -> onResource(resource));
    }

    private void onSearchResult(RspPhotoSearch search) {
        showSearch(search);
        dismissLoadingDialog();
    }

    private void onResource(Resource resource) {
        // Load errors are handed to the base class; this method does not dismiss the progress
        // dialog.
        onLoadError(resource);
    }

    private void showSearch(RspPhotoSearch search) {
        // A null search result is shown as the no-data view.
        if (search == null) {
            showNoData();
        } else {

            showAnswer(search);
        }
    }

    private void showNoData() {
        viewNoData.setVisibility(View.VISIBLE);
        viewAnswer.setVisibility(View.GONE);
    }

    private void showAnswer(RspPhotoSearch search) {
        photoSearch = search;
        viewNoData.setVisibility(View.GONE);
        // The more-answer row appears only when video_status is exactly 1.
        if (search.video_status == 1) {
            moreAnswer.setVisibility(View.VISIBLE);
        } else {
            moreAnswer.setVisibility(View.GONE);
        }
        viewAnswer.setVisibility(View.VISIBLE);
        ImageLoader.loadListImageSimple(imgAnswer, search.ques_url);
    }

    @OnClick({R.id.btn_take_again, R.id.img_play, R.id.btn_more_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_take_again:
                // finish removes this screen, so retaking a photo does not leave this answer page
                // in the back stack.
                TakePhotoActivity.start(this);
                finish();
                break;
            // Both video branches copy ids from photoSearch, so they expect an answer to have been
            // shown. The more-answer branch also passes ques_guid and type 1.
            case R.id.img_play:
                ReqVideoPlay play = new ReqVideoPlay();
                play.task_id = photoSearch.task_id;
                play.task_video_id = photoSearch.task_video_id;
                VideoPlayActivity.startAtIndex(this, play, 4
                );
                break;
            case R.id.btn_more_answer:
                play = new ReqVideoPlay();
                play.task_id = photoSearch.task_id;
                play.task_video_id = photoSearch.task_video_id;
                play.ques_guid = photoSearch.ques_guid;
                play.type = 1;
                VideoPlayActivity.startAtIndex(this, play, 4
                );
                break;
        }
    }

    private void searchByText(String text) {
        // content carries the joined OCR text; the result comes back through photoSearchResult to
        // onSearchResult.
        ReqPhotoSearch search = new ReqPhotoSearch();
        search.content = text;
        viewModel.searchPhoto(search);
    }
}
