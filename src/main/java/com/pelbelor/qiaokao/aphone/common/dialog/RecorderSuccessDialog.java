/*
 * Shows a full-screen-wide, top-anchored result dialog after a recording is scored, playing one of
 * two animated images depending on whether the score is below 70. Arguments set in newInstance are
 * read in onCreate, the dialog and its views are built once in onCreateDialog, and onInitialize
 * then calls updateScore to pick the image and score text. When the animation reaches its final
 * image the score is shown with a scale effect, and a delayed task dismisses the dialog once the
 * animation's measured duration has passed. Dismissal notifies the listener and detaches both
 * image controllers.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;

/**
 * 录音评测成功dialog
 */
public class RecorderSuccessDialog extends BaseDialogFragment {
    /**
     * Built on the first onCreateDialog call and returned as-is on later calls, so the layout and
     * listeners are set up only once per fragment instance.
     */
    private Dialog dialog;
    private View dialogView;

    /**
     * Optional callback for show and dismiss events; stays null unless setListener is called.
     */
    private RecorderSuccessListener listener;
    /**
     * 是否是口语跨屏模式
     */
    private boolean crossScreen;

    /**
     * These four views are filled by ViewUtils.inject in onCreateDialog and are null before that,
     * which is why every use checks them for null.
     */
    @ViewInject(R.id.sdv_success_low)
    SimpleDraweeView lowSuccessImage;
    @ViewInject(R.id.sdv_success_high)
    SimpleDraweeView highSuccessImage;
    @ViewInject(R.id.tv_score_low)
    TextView lowScoreText;
    @ViewInject(R.id.tv_score_high)
    TextView highScoreText;

    private static final String KEY_IS_CROSS_SCREEN = "KEY_IS_CROSS_SCREEN";
    private static final String KEY_SCORE = "KEY_SCORE";

    /**
     * 低于这个分数显示低分动画，否则显示高分动画
     */
    private static final int SCORE_THRESHOLD = 70;

    /**
     * Read from the arguments in onCreate and overwritten by each updateScore call; the
     * final-image callbacks read it when they display the number.
     */
    private int score;

    public RecorderSuccessDialog() {
        // Required empty public constructor
    }

    public static RecorderSuccessDialog create() {
        return new RecorderSuccessDialog();
    }

