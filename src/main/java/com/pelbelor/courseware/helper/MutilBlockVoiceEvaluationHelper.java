/*
 * Reads a voice evaluation block's settings from four entries of BlockList and hands them to
 * slideView to run the evaluation. Entry 0 gives the text, language and difficulty. Entry 1 gives
 * the variable and value whose match ends the evaluation, entry 2 the shape that shows the result,
 * and entry 3 the variable that receives the score. execute builds an EvaluationEntity and posts
 * startEvaluation. It then calls pauseThread, and either the stop listener or cancel calls
 * resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.IStopEvaluationListener;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class MutilBlockVoiceEvaluationHelper extends BaseBlockHelper {

    /**
     * Parsed values are fields, so an entry with no matching component keeps what an earlier
     * execute on this instance stored.
     */
    private String evaluationContent; // 文本
    private String evaluationLang; // 评测语言
    private String evaluationDifficult; // 评测难度

    private String endEvaluationShapeId;
    private String endEvaluationShapeName;
    private String endEvaluationVariableId;            // 结束条件variableId
    private String endEvaluationVariableName;          // 结束条件的variable名字
    private String endEvaluationVariableValue;         // 结束条件的variable的值
    private String endEvaluationType;

    private String showResultShapeId;          // 显示结果的shapeId
    private String showResultShapeName;        // 显示结果的shape名字

    private String receiveScoreVariableId;     // 存储分值variableId
    private String receiveScoreVariableName;   // 存储分值variable的名字

    @Override
    public void execute() {
        super.execute();

        if(slideView == null || blockBean == null) return;
        List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = blockBean.BlockList;
        if(blockBeans == null || blockBeans.isEmpty()) return;

        // Entry 0 holds the text to read and two dropdowns, which are told apart only by how many
        // options they have.
        Presentation.Slide.BlocksGroup.BlockBean firstBlockBean = blockBeans.get(0);
        if(firstBlockBean != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = firstBlockBean.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    // Later matches overwrite earlier ones, so the last StringInput wins.
                    if(componentsBean.Type.equalsIgnoreCase("StringInput")){
                        evaluationContent = componentsBean.Value;
                    }else if(componentsBean.Type.equalsIgnoreCase("Choose")){
                        List<String> chooseList = componentsBean.ChooseList;
                        if(chooseList != null){
                            // At most two options means language, more means difficulty. For
                            // example, ["A","B"] with index 0 sets evaluationLang, while a 3-item
                            // list sets evaluationDifficult. ChooseIndex indexes straight into the
                            // list.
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

        // Entry 1 defines the stop condition as a variable and a value. The Variable component
        // gives its id and name, and the value comes from an input component.
        Presentation.Slide.BlocksGroup.BlockBean secondBlockBean = blockBeans.get(1);
        if(secondBlockBean != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = secondBlockBean.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

                    if(componentsBean.Type.equalsIgnoreCase("Variable")){
                        endEvaluationVariableId = componentsBean.TypeId;
                        endEvaluationVariableName = componentsBean.TypeName;
                    }
                    // This is a case-sensitive substring test, so types such as StringInput and
                    // NumberInput both match, but a type spelled INPUT does not; the last match
                    // wins.
                    if(componentsBean.Type.contains("nput")){
                        endEvaluationVariableValue = componentsBean.Value;
                    }
                }
            }
        }

        // Entry 2 names the shape where the result is shown.
        Presentation.Slide.BlocksGroup.BlockBean thirdBlockBean = blockBeans.get(2);
        if(thirdBlockBean != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = thirdBlockBean.Components;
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

        // Entry 3 names the score variable, read from TypeId and TypeName.
        Presentation.Slide.BlocksGroup.BlockBean fourthBlockBean = blockBeans.get(3);
        if(fourthBlockBean != null){
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean > componentsBeans = fourthBlockBean.Components;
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

        // Tagged MutilBlockVoiceEvaluation and filled with the end-variable id, name and value,
        // alongside the text, language, difficulty, result shape and score variable.
        final EvaluationEntity evaluationEntity = new EvaluationEntity();
        evaluationEntity.currentEvaluationType = "MutilBlockVoiceEvaluation";
        evaluationEntity.blockId = blockBean.Id;
        evaluationEntity.evaluationContent = evaluationContent;
        evaluationEntity.evaluationLang = evaluationLang;
        evaluationEntity.evaluationDifficult = evaluationDifficult;
        evaluationEntity.endEvaluationVariableId = endEvaluationVariableId;
        evaluationEntity.endEvaluationVariableName = endEvaluationVariableName;
        evaluationEntity.endEvaluationVariableValue = endEvaluationVariableValue;
        evaluationEntity.showResultShapeId = showResultShapeId;
        evaluationEntity.showResultShapeName = showResultShapeName;
        evaluationEntity.receiveScoreVariableId = receiveScoreVariableId;
        evaluationEntity.receiveScoreVariableName = receiveScoreVariableName;

        // startEvaluation goes through slideView.post instead of running on the thread that runs
        // execute; its stop listener calls resumeThread.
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

        // The running thread is stored before pauseThread. The stop listener and cancel are the
        // only shown callers of resumeThread that end this pause.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // Stops the evaluation on slideView and calls resumeThread itself, so a paused execute
        // does not wait on the stop listener.
        super.cancel();
        if(slideView != null) slideView.cancelEvaluation();
        resumeThread();
    }
}
