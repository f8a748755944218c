/*
 * Defines the shared codes for a block-based editor whose event, condition, control, action,
 * animation and audio blocks act on slides, shapes, audio and video. The codes are block category
 * names, block type identifiers, UI component kinds, shape type names, Chinese display labels and
 * a few integer codes. Everything is static, and there is no instance state and no required order
 * of calls. Eleven HashSet or List fields group block type identifiers so that one contains call
 * can tell whether a type belongs to a trigger kind, and each of those eleven groups also includes
 * EventBlockTypeWhen.
 */
package com.pelbelor.courseware.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Has only static members; the implicit public constructor still allows an instance, but an
 * instance carries no state of its own.
 */
public class PPTConstants {

    /**
     * The two scale modes are the size after each change and the initial size. They differ only by
     * their exact Chinese label text, so a match must use these strings unchanged.
     */
    public static final String SCALE_TYPE_CURRENT = "每次变化后大小";
    public static final String SCALE_TYPE_INITIAL = "初始值大小";

    /**
     * The values "Digital" and "SmartCourseware" do not repeat the constant names, so input must
     * be compared with the values, not with the names.
     */
    public static final String COURSE_TYPE_AI = "Digital";//AI互动课
    public static final String COURSE_TYPE_SMART = "SmartCourseware";//随行课课件

    //Category
    public static final String BLOCK_EVENT_1 = "Event";
    /**
     * The number in each category name is not part of its value. BLOCK_CONDITION_3 holds
     * "Condition", the same text as COMPONENT_2_Condition, so a bare value cannot tell that
     * category apart from that component kind.
     */
    public static final String BLOCK_ACTION_2 = "Action";
    public static final String BLOCK_CONDITION_3 = "Condition";
    public static final String BLOCK_CONTROL_4 = "Control";
    public static final String BLOCK_ANIMATION_5 = "Animation";
    public static final String BLOCK_AUDIO_6 = "Audio";

    /**
     * These two audio values are the same text as AI_AUDIO_INTERNALAUDIO and AI_AUDIO_WEBAUDIO
     * further down, so either pair matches the same input.
     */
    public static final String AI_InternalAudio = "InternalAudio";
    public static final String AI_WebAudio = "WebAudio";
    public static final String AI_InternalWeb = "InternalWeb";
    public static final String AI_OutSideWeb = "OutSideWeb";

    //BlockType-Event
    public static final String EventBlockTypeShapeClick = "EventBlockTypeShapeClick";
    /**
     * Each block type identifier holds its own name as its value, character for character. That
     * includes the spellings Mutil and Collipse, so a lookup must use those spellings.
     */
    public static final String EventBlockTypeMouseClick = "EventBlockTypeMouseClick";
    /**
     * EventBlockTypeWhen is the one identifier added to every trigger group declared further down.
     */
    public static final String EventBlockTypeWhen = "EventBlockTypeWhen";
    public static final String EventBlockTypePageOpen = "EventBlockTypePageOpen";
    public static final String MutilEventBlockTypeShapeCollipse = "MutilEventBlockTypeShapeCollipse";
    public static final String MutilEventBlockTypeBorderCollipse = "MutilEventBlockTypeBorderCollipse";

    //BlockType-Control
    public static final String MutilControlBlockTypeIfElse = "MutilControlBlockTypeIfElse";
    public static final String ControlBlockTypeIf = "ControlBlockTypeIf";
    public static final String ControlBlockTypeRepeat = "ControlBlockTypeRepeat";
    public static final String ControlBlockTypeConcurrent = "ControlBlockTypeConcurrent";
    public static final String ControlBlockTypeRepeatTimes = "ControlBlockTypeRepeatTimes";
    public static final String ControlBlockTypeRepeatWhen = "ControlBlockTypeRepeatWhen";

