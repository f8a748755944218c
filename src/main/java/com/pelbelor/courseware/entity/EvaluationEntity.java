/*
 * Mutable holder for one evaluation block's settings: content, language and difficulty; the shape,
 * end type and variable that end the evaluation; the shape that shows the result and the variable
 * that receives the score; a default color group; and the current evaluation type. Every field is
 * a public String with no checks, so callers read and write the fields directly, and any field may
 * be null.
 */
package com.pelbelor.courseware.entity;

public class EvaluationEntity {
    public String blockId;
    public String evaluationContent;//评测知识内容
    public String evaluationLang;//语言类型
    public String evaluationDifficult;//评测难度

    public String endEvaluationShapeId;
    public String endEvaluationShapeName;
    public String endEvaluationType;//结束评测类型
    public String endEvaluationVariableId;
    public String endEvaluationVariableName;
    public String endEvaluationVariableValue;


    public String showResultShapeId;
    public String showResultShapeName;
    public String receiveScoreVariableId;
    public String receiveScoreVariableName;

    public String normalColor;//默认颜色组

    public String currentEvaluationType;//当前评测类型

    @Override
    public String toString() {
        // Prints each field except currentEvaluationType as name='value', so a null field shows as
        // 'null' inside the quotes.
        return "EvaluationEntity{" +
                "blockId='" + blockId + '\'' +
                ", evaluationContent='" + evaluationContent + '\'' +
                ", evaluationLang='" + evaluationLang + '\'' +
                ", evaluationDifficult='" + evaluationDifficult + '\'' +
                ", endEvaluationShapeId='" + endEvaluationShapeId + '\'' +
                ", endEvaluationShapeName='" + endEvaluationShapeName + '\'' +
                ", endEvaluationType='" + endEvaluationType + '\'' +
                ", endEvaluationVariableId='" + endEvaluationVariableId + '\'' +
                ", endEvaluationVariableName='" + endEvaluationVariableName + '\'' +
                ", endEvaluationVariableValue='" + endEvaluationVariableValue + '\'' +
                ", showResultShapeId='" + showResultShapeId + '\'' +
                ", showResultShapeName='" + showResultShapeName + '\'' +
                ", receiveScoreVariableId='" + receiveScoreVariableId + '\'' +
                ", receiveScoreVariableName='" + receiveScoreVariableName + '\'' +
                ", normalColor='" + normalColor + '\'' +
                '}';
    }
}
