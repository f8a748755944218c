package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.ocr.sdk.OCR;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ZhlWebViewBridge;
import com.pelbelor.ui.webview.ComWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Job 20: photo search: a picture of a question is cropped and sent to text recognition (not available here unless a
 * test gives its text); the recognised question and its uploaded picture open the answer page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
        System.setProperty("zhl.ocr.url", AssistantJobs.server.url());
    }

    @Test
    public void aPickedQuestionPictureIsCroppedRecognisedAndOpensTheAnswerPage() throws IOException {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TakePhotoActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();

        // the question is picked from the gallery instead of taken with the camera
        photo.findViewById(R.id.img_take_picture).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        File picture = new File(photo.getCacheDir(), "question.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap question = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            question.eraseColor(Color.RED);
            question.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.cropImageView)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        int pixel = shown.getPixel(150, 100); // red, as near as the screen's JPEG re-encoding keeps it
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        shadowOf(Looper.getMainLooper()).idle(); // the screen's click listeners take one click at a time
        photo.findViewById(R.id.img_crop_confirm).performClick();
        waitUntil(() -> toasted("text recognition service not available"));

        // tried again, recognition reads the question: the picture is uploaded and the answer page opens with both
        OCR.setNextText("1+1=?");
        shadowOf(Looper.getMainLooper()).idle();
        photo.findViewById(R.id.img_crop_confirm).performClick();
        waitUntil(photo::isFinishing);
        Intent answers = shadowOf(photo).getNextStartedActivity();
        WebEntity page = answers.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertTrue(page.url.endsWith("views/pages/new/takePhotoError.html?sourceType=2"));
        assertTrue(page.errorNote.url.startsWith(AssistantJobs.server.url() + "/files/upload/"));

        // the page asks the app for the search (window.zhlWebView.requestErrorNoteInfo) and gets the question's text
        ComPracticeActivity answerPage = Robolectric.buildActivity(ComPracticeActivity.class, answers).setup().get();
        WebView web = (WebView) ((ComWebView) answerPage.findViewById(R.id.web_view)).getView();
        ((ZhlWebViewBridge) shadowOf(web).getJavascriptInterface("zhlWebView")).requestErrorNoteInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:receiveErrorNoteResult(\"1%2B1%3D%3F\",\"http"));
    }
}