    //BlockType-Condition
    public static final String MutilBlockRewardGold = "MutilBlockRewardGold";
    public static final String MutilBlockVoiceEvaluation = "MutilBlockVoiceEvaluation";
    public static final String MutilActionBlockVoiceEvaluation = "MutilActionBlockVoiceEvaluation";
    public static final String ConditionBlockTypeShapeClick = "ConditionBlockTypeShapeClick";
    public static final String ConditionBlockTypeShapeRotate = "ConditionBlockTypeShapeRotate";
    public static final String ConditionBlockTypeShapeCollipse = "ConditionBlockTypeShapeCollipse";
    public static final String ConditionBlockTypeShapeLeave = "ConditionBlockTypeShapeLeave";
    public static final String ConditionBlockTypeShapeLeaveAndMouseUp = "ConditionBlockTypeShapeLeaveAndMouseUp";
    public static final String ConditionBlockTypeBorderCollipse = "ConditionBlockTypeBorderCollipse";
    public static final String ConditionBlockTypeBorderLeave = "ConditionBlockTypeBorderLeave";
    public static final String ConditionBlockTypeBorderLeaveAndMouseUp = "ConditionBlockTypeBorderLeaveAndMouseUp";
    public static final String ConditionBlockTypeInputCheck = "ConditionBlockTypeInputCheck";
    public static final String ConditionBlockTypeInputCheckValue = "ConditionBlockTypeInputCheckValue";
    public static final String ConditionBlockTypeInputCheckUnequal = "ConditionBlockTypeInputCheckUnequal";
    public static final String ConditionBlockTypeVariableCheck = "ConditionBlockTypeVariableCheck";
    public static final String ConditionBlockTypeValueCheck = "ConditionBlockTypeValueCheck";
    public static final String ConditionBlockTypeVariableCheckValue = "ConditionBlockTypeVariableCheckValue";
    public static final String ConditionBlockTypeVariableCheckUnequal = "ConditionBlockTypeVariableCheckUnequal";
    public static final String ConditionBlockTypeVariableCheckBetween = "ConditionBlockTypeVariableCheckBetween";
    public static final String ConditionBlockTypeNextPageClick = "ConditionBlockTypeNextPageClick";
    /**
     * The value is all upper case, while ConditionBlockTypeNextPageClick is mixed case and has no
     * suffix. String equality in Java is case-sensitive, so the two never match each other.
     */
    public static final String CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
    public static final String ConditionBlockTypeVideoProgressCheck = "ConditionBlockTypeVideoProgressCheck";
    public static final String ConditionBlockTypeVideoFinishCheck = "ConditionBlockTypeVideoFinishCheck";
    public static final String ConditionBlockTypeAudioProgressCheck = "ConditionBlockTypeAudioProgressCheck";
    public static final String ConditionBlockTypeAudioFinishCheck = "ConditionBlockTypeAudioFinishCheck";
    public static final String ConditionBlockTypeAcceptNotice = "ConditionBlockTypeAcceptNotice";
    public static final String ConditionBlockTypeAddOr = "ConditionBlockTypeAddOr";
    public static final String ConditionBlockTypeNo = "ConditionBlockTypeNo";
    //BlockType-ACTION
    public static final String ActionBlockTypePage = "ActionBlockTypePage";
    public static final String ActionBlockTypePreviousState = "ActionBlockTypePreviousState";
    public static final String ActionBlockTypeNextState = "ActionBlockTypeNextState";
    public static final String ActionBlockTypeGoToState = "ActionBlockTypeGoToState";
    public static final String ActionBlockTypeNextPage = "ActionBlockTypeNextPage";
    public static final String ActionBlockTypeBeforePage = "ActionBlockTypeBeforePage";
    public static final String ActionBlockTypeGoToPage = "ActionBlockTypeGoToPage";
    public static final String ActionBlockLottiePlay = "ActionBlockLottiePlay";
    public static final String ActionBlockLottiePlayWithCondition = "ActionBlockLottiePlayWithCondition";
    public static final String ActionBlockLottieStop = "ActionBlockLottieStop";
    public static final String ActionBlockTypeEnd = "ActionBlockTypeEnd";
    public static final String ActionBlockTypeFunctionInvoke = "ActionBlockTypeFunctionInvoke";
    public static final String ActionBlockTypeVariableToTextBox = "ActionBlockTypeVariableToTextBox";
    public static final String FunctionChoose = "FunctionChoose";
    public static final String ActionBlockTypeShow = "ActionBlockTypeShow";
    public static final String ActionBlockTypeHide = "ActionBlockTypeHide";
    public static final String ActionBlockTypeShowByAfewTime = "ActionBlockTypeShowByAfewTime";
    public static final String ActionBlockTypeHideByAfewTime = "ActionBlockTypeHideByAfewTime";
    public static final String ActionBlockTypeToShowOrHideByAfewTime = "ActionBlockTypeToShowOrHideByAfewTime";
    public static final String ActionBlockTypeToMutilShowOrHideByAfewTime = "ActionBlockTypeToMutilShowOrHideByAfewTime";
    public static final String ActionBlockTypeSendNotice = "ActionBlockTypeSendNotice";
    public static final String ActionBlockTypeLightUpStar = "ActionBlockTypeLightUpStar";
    public static final String ActionBlockTypeWaitTimeToShowOrHide = "ActionBlockTypeWaitTimeToShowOrHide";
    public static final String ActionBlockTypeWaitTimeToMutilShowOrHide = "ActionBlockTypeWaitTimeToMutilShowOrHide";
    public static final String ActionBlockTypeWaitTime = "ActionBlockTypeWaitTime";
    public static final String ActionBlockTypeWaitWhen = "ActionBlockTypeWaitWhen";
    public static final String ActionBlockTypeSetScaleRatio = "ActionBlockTypeSetScaleRatio";
    public static final String ActionBlockTypeSetScaleRatioByChoose = "ActionBlockTypeSetScaleRatioByChoose";
    public static final String ActionBlockTypeExit = "ActionBlockTypeExit";
    /**
     * The animation identifiers sit among the action identifiers but carry the Animation prefix,
     * matching the BLOCK_ANIMATION_5 category word.
     */
    public static final String AnimationBlockDelayEnter = "AnimationBlockDelayEnter";
    public static final String AnimationBlockDelayTodo = "AnimationBlockDelayTodo";
    public static final String AnimationBlockSlideDelayEnter = "AnimationBlockSlideDelayEnter";
    public static final String AnimationBlockDelayForm = "AnimationBlockDelayForm";
    public static final String AnimationBlockDelayLeave = "AnimationBlockDelayLeave";
    public static final String AudioBlockPlay = "AudioBlockPlay";
    public static final String AudioBlockStop = "AudioBlockStop";
    public static final String AudioBlockPlayFromTimeToTime = "AudioBlockPlayFromTimeToTime";
    public static final String AudioBlockPlayFromTimeToEnd = "AudioBlockPlayFromTimeToEnd";
    public static final String AudioBlockStopAll = "AudioBlockStopAll";
    public static final String AudioBlockSetting = "AudioBlockSetting";
    public static final String VideoBlockPause = "VideoBlockPause";
    public static final String VideoBlockPlay = "VideoBlockPlay";
    public static final String VideoBlockPlayFromTimeToEnd = "VideoBlockPlayFromTimeToEnd";
    public static final String VideoBlockPlayFromTimeToTime = "VideoBlockPlayFromTimeToTime";
    public static final String VideoBlockPauseAll = "VideoBlockPauseAll";
    public static final String VariableBlockValueSet = "VariableBlockValueSet";
    public static final String VariableBlockValueAddOrMinus = "VariableBlockValueAddOrMinus";
    public static final String AudioBlockSay = "AudioBlockSay";
    public static final String AnimationBlockSpin = "AnimationBlockSpin";
    public static final String AnimationBlockToMoveStepNumber = "AnimationBlockToMoveStepNumber";
    public static final String AnimationBlockMoveToRelativeXAndY = "AnimationBlockMoveToRelativeXAndY";
    public static final String AnimationBlockMoveToXAndY = "AnimationBlockMoveToXAndY";
    public static final String ActionBlockAttachMove = "ActionBlockAttachMove";
    public static final String ValueBlockTypeOperation = "ValueBlockTypeOperation";
    public static final String ValueBlockTypeVariable = "ValueBlockTypeVariable";
    public static final String ValueBlockTypeRandomInt = "ValueBlockTypeRandomInt";
    /**
     * The four arithmetic operators are stored as single Chinese characters for add, subtract,
     * multiply and divide. Any comparison must use these exact characters, not symbols such as +
     * or -.
     */
    public static final String ValueBlockTypeOperation_ADD = "加";
    public static final String ValueBlockTypeOperation_MINUS = "减";
    public static final String ValueBlockTypeOperation_MULTIPLY = "乘";
    public static final String ValueBlockTypeOperation_DIVIDE = "除";
    /**
     * FormalParam and FormalParamBlockTypeFormalParam are distinct values, so matching one does
     * not match the other.
     */
    public static final String FormalParam = "FormalParam";
    public static final String TemplateBlockTemplate = "TemplateBlockTemplate";
    public static final String FunctionBlockTypeFunction = "FunctionBlockTypeFunction";
    public static final String FormalParamBlockTypeFormalParam = "FormalParamBlockTypeFormalParam";

