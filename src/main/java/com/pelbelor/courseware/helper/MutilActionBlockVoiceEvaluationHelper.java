/*
 * Reads a voice evaluation block's settings from four component groups and hands them to slideView
 * to run the evaluation. Group 0 gives the text, language and difficulty. Group 1 gives the shape
 * and condition that end the evaluation, group 2 the shape that shows the result, and group 3 the
 * variable that receives the score. execute packs these into an EvaluationEntity and posts
 * startEvaluation. It then calls pauseThread, and either the stop listener or cancel calls
 * resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.IStopEvaluationListener;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class MutilActionBlockVoiceEvaluationHelper extends BaseBlockHelper {

    /**
     * Parsed values live in fields, not locals, so a group with no matching component keeps
     * whatever an earlier execute on this instance stored.
     */
    private String evaluationContent; // 文本
    private String evaluationLang; // 评测语言
    private String evaluationDifficult; // 评测难度

    private String endEvaluationShapeId;            // 结束评测的shapeId
    private String endEvaluationShapeName;          // 结束评测的shape名字
    private String endEvaluationType;               // 结束评测的条件

    private String showResultShapeId;          // 显示结果的shapeId
    private String showResultShapeName;        // 显示结果的shape名字

    private String receiveScoreVariableId;     // 存储分值variableId
    private String receiveScoreVariableName;   // 存储分值variable的名字

    @Override
    public void execute() {
        super.execute();

        if(slideView == null || blockBean == null) return;
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen> componentsList = blockBean.ComponentsList;
        if(componentsList == null || componentsList.isEmpty()) return;

        // Group 0 holds the text to read and two dropdowns, which are told apart only by how many
        // options they have.
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen firstComponentsList = componentsList.get(0);
        if(firstComponentsList != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = firstComponentsList.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    // Later matching components overwrite earlier ones, so the last StringInput in
                    // the group wins.
                    if(componentsBean.Type.equalsIgnoreCase("StringInput")){
                        evaluationContent = componentsBean.Value;
                    }else if(componentsBean.Type.equalsIgnoreCase("Choose")){
                        List<String> chooseList = componentsBean.ChooseList;
                        if(chooseList != null){
                            // A Choose with at most two options is taken as the language and a
                            // longer one as the difficulty. For example, a 2-item list sets
                            // evaluationLang and a 3-item list sets evaluationDifficult.
                            // ChooseIndex indexes straight into the list.
                            if(chooseList.size() <= 2){
                                evaluationLang = chooseList.get(componentsBean.ChooseIndex);
                            }else {
                                evaluationDifficult = chooseList.get(componentsBean.ChooseIndex);
                            }
                        }
                    }
                }
            }
        }

        // Group 1 gives the shape that ends the evaluation and the end condition.
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen secondComponentsList = componentsList.get(1);
        if(secondComponentsList != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = secondComponentsList.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    if(componentsBean.Type.equalsIgnoreCase("ShapeChoose")){
                        endEvaluationShapeId = componentsBean.TargetId;
                        endEvaluationShapeName = componentsBean.TargetName;
                    }

                    if(componentsBean.Type.equalsIgnoreCase("Choose")){
                        // Stores the selected index, not the option text: ChooseIndex 1 becomes
                        // "1".
                        endEvaluationType = String.valueOf(componentsBean.ChooseIndex);
                    }
                }
            }
        }

        // Group 2 names the shape where the result is shown.
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen thirdComponentsList = componentsList.get(2);
        if(thirdComponentsList != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = thirdComponentsList.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    if(componentsBean.Type.equalsIgnoreCase("ShapeChoose")){
                        showResultShapeId = componentsBean.TargetId;
                        showResultShapeName = componentsBean.TargetName;
                    }
                }
            }
        }

        // Group 3 names the score variable, read from TypeId and TypeName rather than TargetId and
        // TargetName.
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen fourthComponentsList = componentsList.get(3);
        if(fourthComponentsList != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = fourthComponentsList.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    if(componentsBean.Type.equalsIgnoreCase("Variable")){
                        receiveScoreVariableId = componentsBean.TypeId;
                        receiveScoreVariableName = componentsBean.TypeName;
                    }
                }
            }
        }

        // Tagged MutilActionBlockVoiceEvaluation. Unlike the other voice evaluation helper, it
        // carries the end shape and endEvaluationType rather than end-variable fields.
        final EvaluationEntity evaluationEntity = new EvaluationEntity();
        evaluationEntity.currentEvaluationType = "MutilActionBlockVoiceEvaluation";
        evaluationEntity.blockId = blockBean.Id;
        evaluationEntity.evaluationContent = evaluationContent;
        evaluationEntity.evaluationLang = evaluationLang;
        evaluationEntity.evaluationDifficult = evaluationDifficult;
        evaluationEntity.endEvaluationShapeId = endEvaluationShapeId;
        evaluationEntity.endEvaluationShapeName = endEvaluationShapeName;
        evaluationEntity.endEvaluationType = endEvaluationType;
        evaluationEntity.showResultShapeId = showResultShapeId;
        evaluationEntity.showResultShapeName = showResultShapeName;
        evaluationEntity.receiveScoreVariableId = receiveScoreVariableId;
        evaluationEntity.receiveScoreVariableName = receiveScoreVariableName;

        // startEvaluation goes through slideView.post instead of being called on the thread that
        // runs execute. Its stop listener is what calls resumeThread.
        if(slideView != null) slideView.post(new Runnable() {
            @Override
            public void run() {
                slideView.startEvaluation(evaluationEntity, new IStopEvaluationListener() {
                    @Override
                    public void onTriggerStopEvaluation() {
                        resumeThread();
                    }
                });
            }
        });

        // The running thread is stored before pauseThread. The stop listener and cancel both call
        // resumeThread, and these are the only calls shown that end this pause.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // Stops the evaluation on slideView and calls resumeThread itself, so a paused execute
        // does not depend on the stop listener to continue.
        super.cancel();
        if(slideView != null) slideView.cancelEvaluation();
        resumeThread();
    }
}
