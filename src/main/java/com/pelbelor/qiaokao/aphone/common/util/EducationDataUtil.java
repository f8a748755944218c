/*
 * Static lookup tables for this app's education codes. It maps grade numbers 1–12, school stages,
 * terms, subject ids and notebook types to Chinese display labels, and builds option lists for
 * grade pickers and notebook filters. Grades 7–9 are junior and 10–12 senior. In the notebook
 * lists, code 0 is the "all grades" entry, and getGradeName also falls back to that label. Each
 * list method builds and returns a new ArrayList on every call, so a caller can change its copy
 * without affecting other callers.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.GradeEnum;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育数据工具类
 */
public class EducationDataUtil {

    /**
     * Hard-codes the labels for grades 7 to 12, in ascending order. getGradeInfos builds six
     * entries for the same codes, but takes the labels and codes from GradeEnum.GRADE_7 to
     * GRADE_12.
     */
    public static List<GradeInfo> getGradeList() {
        ArrayList<GradeInfo> list = new ArrayList<>();
        list.add(new GradeInfo("七年级", 7));
        list.add(new GradeInfo("八年级", 8));
        list.add(new GradeInfo("九年级", 9));
        list.add(new GradeInfo("高一", 10));
        list.add(new GradeInfo("高二", 11));
        list.add(new GradeInfo("高三", 12));
        return list;
    }

    /**
     * 笔记本schoolType集合
     *
     * @return List<RspNotebookSubject.NotebookType>
     */
    public static List<RspNotebookSubject.NotebookType> getNotebookSchoolTypes() {
        // The schoolType codes 2 (junior) and 3 (senior) are the same numbers getStageByGrade
        // returns for grades 7–9 and 10–12. A grade's stage can therefore be used to pick one of
        // these entries.
        List<RspNotebookSubject.NotebookType> list = new ArrayList<>(2);
        list.add(new RspNotebookSubject.NotebookType(2, "初中"));
        list.add(new RspNotebookSubject.NotebookType(3, "高中"));
        return list;
    }

    /**
     * 笔记本初中级别列表
     *
     * @return List<RspNotebookSubject.NotebookType>
     */
    public static List<RspNotebookSubject.NotebookType> getJuniorGradeTypes() {
        // Code 0 comes first as the "all grades" option, followed by grades 7–9. getGradeName also
        // yields 全年级 for 0.
        List<RspNotebookSubject.NotebookType> list = new ArrayList<>(4);
        list.add(new RspNotebookSubject.NotebookType(0, "全年级"));
        list.add(new RspNotebookSubject.NotebookType(7, "七年级"));
        list.add(new RspNotebookSubject.NotebookType(8, "八年级"));
        list.add(new RspNotebookSubject.NotebookType(9, "九年级"));
        return list;
    }
    /**
     * 笔记本初中级别列表 不带全年级
     *
     * @return List<RspNotebookSubject.NotebookType>
     */
    public static List<RspNotebookSubject.NotebookType> getJuniorGradeTypesNoAll() {
        // The same junior grades as getJuniorGradeTypes, without the leading code-0 entry.
        List<RspNotebookSubject.NotebookType> list = new ArrayList<>(4);
        list.add(new RspNotebookSubject.NotebookType(7, "七年级"));
        list.add(new RspNotebookSubject.NotebookType(8, "八年级"));
        list.add(new RspNotebookSubject.NotebookType(9, "九年级"));
        return list;
    }

    /**
     * 笔记本高中级别列表 带全年级
     *
     * @return List<RspNotebookSubject.NotebookType>
     */
    public static List<RspNotebookSubject.NotebookType> getSeniorGradeTypes() {
        // Code 0 ("all grades") first, then senior grades 10–12. The ArrayList grows past its
        // initial capacity as needed.
        List<RspNotebookSubject.NotebookType> list = new ArrayList<>(3);
        list.add(new RspNotebookSubject.NotebookType(0, "全年级"));
        list.add(new RspNotebookSubject.NotebookType(10, "高一"));
        list.add(new RspNotebookSubject.NotebookType(11, "高二"));
        list.add(new RspNotebookSubject.NotebookType(12, "高三"));
        return list;
    }
    /**
     * 笔记本高中级别列表 不带全年级
     *
     * @return List<RspNotebookSubject.NotebookType>
     */
    public static List<RspNotebookSubject.NotebookType> getSeniorGradeTypesNoAll() {
        // The same senior grades as getSeniorGradeTypes, without the code-0 entry.
        List<RspNotebookSubject.NotebookType> list = new ArrayList<>(3);
        list.add(new RspNotebookSubject.NotebookType(10, "高一"));
        list.add(new RspNotebookSubject.NotebookType(11, "高二"));
        list.add(new RspNotebookSubject.NotebookType(12, "高三"));
        return list;
    }