    /**
     * The number in each component name is not in its value and is not unique. The numbers 5, 13
     * and 14 each name two constants whose values differ, so only the value identifies a
     * component.
     */
    public static final String COMPONENT_1_AudioChoose = "AudioChoose";//音频选择
    public static final String COMPONENT_2_Condition = "Condition";//选择条件
    public static final String COMPONENT_3_Choose = "Choose";//选择元素
    public static final String COMPONENT_4_Text = "Text";//文本
    public static final String COMPONENT_5_ShapeChoose = "ShapeChoose";//形状选择
    /**
     * The constant name is spelled Multi, but its value is spelled "MutilShapeChoose", and the
     * value is what gets compared.
     */
    public static final String COMPONENT_5_ShapeMultiChoose = "MutilShapeChoose";//多个形状选择
    public static final String COMPONENT_6_DoubleInput = "DoubleInput";//double/int输入框
    public static final String COMPONENT_7_IntInput = "IntInput";//Int输入框
    public static final String COMPONENT_8_StringInput = "StringInput";//String输入框
    public static final String COMPONENT_9_SynthesisSound = "SynthesisSound";//音频合成input
    public static final String COMPONENT_10_SlideChoose = "SlideChoose";//翻页选择
    public static final String COMPONENT_11_ShapeStateChoose = "ShapeStateChoose";//形状状态选择
    public static final String COMPONENT_12_Variable = "Variable";//变量
    public static final String COMPONENT_13_EnterAnimation = "EnterAnimation";//入场动画
    public static final String COMPONENT_14_EnterAnimationDirection = "EnterAnimationDirection";//入场动画方向
    public static final String COMPONENT_15_AddButton = "AddButton";//添加控件按钮
    /**
     * The slide entrance values are distinct from "EnterAnimation" and "EnterAnimationDirection"
     * at 13 and 14, even though they share the same Chinese comments.
     */
    public static final String COMPONENT_16_SlideEnterAnimation = "SlideEnterAnimation";//入场动画
    public static final String COMPONENT_17_SlideEnterAnimationDirection = "SlideEnterAnimationDirection";//入场动画方向