    /**
     * Stores both values in the fragment arguments rather than in fields, so onCreate can read
     * them back when the fragment is recreated.
     */
    public static RecorderSuccessDialog newInstance(boolean crossScreen, int score) {
        RecorderSuccessDialog dialog = new RecorderSuccessDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_CROSS_SCREEN, crossScreen);
        args.putInt(KEY_SCORE, score);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, as after create(), crossScreen stays false and score stays 0, so the
        // low-score animation is chosen.
        Bundle args = getArguments();
        if (args != null) {
            crossScreen = args.getBoolean(KEY_IS_CROSS_SCREEN);
            score = args.getInt(KEY_SCORE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.recorder_dialog);

            // Cross-screen mode only swaps the layout; both layouts must contain the same four
            // view ids for injection and updateScore to work.
            if (crossScreen) {
                dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recorder_cross_success, null);
            } else {
                dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recorder_success, null);
            }

            dialog.setContentView(dialogView);
            // Not cancelable, so it closes only through the timed dismiss or an explicit dismiss
            // call.
            dialog.setCancelable(false);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface di) {
                    // Clearing the texts on show keeps the number hidden until the animation's
                    // final image arrives and sets it.
                    if (lowScoreText != null) {
                        lowScoreText.setText("");
                    }

                    if (highScoreText != null) {
                        highScoreText.setText("");
                    }

                    if (listener != null) {
                        listener.onShow(di);
                    }
                }
            });

            Window win = dialog.getWindow();
            WindowManager.LayoutParams lpWin = win.getAttributes();
            // -2 is WRAP_CONTENT, so the window sizes to the layout, and Gravity.TOP pins it to
            // the top of the screen.
            lpWin.width = -2;
            lpWin.height = -2;
            win.setAttributes(lpWin);
            win.setGravity(Gravity.TOP);

            // Injection must run before onInitialize, because updateScore reads the injected
            // views.
            ViewUtils.inject(this, win.getDecorView());
            onInitialize();
            onRelease();
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shows exactly one of the two image and text pairs: a score of 65 shows the low pair, while
     * 70 or more shows the high pair. Each call assigns a new Fresco controller, so the GIF is
     * loaded and the final-image callback fires again.
     */
    public void updateScore(final int score) {
        this.score = score;

        if (score < SCORE_THRESHOLD) {
            if (highScoreText != null) {
                highScoreText.setVisibility(View.GONE);
            }

            if (highSuccessImage != null) {
                highSuccessImage.setVisibility(View.GONE);
            }

            if (lowScoreText != null) {
                lowScoreText.setVisibility(View.VISIBLE);
            }

            if (lowSuccessImage != null) {
                lowSuccessImage.setVisibility(View.VISIBLE);

                // Fires once Fresco has decoded the image; anim is non-null only for an animated
                // image, and nothing runs for a still one.
                ControllerListener listener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        showFinalImage(id, imageInfo, anim);
                    }

                    public void showFinalImage(String id, ImageInfo imageInfo, final Animatable anim) {
                        if (anim != null) {
                            // Duration is measured separately by decoding the same raw resource;
                            // for example, 2000 ms gives a 1000 ms scale-in for the number and a
                            // dismiss check at 2000 ms.
                            int duration = getDuration(R.drawable.recorder_success_low);

                            anim.start();

                            if (lowScoreText != null) {
                                lowScoreText.setText(score + "");
                                // Grows the number from zero to full size around a pivot at 60% of
                                // the view's own width and height.
                                ScaleAnimation animation = new ScaleAnimation(0,1, 0,1, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.6f);
                                animation.setDuration(duration / 2);
                                lowScoreText.startAnimation(animation);
                            }

                            // A duration of 0 schedules no dismiss, leaving the dialog open until
                            // it is closed some other way.
                            if (duration > 0) {
                                lowSuccessImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Dismisses only if the animation is still running and the
                                        // fragment is still attached to a manager, so a dialog
                                        // that was already closed or detached is left alone.
                                        if (anim.isRunning() && getFragmentManager() != null) {
                                            anim.stop();
                                            dismiss();
                                        }
                                    }
                                }, duration);
                            }
                        }
                    }
                };

                // The drawable is loaded through a resource Uri so that Fresco can play it as an
                // animation.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(ImageUtils.getResourceUri(R.drawable.recorder_success_low))
                        .setControllerListener(listener)
                        .build();

                lowSuccessImage.setController(controller);
            }

        } else {
            // High-score branch: the same flow as above, using the high views and the high
            // drawable.
            if (lowScoreText != null) {
                lowScoreText.setVisibility(View.GONE);
            }

            if (lowSuccessImage != null) {
                lowSuccessImage.setVisibility(View.GONE);
            }

            if (highScoreText != null) {
                highScoreText.setVisibility(View.VISIBLE);
            }

            if (highSuccessImage != null) {
                highSuccessImage.setVisibility(View.VISIBLE);

                ControllerListener listener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        showFinalImage(id, imageInfo, anim);
                    }

                    public void showFinalImage(String id, ImageInfo imageInfo, final Animatable anim) {
                        if (anim != null) {
                            int duration = getDuration(R.drawable.recorder_success_high);

                            anim.start();

                            if (highScoreText != null) {
                                highScoreText.setText(score + "");
                                ScaleAnimation animation = new ScaleAnimation(0,1, 0,1, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.6f);
                                animation.setDuration(duration / 2);
                                highScoreText.startAnimation(animation);
                            }

                            if (duration > 0) {
                                highSuccessImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (anim.isRunning() && getFragmentManager() != null) {
                                            anim.stop();
                                            dismiss();
                                        }
                                    }
                                }, duration);
                            }
                        }
                    }
                };

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(ImageUtils.getResourceUri(R.drawable.recorder_success_high))
                        .setControllerListener(listener)
                        .build();

                highSuccessImage.setController(controller);
            }
        }
    }

    /**
     * Decodes the raw drawable as an android.graphics.Movie to read its total length in
     * milliseconds, and closes the stream even if decoding throws.
     */
    private int getDuration(int drawableId) {
        InputStream is = getResources().openRawResource(drawableId);
        try {
            Movie movie = Movie.decodeStream(is);
            return movie.duration();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Setting null controllers detaches the images from Fresco so that the animations stop holding
     * their frames after dismissal.
     */
    public void clearImages() {
        if (lowSuccessImage != null) {
            lowSuccessImage.setController(null);
        }

        if (highSuccessImage != null) {
            highSuccessImage.setController(null);
        }
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        // Applies the score read from the arguments once the views have been injected.
        updateScore(score);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the images are cleared and before the base class handles
        // the dismissal.
        if (listener != null) {
            listener.onDismiss(dialog);
        }

        clearImages();

        super.onDismiss(dialog);
    }

    public void setListener(RecorderSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Forwards to the base click handling, then reports the click to Sensors Data analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Implemented by callers that need to react when the result dialog appears or closes.
     */
    public interface RecorderSuccessListener {
        void onShow(DialogInterface dialog);
        void onDismiss(DialogInterface dialog);
    }
}