    /**
     * Returns the concrete ArrayList type. The GradeInfo constructor takes (label, code), the
     * reverse of the BottomEntity order used below.
     */
    public static ArrayList<GradeInfo> getGradeInfos() {
        ArrayList<GradeInfo> list = new ArrayList<>();
        list.add(new GradeInfo(GradeEnum.GRADE_7.desc, GradeEnum.GRADE_7.code));
        list.add(new GradeInfo(GradeEnum.GRADE_8.desc, GradeEnum.GRADE_8.code));
        list.add(new GradeInfo(GradeEnum.GRADE_9.desc, GradeEnum.GRADE_9.code));
        list.add(new GradeInfo(GradeEnum.GRADE_10.desc, GradeEnum.GRADE_10.code));
        list.add(new GradeInfo(GradeEnum.GRADE_11.desc, GradeEnum.GRADE_11.code));
        list.add(new GradeInfo(GradeEnum.GRADE_12.desc, GradeEnum.GRADE_12.code));
        return list;
    }

    /**
     * Entries for the bottom-sheet picker. BottomEntity takes (code, label), so the enum fields
     * are passed in the order code, desc.
     */
    public static ArrayList<CommonBottomDialogEntity.BottomEntity> getGradeBottomEntities() {
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>();
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_7.code, GradeEnum.GRADE_7.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_8.code, GradeEnum.GRADE_8.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_9.code, GradeEnum.GRADE_9.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_10.code, GradeEnum.GRADE_10.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_11.code, GradeEnum.GRADE_11.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_12.code, GradeEnum.GRADE_12.desc));
        return list;
    }

    /**
     * Covers the full range of grades 1–12. For example, 10 gives 高一. Any other value, such as 0,
     * 13 or -1, falls to the default label 全年级.
     */
    public static String getGradeName(int grade){
        switch (grade) {
            case 1:
                return "一年级";
            case 2:
                return "二年级";
            case 3:
                return "三年级";
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            case 7:
                return "七年级";
            case 8:
                return "八年级";
            case 9:
                return "九年级";
            case 10:
                return "高一";
            case 11:
                return "高二";
            case 12:
                return "高三";
            default:
                return "全年级";
        }
    }

    /**
     * Stages are tested in ascending order, so the first bound that holds decides the stage. For
     * example, 8 fails "<= 6", passes "<= 9", and gives 2. Any value up to 6, including 0 and
     * negatives, gives 1. Values above 12 give 0.
     */
    public static int getStageByGrade(int grade){
        if(grade<=6){
            return 1;
        }else if(grade<=9){
            return 2;
        }else if(grade<=12){
            return 3;
        }
        return 0;
    }

    /**
     * 学期
     */
    public static String getTermName(int term){
        // Term 1 maps to the first half, 2 to the second half and 0 to the whole term. Any other
        // value returns an empty string rather than null.
        if (term == 1) {
            return "上";
        } else if (term == 2) {
            return "下";
        }else if (term == 0) {
            return "全学期";
        }
        return "";
    }

    /**
     * 科目id转英文
     */
    public static String getSubjectEnglishName(int subjectId) {
        // Only subject ids 1–5 have English names. Ids 6–9, which getSubjectName knows, and any
        // other value keep the initial "unKnown".
        String subjectEnglishName = "unKnown";
        switch (subjectId) {
            case 1:
                subjectEnglishName = "Math";
                break;
            case 2:
                subjectEnglishName = "English";
                break;
            case 3:
                subjectEnglishName = "Chinese";
                break;
            case 4:
                subjectEnglishName = "Physics";
                break;
            case 5:
                subjectEnglishName = "Chemistry";
                break;
        }
        return subjectEnglishName;
    }

    /**
     * 科目id转名称
     */
    public static String getSubjectName(int subjectId) {
        // Covers subject ids 1–9. Any other id leaves the initial "unKnown" in place, because the
        // switch has no default branch.
        String subjectName = "unKnown";
        switch (subjectId) {
            case 1:
                subjectName = "数学";
                break;
            case 2:
                subjectName = "英语";
                break;
            case 3:
                subjectName = "语文";
                break;
            case 4:
                subjectName = "物理";
                break;
            case 5:
                subjectName = "化学";
                break;
            case 6:
                subjectName = "生物";
                break;
            case 7:
                subjectName = "政治";
                break;
            case 8:
                subjectName = "地理";
                break;
            case 9:
                subjectName = "历史";
                break;

        }
        return subjectName;
    }

    /**
     * 笔记本类型
     *
     * @param notebookType 1:错题笔记本 2:单词笔记本 3:字词笔记本
     */
    public static String getNotebookTypeName(int notebookType) {
        // The starting value is the mistake-question notebook, so any code other than 2 or 3
        // (including 0 or negatives) yields 错题笔记本, the same as code 1.
        String notebookTypeName = "错题笔记本";
        if (notebookType == 1) {
            notebookTypeName = "错题笔记本";
        } else if (notebookType == 2) {
            notebookTypeName = "单词笔记本";
        } else if (notebookType == 3) {
            notebookTypeName = "字词笔记本";
        }
        return notebookTypeName;
    }
}