    /**
     * These leave-animation constants reuse the numbers 13 and 14 from the entrance constants
     * above, but their values differ.
     */
    public static final String COMPONENT_13_LeaveAnimation = "LeaveAnimation";//离场动画
    public static final String COMPONENT_14_LeaveAnimationDirection = "LeaveAnimationDirection";//离场动画方向

    //IconTYPE
    public static final String EXTENSION_TYPE_ICON = "Icon";
    public static final String EXTENSION_ICONTYPE_SHAPESQUARE = "ShapeSquare";
    public static final String EXTENSION_ICONTYPE_SHAPERECT = "ShapeRect";
    public static final String EXTENSION_ICONTYPE_SHAPERING = "ShapeRing";
    public static final String EXTENSION_TYPE_LINE = "Line";
    public static final String EXTENSION_TYPE_ARROW = "LineArrow";

    /**
     * The value repeats the constant name exactly.
     */
    public static final String NOTICE_TARGET_ID = "NOTICE_TARGET_ID";

    /**
     * Shape type names are lower camel case with an "mso" prefix. They include kinds such as
     * msoGif, msoLottie, msoInputBox and msoMathFormula alongside picture, audio, video, group and
     * table.
     */
    public static final String TYPE_MSOPICTURE = "msoPicture";
    public static final String TYPE_MSOAUDIO = "msoAudio";
    public static final String TYPE_MSOGRAPHIC = "msoGraphic";
    public static final String TYPE_MSOGROUP = "msoGroup";
    public static final String TYPE_MSONEWGRIDTABLE = "msoNewGridTable";
    public static final String TYPE_MSOTEXTBOX = "msoTextBox";
    public static final String TYPE_MSOVIDEO = "msoVideo";
    public static final String TYPE_MSOGIF = "msoGif";
    public static final String TYPE_MSOTEXTAREA = "msoTextArea";
    public static final String TYPE_MSOINPUTBOX = "msoInputBox";
    public static final String TYPE_MSOBUTTON = "msoButton";
    public static final String TYPE_MSOLOTTIE = "msoLottie";
    public static final String TYPE_MSOMATHFORMULA = "msoMathFormula";

    /**
     * The labels for click, press and release. The trailing 0, 1 and 2 in the names are not part
     * of the values.
     */
    public static final String EVENT_TYPE_CLICK_0 = "点击";
    public static final String EVENT_TYPE_DOWN_1 = "按下";
    public static final String EVENT_TYPE_UP_2 = "抬起";
    /**
     * Double-brace initialization makes an anonymous HashSet subclass whose instance initializer
     * fills it once, when this class is initialized. The added strings are compile-time constants,
     * so field order cannot leave a null entry. Membership uses String equals and hashCode:
     * contains("ConditionBlockTypeInputCheckValue") is true, while
     * contains("ConditionBlockTypeInputcheck") is false.
     */
    public static final HashSet<String> FOCUS_CHANGE_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeInputCheck);
            add(ConditionBlockTypeInputCheckUnequal);
            add(ConditionBlockTypeInputCheckValue);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Nine entries: the shape and border variants of collide, leave, and leave-with-mouse-up, the
     * two Mutil collide event types, and EventBlockTypeWhen.
     */
    public static final HashSet<String> COLLISION_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeShapeCollipse);
            add(ConditionBlockTypeShapeLeave);
            add(ConditionBlockTypeShapeLeaveAndMouseUp);
            add(ConditionBlockTypeBorderCollipse);
            add(ConditionBlockTypeBorderLeave);
            add(ConditionBlockTypeBorderLeaveAndMouseUp);
            add(MutilEventBlockTypeShapeCollipse);
            add(MutilEventBlockTypeBorderCollipse);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Collision reference labels: the element's centre or edge, then the four slide sides, left,
     * right, top and bottom.
     */
    public static final String COLLISION_SHAPE_CENTER = "元素中心";
    public static final String COLLISION_SHAPE_EDGE = "元素边缘";
    public static final String COLLISION_SLIDE_LEFT = "左";
    public static final String COLLISION_SLIDE_RIGHT = "右";
    public static final String COLLISION_SLIDE_TOP = "上";
    public static final String COLLISION_SLIDE_BOTTOM = "下";
    /**
     * Labels for the next page and the previous page.
     */
    public static final String ENTER_NEXT_PAGE = "下一页";
    public static final String ENTER_PRE_PAGE = "上一页";
    /**
     * INPUT_EQUAL and INPUT_UNEQUAL hold the same text as VARIABLE_EQUAL and VARIABLE_UNEQUAL, so
     * a label alone cannot tell input checks from variable checks.
     */
    public static final String INPUT_EQUAL = "等于";
    public static final String INPUT_UNEQUAL = "不等于";

    /**
     * Show and hide labels, with separate labels for acting on several shapes at once.
     */
    public static final String SHAPE_SHOW_DESC = "显示";
    public static final String SHAPE_HIDE_DESC = "隐藏";
    public static final String SHAPE_MULTI_SHOW_DESC = "显示多个";
    public static final String SHAPE_MULTI_HIDE_DESC = "隐藏多个";
    /**
     * Labels for whether concurrent blocks wait or do not wait.
     */
    public static final String CONCURRENT_NOT_WAIT = "不等待";
    public static final String CONCURRENT_WAIT = "等待";
    /**
     * Only the rotate condition and EventBlockTypeWhen are members.
     */
    public static final HashSet<String> ROTATE_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeShapeRotate);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Besides the four variable checks, ConditionBlockTypeValueCheck is also a member, so value
     * checks fall into the same group.
     */
    public static final HashSet<String> VARIABLE_CHANGE_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeVariableCheck);
            add(ConditionBlockTypeVariableCheckUnequal);
            add(ConditionBlockTypeVariableCheckValue);
            add(ConditionBlockTypeVariableCheckBetween);
            add(ConditionBlockTypeValueCheck);
            add(EventBlockTypeWhen);
        }
    };
    public static final HashSet<String> NEXT_PAGE_CLICK_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeNextPageClick);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * The video progress group is a HashSet, while its audio counterpart below is a List. Both
     * hold two entries, the progress check and EventBlockTypeWhen.
     */
    public static final HashSet<String> VIDEO_PROCESS_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeVideoProgressCheck);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * An anonymous ArrayList subclass, not a set. contains scans both entries in order, and add
     * would not reject a duplicate entry the way the HashSet groups do.
     */
    public static final List<String> AUDIO_PROCESS_TYPE = new ArrayList<String>() {
        {
            add(ConditionBlockTypeAudioProgressCheck);
            add(EventBlockTypeWhen);
        }
    };
    public static final HashSet<String> VIDEO_END_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeVideoFinishCheck);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Like AUDIO_PROCESS_TYPE, this group is a List holding the finish check and
     * EventBlockTypeWhen, mirroring VIDEO_END_TYPE.
     */
    public static final List<String> AUDIO_END_TYPE = new ArrayList<String>() {
        {
            add(ConditionBlockTypeAudioFinishCheck);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Only the accept-notice condition and EventBlockTypeWhen are members;
     * ActionBlockTypeSendNotice is not.
     */
    public static final HashSet<String> NOTICE_TYPE = new HashSet<String>() {
        {
            add(ConditionBlockTypeAcceptNotice);
            add(EventBlockTypeWhen);
        }
    };
    /**
     * Holds the shape-click event, the shape-click condition and EventBlockTypeWhen.
     * EventBlockTypeMouseClick is not a member.
     */
    public static final HashSet<String> ACTION_HANDLE_TYPE = new HashSet<String>() {
        {

            add(EventBlockTypeShapeClick);
            add(ConditionBlockTypeShapeClick);
            add(EventBlockTypeWhen);
        }
    };

    /**
     * Holds the click and release labels but not the press label. For example, "按下" is contained
     * in ACTION_HANDLE_VALUE but not in this set.
     */
    public static final HashSet<String> ACTION_UP_VALUE = new HashSet<String>() {
        {
            add(EVENT_TYPE_CLICK_0);
            add(EVENT_TYPE_UP_2);
        }
    };
    /**
     * All three event labels, click, press and release, so any of them passes a contains check
     * here.
     */
    public static final HashSet<String> ACTION_HANDLE_VALUE = new HashSet<String>() {
        {
            add(EVENT_TYPE_CLICK_0);
            add(EVENT_TYPE_DOWN_1);
            add(EVENT_TYPE_UP_2);
        }
    };

    //音频播放状态
    public static String AI_AUDIO_STATE_NORMAL = "AI_AUDIO_STATE_NORMAL";
    /**
     * This field and AI_AUDIO_STATE_SELECTED are static but not final, like the NORMAL state just
     * above. They are therefore not compile-time constants: any code can reassign them, and
     * readers see whatever value they hold at run time.
     */
    public static String AI_AUDIO_STATE_PLAYING = "AI_AUDIO_STATE_PLAYING";
    public static String AI_AUDIO_STATE_SELECTED = "AI_AUDIO_STATE_SELECTED";
    /**
     * Labels for audio, answer and analysis.
     */
    public static final String AI_AUDIO_FLAG = "音频";
    public static final String AI_ANSWER_FLAG = "答案";
    public static final String AI_ANALYSIS_FLAG = "解析";
    public static final String AI_AUDIO_INTERNALAUDIO = "InternalAudio";
    public static final String AI_AUDIO_WEBAUDIO = "WebAudio";
    /**
     * Labels for speech rate and volume.
     */
    public static final String AUDIO_TYPE_SPEED = "语速";
    public static final String AUDIO_TYPE_VOLUME = "音量";
    /**
     * Evaluation language labels for English and Chinese.
     */
    public static final String EVALUATION_LANG_ENG = "英语";
    public static final String EVALUATION_LANG_CN = "中文";

    /**
     * Labels for whether a Lottie animation loops.
     */
    public static final String LOTTIE_LOOP_TRUE = "循环";
    public static final String LOTTIE_LOOP_FALSE = "不循环";

    /**
     * Comparison labels for greater than, less than, equal and not equal.
     */
    public static final String VARIABLE_GREATER_THAN = "大于";
    public static final String VARIABLE_LESS_THAN = "小于";
    public static final String VARIABLE_EQUAL = "等于";
    public static final String VARIABLE_UNEQUAL = "不等于";

    /**
     * Logic labels for AND and OR.
     */
    public static final String LOGIC_TYPE_AND = "且";
    public static final String LOGIC_TYPE_OR = "或";

    /**
     * Integer codes whose trailing digit in the name matches the value: 0 means add and 1 means
     * subtract.
     */
    public static final int VARIABLE_MINUS_1 = 1;
    public static final int VARIABLE_ADD_0 = 0;

    /**
     * Media type codes are 1, 2, 6 and 8, which are not contiguous. A loop over 1 to 4 would miss
     * the JSON and video codes.
     */
    public static final int MEDIA_TYPE_IMAGE_1 = 1;
    public static final int MEDIA_TYPE_AUDIO_2 = 2;
    public static final int MEDIA_TYPE_JSON_6 = 6;
    public static final int MEDIA_TYPE_VIDEO_8 = 8;
}
