/*
 * Holds a courseware presentation as plain mutable data. A root Presentation owns its slides,
 * shared variables and catalog entries; each Slide owns its shapes, logic block groups and
 * animation block groups; each Shape owns its style, text, alternative states and table details.
 * All fields are public and have no validation, so whoever fills them decides what is set and in
 * what order. Only three methods carry behaviour. Shape.compareTo orders shapes by the number
 * after the last hyphen in their names. BlockBean.lookForHelper and lookForConditionHelper each
 * turn a block's Type string into a new helper object, the first for runnable blocks and the
 * second for condition blocks.
 */
package com.pelbelor.courseware.entity;

import android.graphics.DashPathEffect;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelbelor.courseware.helper.ActionBlockAttachMoveHelper;
import com.pelbelor.courseware.helper.ActionBlockLottiePlayHelper;
import com.pelbelor.courseware.helper.ActionBlockLottiePlayWithConditionHelper;
import com.pelbelor.courseware.helper.ActionBlockLottieStopHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeBeforePageHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeEndHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeExitHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeFunctionInvokeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeGoToPageHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeGoToStateHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeHideByAfewTimeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeHideHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeLightUpStarHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeNextPageHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeNextStateHelper;
import com.pelbelor.courseware.helper.ActionBlockTypePageHelper;
import com.pelbelor.courseware.helper.ActionBlockTypePreviousStateHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeSendNoticeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeSetScaleRatioByChooseHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeSetScaleRatioHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeShowByAfewTimeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeShowHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeToMutilShowOrHideByAfewTimeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeToShowOrHideByAfewTimeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeVariableToTextBoxHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeWaitTimeHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeWaitTimeToMutilShowOrHideHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeWaitTimeToShowOrHideHelper;
import com.pelbelor.courseware.helper.ActionBlockTypeWaitWhenHelper;
import com.pelbelor.courseware.helper.AnimationBlockDelayEnterHelper;
import com.pelbelor.courseware.helper.AnimationBlockDelayFormHelper;
import com.pelbelor.courseware.helper.AnimationBlockDelayLeaveHelper;
import com.pelbelor.courseware.helper.AnimationBlockDelayTodoHelper;
import com.pelbelor.courseware.helper.AnimationBlockMoveToRelativeXAndYHelper;
import com.pelbelor.courseware.helper.AnimationBlockMoveToXAndYHelper;
import com.pelbelor.courseware.helper.AnimationBlockSlideDelayEnterHelper;
import com.pelbelor.courseware.helper.AnimationBlockSpinHelper;
import com.pelbelor.courseware.helper.AnimationBlockToMoveStepNumberHelper;
import com.pelbelor.courseware.helper.AudioBlockPlayFromTimeToEndHelper;
import com.pelbelor.courseware.helper.AudioBlockPlayFromTimeToTimeHelper;
import com.pelbelor.courseware.helper.AudioBlockPlayHelper;
import com.pelbelor.courseware.helper.AudioBlockSayHelper;
import com.pelbelor.courseware.helper.AudioBlockSettingHelper;
import com.pelbelor.courseware.helper.AudioBlockStopAllHelper;
import com.pelbelor.courseware.helper.AudioBlockStopHelper;
import com.pelbelor.courseware.helper.BaseBlockHelper;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAddOrHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNoHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeValueCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckBetweenHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import com.pelbelor.courseware.helper.ControlBlockTypeConcurrentHelper;
import com.pelbelor.courseware.helper.ControlBlockTypeIfHelper;
import com.pelbelor.courseware.helper.ControlBlockTypeRepeatHelper;
import com.pelbelor.courseware.helper.ControlBlockTypeRepeatTimesHelper;
import com.pelbelor.courseware.helper.ControlBlockTypeRepeatWhenHelper;
import com.pelbelor.courseware.helper.MutilActionBlockVoiceEvaluationHelper;
import com.pelbelor.courseware.helper.MutilBlockRewardGoldHelper;
import com.pelbelor.courseware.helper.MutilBlockVoiceEvaluationHelper;
import com.pelbelor.courseware.helper.MutilControlBlockTypeIfElseHelper;
import com.pelbelor.courseware.helper.VariableBlockValueAddOrMinusHelper;
import com.pelbelor.courseware.helper.VariableBlockValueSetHelper;
import com.pelbelor.courseware.helper.VideoBlockPauseAllHelper;
import com.pelbelor.courseware.helper.VideoBlockPauseHelper;
import com.pelbelor.courseware.helper.VideoBlockPlayFromTimeToEndHelper;
import com.pelbelor.courseware.helper.VideoBlockPlayFromTimeToTimeHelper;
import com.pelbelor.courseware.helper.VideoBlockPlayHelper;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;
import java.util.Set;

/**
 * Root of one courseware, holding document-wide settings next to the slide list. Slide-level data
 * hangs off slides and course-level variables off variables, and both use the nested types
 * declared below.
 */
public class Presentation {

    /**
     * 幻灯片的编号
     * 用户版本
     */
    public long courseware_id;
    /**
     * Plain int with no initializer, so it reads 0 until something assigns it.
     */
    public int version;
    public String contentMd5; //保存幻灯片时的md5,实时更新至本地
/**
 * "smartAudio": [
 * {
 * "courseware_id": 58014,
 * "type": 11,
 * "file_name": "muzhong.mp3",
 * "duration": "00:07:24.713",
 * "file_id": 218802
 * }]
 * 智能语音出选出的所有语音
 */
    public List<SmartUploadAudio> smartAudio;
    /**
     * 幻灯片宽
     */
    public double width;
    /**
     * 幻灯片高
     */
    public double height;
    /**
     * Each AICatalog entry points at a slide through slide_id and at another entry through
     * parent_id, so the flat list can describe a tree; list order is simply the order it was
     * stored in.
     */
    public List<AICatalog> catalogs;
    /**
     * 幻灯片比例
     */
    public double ratio;
    /**
     * Free-form string; nothing in this class restricts or checks its value.
     */
    public String coursewareType;
    public String SpecialType;//拼脉络

    /**
     * 此课件的变量统一管理，在此解析
     */
    public List<Variable> variables;
    /**
     * Each Slide carries its own slideOrder, which its field comment names as the sort key, so
     * list position alone is not what orders slides.
     */
    public List<Slide> slides;
    /**
     * Being an int field it defaults to 0, the first page, when no earlier playback position was
     * recorded.
     */
    public int lastPageIndex;//记录上次播放的页码

    /**
     * One page of the presentation. Visual content is in shapes, and behaviour is in two separate
     * lists of the same BlocksGroup type, one for logic and one for animations. The four boolean
     * flags at the end are not page content; they record per-page facts that are decided while the
     * page is prepared for playback.
     */
    public static class Slide {
        public long id;
        /**
         * 幻灯片的排序 ，用于对幻灯片索引进行排序
         */
        public int slideOrder;
        /**
         * 背景图
         */
        public String BackgroundImage;
        /**
         * 背景颜色
         */
        public String BackgroundColor;
        /**
         * 音视频控制模块
         */
        public List<Shape> shapes;
        /**
         * 状态,显示,隐藏
         */
        public List<BlocksGroup> BlockGroups;

        /**
         * Page-level variable list, separate from Presentation.variables although it uses the same
         * Variable type, so a lookup may need to check both lists.
         */
        public List<Variable> Variables;

        public String name;

        /**
         * Plain string path; nothing here checks that the file exists.
         */
        public String thumbnailPath;
        /**
         * Uses the same BlocksGroup and BlockBean types as BlockGroups, so the same Type-to-helper
         * dispatch in lookForHelper applies to animation blocks as well as logic blocks.
         */
        public List<BlocksGroup> AnimationBlockGroups;

        /**
         * All four flags are Java booleans with no initializer, so each starts false until set.
         */
        public boolean isHaveStar;//记录是否要加星星，用作最后处理
        public boolean isCurrentPlayingPage;//是否为当前播放页，决定是否加载star
        public boolean isNextHaveSlideDelayEnterBlock;//是否有下一页的延迟进场 决定最后一个延迟的时间
        public boolean isPreHaveSlideDelayEnterBlock;//是否有上一页的延迟进场 决定第一个进场的动画

        /**
         * One visual element on a slide. Sorting a list of shapes uses compareTo, which reads only
         * the name field, so renaming a shape can change its position in sorted order.
         */
        public static class Shape implements Comparable<Shape> {
            /**
             * 模块id
             */
            public long id;
            /**
             * long with no initializer, so it reads 0 when the shape has no parent set.
             */
            public long parentId;
            /**
             * Besides naming the shape, this value drives sort order: compareTo takes the integer
             * after its last hyphen.
             */
            public String name;
            public String shapeType;
            /**
             * Current geometry and look. The ShapeState entries in shapeStateList each carry their
             * own style bean as an alternative.
             */
            public ShapeStyleBean shapeStyle;
            public List<TextParagraphsBean> textParagraphs;
            public String media;
            public ExtensionStyleBean extensionStyle;
            /**
             * 链接展示 未使用
             */
            public HyperlinksBean Hyperlinks;
            /**
             * Each ShapeState repeats the style, extension, text and media fields of Shape, so one
             * state can replace all of them at once; the state-switching block types resolved in
             * lookForHelper (GoToState, NextState, PreviousState) are named for these states.
             */
            public List<ShapeState> shapeStateList;
            //保存组件用于解析打开组合，初始化时不用
            public List<Shape> shapeList;

            /**
             * Orders shapes by the integer suffix after the last hyphen in their names, ascending,
             * so they compare by number and not by text.
             */
            @Override
            public int compareTo(Shape o) {
                // Holds the other shape's suffix number. It stays 0 when o is null, when the name
                // has no hyphen, or when the text after the hyphen is not an integer.
                int id = 0;
                if (o != null) {
                    // lastIndexOf means only the final segment counts: for "btn-2-15" the index
                    // points at the second hyphen and the suffix is 15.
                    int index = o.name.lastIndexOf("-");
                    if (index >= 0) {
                        try {
                            // A trailing hyphen, as in "btn-", gives an empty substring.
                            // Integer.parseInt then throws NumberFormatException, which is caught
                            // below and leaves id at 0.
                            id = Integer.parseInt(o.name.substring(index + 1, o.name.length()));
                        } catch (Exception e) {
                            // A bad suffix only prints a stack trace and does not stop the sort,
                            // so such a shape sorts as if its suffix were 0.
                            e.printStackTrace();
                        }
                    }
                }
                // Same parsing as above for this shape's own name, with the same fallback to 0.
                int myID = 0;
                int myIndex = name.lastIndexOf("-");
                if (myIndex >= 0) {
                    try {
                        myID = Integer.parseInt(name.substring(myIndex + 1, name.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Example: this is "item-3" and o is "item-12". Then id is 12 and myID is 3; since
                // 12 > 3 the method returns -1, so item-3 sorts first even though "12" comes
                // before "3" as text.
                if (id > myID) return -1;
                else if (id < myID) return 1;
                else return 1;
            }

            /**
             * Link data attached to a shape. The shape field comment marks it as unused for
             * display.
             */
            public static class HyperlinksBean {
                public long ai_slide_id;
                public String HyperlinksType;
                public String Content;
                public String ResourcesAddress;
                /**
                 * TTS音频专有字段
                 */
                public String audioUrl;
                /**
                 * Starts at the normal audio state constant, so a bean built through its
                 * constructor reports that state before any audio field is assigned.
                 */
                public String audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
            }

            /**
             * One alternative appearance of a Shape. Its id is a String, unlike Shape.id, which is
             * a long, so the two ids cannot be compared directly.
             */
            public static class ShapeState {
                public String id;
                public String Name;
                public ShapeStyleBean shapeStyle;
                public ExtensionStyleBean extensionStyle;
                public List<TextParagraphsBean> textParagraphs;
                public String media;

            }

            /**
             * Position, size, border and transform settings for a shape or a shape state. Numbers
             * are kept as doubles in the same space as the slide's width and height, and none of
             * them is range-checked here.
             */
            public static class ShapeStyleBean {
                public double Width;
                public double Height;
                public String BorderColor;
                public double BorderThickness;
                public double X;
                public double Y;
                public String Background;
                public boolean isHorizontal;//本组件是否横着
                public boolean allowNeedRotate = false;//判断组件是否能旋转 || 缩放 false时需要隐藏旋转或缩放的图标
                public boolean IsPlayLock = true;//移动|缩放|旋转时是否有锁
                public boolean IsPlayRotate = false;//旋转时是否有效果 旋转开始时锁不关
                //旋转改变坐标
                public double PlayRotateX;
                /**
                 * Pairs with PlayRotateX; both are doubles left at 0 until assigned.
                 */
                public double PlayRotateY;
                public double Rotation;//旋转角度
                public boolean IsLock = false;//永久性的锁
                /**
                 * No initializer, so it reads 0.0 when unset; nothing here clamps it to a range.
                 */
                public double Opacity;
                /**
                 * 椭圆渲染路径
                 */
                public String RenderPath;
                /**
                 * 是否已评价过
                 * 解析时赋值
                 */
                public boolean IsEvaluate;
                /**
                 * List of doubles whose length is not fixed or checked here.
                 */
                public List<Double> BorderCornerRadius;
                /**
                 * int with no initializer, so it reads 0 when unset, as does VerticalFlipScale.
                 */
                public int HorizontalFlipScale;
                public int VerticalFlipScale;
                /**
                 * 虚线渲染
                 */
                public String LineDashArray;
                /**
                 * Read and written in the context of the SetScaleRatio block types named in
                 * lookForHelper; it is 0.0 until assigned and is not range-checked here.
                 */
                public double ScaleRatio;
            }


            /**
             * A paragraph is a list of text runs, and each run carries its own font, colour and
             * alignment, so formatting can change inside one paragraph.
             */
            public static class TextParagraphsBean {
                public List<TextRangeListBean> textRangeList;

                /**
                 * FontSize is an int here, while the table cell's TextRangeBean uses a float, so
                 * values cannot be copied between the two types without conversion.
                 */
                public static class TextRangeListBean {
                    public String Custom;
                    public String Text;
                    public String FontName;
                    public String FontColor;
                    public boolean Bold;
                    public boolean Italic;
                    public String Underline;
                    public String TextBackgroundColor;
                    public int FontSize;
                    public String Align;
                    public String Anchor;
                    public String Rtf;
                    public String Html;
                    public double LineSpacing;
                    public double Opacity;

                }
            }

            /**
             * Extra settings whose meaning depends on the kind of shape: media options, the
             * data-table column and row lists, and fold options. A bean usually has only the group
             * that fits its shape filled.
             */
            public static class ExtensionStyleBean {
                public String type;
                public String Snapshot;
                public String IconType;
                public boolean AutoPlay;
                public boolean ClickOnce;
                public boolean IsHidePlayButton;
                public boolean IsHideProgressBar;
                /**
                 * 用于数据表格 = 列数
                 */
                public List<GridTableColumn> Columns;
                /**
                 * 用于数据表格 = 行数
                 */
                public List<GridTableRow> Rows;
                /**
                 * 用于折叠组件和左右切换
                 */
                public boolean IsFold;
                /**
                 * Sits beside IsFold; both are booleans that default to false.
                 */
                public boolean IsHorizontalFold;
                /**
                 * Doubles with no initializer, so both control point scales read 0.0 until set.
                 */
                public double controlPointScaleX;
                public double controlPointScaleY;


                /**
                 * One table column. The class does not compute accumulation from Width or keep the
                 * two consistent; both are plain doubles set from outside.
                 */
                public static class GridTableColumn {
                    public double Width;
                    public double accumulation;
                }

                /**
                 * One table row, with its cells and its own RowIndex; each cell also stores
                 * RowIndex and ColumnIndex, and this class does not check that they agree.
                 */
                public static class GridTableRow {
                    public double Height;
                    public double accumulation;
                    public List<Cell> Cells;
                    public int RowIndex;

                    /**
                     * One table cell. ColumnSpan and RowSpan are ints that read 0 when unset, so
                     * code that reads them has to decide how to treat 0 compared with 1.
                     */
                    public static class Cell {
                        /**
                         * The dollar sign is legal in a Java identifier, so this field keeps the
                         * name exactly as written.
                         */
                        public String $type;
                        /**
                         * 暂时不需要 根据屏幕尺寸自动适配
                         */
                        public double width;
                        public double height;
                        public int RowIndex;
                        public int ColumnIndex;
                        public int ColumnSpan;
                        public int RowSpan;
                        public TextRangeBean TextRange;
                        /**
                         * The four sides each have their own BorderBean, so a cell can draw
                         * different borders on different sides.
                         */
                        public BorderBean LeftBorder;
                        public BorderBean TopBorder;
                        public BorderBean RightBorder;
                        public BorderBean BottomBorder;
                        public List<GradualChangeBackgroundBean> GradualChangeBackground;
                    }

                    /**
                     * One cell border. It mixes style data (Style, BorderBrush, Width) with line
                     * endpoints and a render object, so an instance can hold both parsed and
                     * computed values.
                     */
                    public static class BorderBean {
                        public String $type;
                        public String Style;
                        public String BorderBrush;
                        public int Width;
                        /**
                         * An android.graphics.DashPathEffect is a Paint effect object rather than
                         * plain data, so it only takes effect once it is applied to a Paint when
                         * the line is drawn.
                         */
                        public DashPathEffect dashPathEffect;
                        /**
                         * Line endpoints as doubles; they read 0.0 until computed or assigned.
                         */
                        public double startX;
                        public double startY;
                        public double endX;
                        public double endY;

                    }

                    /**
                     * Text and background settings of one table cell. Sizes and spacing are floats
                     * here, unlike the int FontSize in TextRangeListBean.
                     */
                    public static class TextRangeBean {
                        public String $type;
                        public String Custom;
                        public String Text;
                        public String FontName;
                        public float FontSize;
                        public String FontColor;
                        public boolean Bold;
                        public boolean Italic;
                        public String Underline;
                        public String TextBackgroundColor;
                        public String TextFillColor;
                        public String Align;
                        public String Anchor;
                        public String Rtf;
                        public String Html;
                        public String Orientation;
                        public String BackgroundImage;
                        public String BackgroundStretch;
                        public float BackgroundImageWidth;
                        public float BackgroundImageHeight;
                        public float LineSpacing;
                        public float LineHeight;
                        public float Opacity;
                        /**
                         * Boolean that defaults to false, so a cell takes part in voice evaluation
                         * only when this is set to true.
                         */
                        public boolean IfVoiceEvaluation;

                    }

                    /**
                     * One gradient entry. The angle is an int, and several entries can be listed
                     * for one cell.
                     */
                    public static class GradualChangeBackgroundBean {
                        public String $type;
                        public String GradualChangeColor;
                        public int GradualChangeColorAngle;
                    }
                }
            }
        }

        /**
         * Ordered list of blocks placed at Style.X and Style.Y. Both the logic and the animation
         * lists of a Slide hold this type.
         */
        public static class BlocksGroup implements IBlockCheck {//动作和多动作都在此处声明, 根据path区分
            public StyleBean Style;
            public List<BlockBean> BlockList;

            public static class StyleBean {
                public double X;
                public double Y;
            }

            /**
             * One node in a block tree. Nested blocks sit in ChidrenBlocks, Controls and
             * BlockList, parameters sit in Components, and Type picks the helper that runs the
             * node.
             */
            public static class BlockBean {
                //标记是否是并发 在模块组解析时赋值
                public boolean isConcurrent;
                public String Id;
                /**
                 * Key for both lookup methods below. The string must match a case label exactly,
                 * case included.
                 */
                public String Type;

                /**
                 * Children are BlockBean again, so a tree of any depth can be built, and code that
                 * walks it must recurse.
                 */
                public List<BlockBean> ChidrenBlocks;
                public List<BlockBean.ComponentsBean> Components;
                public List<BlockBean> Controls;//控制模块包含的模块列表
                public List<BlockBean> BlockList;//可控主模块或者可控主体
                /**
                 * 这是关联模块时用作检查的，其他模块不要使用
                 * 目前使用于模块关联
                 * 每个模块list的下标对应其component下元素个数 其余的按顺序对应其component中的元素
                 */
                public List<ComponentsBoxBen> ComponentsList;
                public List<String> Resources;//形参块的形参列表 不是控制模块不要使用
                /**
                 * speed and volume are kept as raw strings; nothing in this class parses or
                 * range-checks them.
                 */
                public String speed;
                public String volume;
                public BlockTemplateEntity BlockTemplate; //解析子模块  模块类型为子模块时使用这个 因为此部分需要单独解析
                /**
                 * Wraps a name and a full list of BlocksGroup, so one block can hold a whole group
                 * structure and the tree becomes recursive through groups as well as through
                 * blocks.
                 */
                public static class BlockTemplateEntity{
                    public String Name;
                    public List<BlocksGroup> BlockGroups;
                }

                /**
                 * 形参与组件相关联的模块
                 */
                public static class FormalParamBlockClass {
                    public String FormalType;//形参类型 判断 原类型 或 多动作类型
                    public String Id; //形参id
                    public String Name; //形参名称
                    public List<ComponentsBean> Components;
                    public String ClassType; //判断是 原类型 或 多动作类型
                    public String Type; //当Components中没有组件时在此判断多动作的类型
                    public String $type;
                }

                /**
                 * 模块的组件列表 出现多个组件是用Components.get(index).属性来获取 这里已经解析好了
                 * 特别注意BlockBean.ComponentsList的使用 多个组件中的元素都是唯一的
                 * <p>
                 * 这些属性是所有解析所需属性的集合
                 */
                public static class ComponentsBean {
                    /**
                     * 用于判断该控制块是否要添加指定延迟时间目前使用于逻辑控制块中的如果重复获得将会使用本组件代替原组件
                     */
                    public boolean needAddTime;
                    public String Id;
                    public String TypeId;
                    public String TypeName;
                    public String SlideId;
                    public String SlideName;
                    public String Value;
                    public String Text;
                    public String DirectionId;
                    public String DirectionName;
                    public String TargetId;
                    public String TargetName;
                    public String AudioId;
                    public String AudioName;
                    public String StateId;
                    public String StateName;
                    public String AnimationName;
                    public String AnimationId;
                    public String FunctionId;
                    public String FunctionName;
                    /**
                     * shape中的file_id = id
                     * 坑，部分为id，部分为file_id，请注意分辨
                     * 模块组件中的shapeId为formalId
                     */
                    public String ShapeId;
                    public String Type;//各种Type 包括组合的英文 类型
                    public FormalParamBlockClass FormalParamBlock;//组件中包含与FormalParamBlock向绑定，就是说一对一或一对多
                    //使用reward Character时会用到
                    public Set<String> variableIds;
                    /**
                     * TargetIds and TargetNames are separate lists; nothing here ties their
                     * lengths or order together.
                     */
                    public List<String> TargetIds;
                    public List<String> TargetNames;
                    public int ChooseIndex;//一般情况下为0 若为1则取相反元素
                    /**
                     * Read together with ChooseIndex above, which decides which entry is taken.
                     */
                    public List<String> ChooseList;
                    public FormalParamBlockClass ValueBlock;//注意该参数和FormalParamBlock区分
                    /**
                     * Because a condition is itself a BlockBean, its ConditionBlockType name is
                     * resolved by lookForConditionHelper; lookForHelper returns null for every
                     * such name.
                     */
                    public BlockBean Condition;//控制模块中控制条件的解析

                    /**
                     * Delegates to Object, so the hash follows object identity and matches the
                     * identity-based equals below.
                     */
                    @Override
                    public int hashCode() {
                        return super.hashCode();
                    }

                    /**
                     * Identity equality: two beans with the same field values are still unequal,
                     * so a HashSet or List.contains treats each instance as distinct. That keeps
                     * one element per instance in the ComponentsList checks described above.
                     */
                    @Override
                    public boolean equals(@Nullable Object obj) {
                        return super.equals(obj);
                    }
                }

                /**
                 * 每个组件对应的块模块list 目前使用于组件关联
                 */
                public static class ComponentsBoxBen {
                    public List<ComponentsBean> Components;
                }


                /**
                 * Maps this block's Type to a new helper instance on every call, so no helper
                 * object is shared between calls. It returns null for a null or empty Type, for an
                 * unknown Type and for every ConditionBlockType name, so callers must check for
                 * null. Example: Type "AudioBlockPlay" returns a new AudioBlockPlayHelper.
                 */
                public BaseBlockHelper lookForHelper() {
                    // TextUtils.isEmpty is true for both null and "", so a missing Type never
                    // reaches the switch; a switch on a null String would throw
                    // NullPointerException.
                    if (!TextUtils.isEmpty(Type)) {
                        // A String switch matches with equals, so "audioblockplay" in lower case
                        // falls through to default and yields null.
                        switch (Type) {
                            case "ActionBlockTypeWaitTime":
                                return new ActionBlockTypeWaitTimeHelper();
                            case "ActionBlockTypeShow":
                                return new ActionBlockTypeShowHelper();
                            case "ActionBlockTypeHide":
                                return new ActionBlockTypeHideHelper();
                            case "ActionBlockTypeWaitWhen":
                                return new ActionBlockTypeWaitWhenHelper();

                            case "ControlBlockTypeRepeat":
                                return new ControlBlockTypeRepeatHelper();
                            case "ControlBlockTypeRepeatTimes":
                                return new ControlBlockTypeRepeatTimesHelper();
                            case "ControlBlockTypeRepeatWhen":
                                return new ControlBlockTypeRepeatWhenHelper();
                            case "ControlBlockTypeIf":
                                return new ControlBlockTypeIfHelper();
                            case "MutilControlBlockTypeIfElse":
                                return new MutilControlBlockTypeIfElseHelper();
                            case "AnimationBlockDelayForm":
                                return new AnimationBlockDelayFormHelper();
                            case "AnimationBlockDelayEnter":
                                return new AnimationBlockDelayEnterHelper();
                            case "AnimationBlockDelayLeave":
                                return new AnimationBlockDelayLeaveHelper();
                            case "AnimationBlockSlideDelayEnter":
                                return new AnimationBlockSlideDelayEnterHelper();
                            case "AnimationBlockDelayTodo":
                                return new AnimationBlockDelayTodoHelper();
                            case "AnimationBlockMoveToXAndY":
                                return new AnimationBlockMoveToXAndYHelper();
                            case "AnimationBlockMoveToRelativeXAndY":
                                return new AnimationBlockMoveToRelativeXAndYHelper();
                            case "AnimationBlockToMoveStepNumber":
                                return new AnimationBlockToMoveStepNumberHelper();

                            case "ActionBlockTypeHideByAfewTime":
                                return new ActionBlockTypeHideByAfewTimeHelper();
                            case "ActionBlockTypeShowByAfewTime":
                                return new ActionBlockTypeShowByAfewTimeHelper();
                            case "ActionBlockTypeToShowOrHideByAfewTime":
                                return new ActionBlockTypeToShowOrHideByAfewTimeHelper();
                            case "ActionBlockTypeToMutilShowOrHideByAfewTime":
                                return new ActionBlockTypeToMutilShowOrHideByAfewTimeHelper();
                            case "ActionBlockTypeWaitTimeToShowOrHide":
                                return new ActionBlockTypeWaitTimeToShowOrHideHelper();
                            case "ActionBlockTypeWaitTimeToMutilShowOrHide":
                                return new ActionBlockTypeWaitTimeToMutilShowOrHideHelper();
                            case "AnimationBlockSpin":
                                return new AnimationBlockSpinHelper();
                            case "ActionBlockTypeSetScaleRatio":
                                return new ActionBlockTypeSetScaleRatioHelper();
                            case "ActionBlockTypeSetScaleRatioByChoose":
                                return new ActionBlockTypeSetScaleRatioByChooseHelper();

                            case "AudioBlockPlay":
                                return new AudioBlockPlayHelper();
                            case "AudioBlockStop":
                                return new AudioBlockStopHelper();
                            case "AudioBlockSay":
                                return new AudioBlockSayHelper();
                            case "AudioBlockPlayFromTimeToTime":
                                return new AudioBlockPlayFromTimeToTimeHelper();
                            case "AudioBlockPlayFromTimeToEnd":
                                return new AudioBlockPlayFromTimeToEndHelper();
                            case "AudioBlockStopAll":
                                return new AudioBlockStopAllHelper();
                            case "AudioBlockSetting":
                                return new AudioBlockSettingHelper();

                            case "VideoBlockPlay":
                                return new VideoBlockPlayHelper();
                            case "VideoBlockPlayFromTimeToTime":
                                return new VideoBlockPlayFromTimeToTimeHelper();
                            case "VideoBlockPlayFromTimeToEnd":
                                return new VideoBlockPlayFromTimeToEndHelper();
                            case "VideoBlockPause":
                                return new VideoBlockPauseHelper();
                            case "VideoBlockPauseAll":
                                return new VideoBlockPauseAllHelper();

                            case "ActionBlockTypeNextPage":
                                return new ActionBlockTypeNextPageHelper();
                            case "ActionBlockTypeBeforePage":
                                return new ActionBlockTypeBeforePageHelper();
                            case "ActionBlockTypePage":
                                return new ActionBlockTypePageHelper();
                            case "ActionBlockTypeGoToPage":
                                return new ActionBlockTypeGoToPageHelper();
                            case "ActionBlockTypeExit":
                                return new ActionBlockTypeExitHelper();
                            case "ActionBlockTypeEnd":
                                return new ActionBlockTypeEndHelper();
                            case "ActionBlockTypeLightUpStar":
                                return new ActionBlockTypeLightUpStarHelper();

                            case "ActionBlockTypeGoToState":
                                return new ActionBlockTypeGoToStateHelper();
                            case "ActionBlockTypeNextState":
                                return new ActionBlockTypeNextStateHelper();
                            case "ActionBlockTypePreviousState":
                                return new ActionBlockTypePreviousStateHelper();

                            case "ActionBlockTypeVariableToTextBox":
                                return new ActionBlockTypeVariableToTextBoxHelper();
                            case "VariableBlockValueSet":
                                return new VariableBlockValueSetHelper();
                            case "VariableBlockValueAddOrMinus":
                                return new VariableBlockValueAddOrMinusHelper();
                            case "ActionBlockTypeSendNotice":
                                return new ActionBlockTypeSendNoticeHelper();
                            case "ActionBlockLottiePlay":
                                return new ActionBlockLottiePlayHelper();
                            case "ActionBlockLottiePlayWithCondition":
                                return new ActionBlockLottiePlayWithConditionHelper();
                            case "ActionBlockLottieStop":
                                return new ActionBlockLottieStopHelper();
                            case "MutilActionBlockVoiceEvaluation":
                                return new MutilActionBlockVoiceEvaluationHelper();
                            case "MutilBlockVoiceEvaluation":
                                return new MutilBlockVoiceEvaluationHelper();
                            case "MutilBlockRewardGold":
                                return new MutilBlockRewardGoldHelper();
                            case "ControlBlockTypeConcurrent":
                                return new ControlBlockTypeConcurrentHelper();
                            case "ActionBlockAttachMove":
                                return new ActionBlockAttachMoveHelper();

                            case "ActionBlockTypeFunctionInvoke":
                                return new ActionBlockTypeFunctionInvokeHelper();
                            // Unknown names break out here and fall through to the null return
                            // below.
                            default:
                                break;
                        }
                    }
                    return null;
                }

                /**
                 * Same dispatch pattern as lookForHelper, but for condition blocks, returning a
                 * BaseConditionBlockHelper. Its Type names all start with ConditionBlockType, and
                 * none of them appears in lookForHelper, so a Type resolves in at most one of the
                 * two methods. Null, empty or unknown types return null.
                 */
                public BaseConditionBlockHelper lookForConditionHelper() {
                    // Same null-and-empty guard as in lookForHelper, for the same reason.
                    if (!TextUtils.isEmpty(Type)) {
                        switch (Type) {
                            case "ConditionBlockTypeInputCheck":
                                return new ConditionBlockTypeInputCheckHelper();
                            case "ConditionBlockTypeInputCheckUnequal":
                                return new ConditionBlockTypeInputCheckUnequalHelper();
                            case "ConditionBlockTypeInputCheckValue":
                                return new ConditionBlockTypeInputCheckValueHelper();
                            case "ConditionBlockTypeVariableCheck":
                                return new ConditionBlockTypeVariableCheckHelper();
                            case "ConditionBlockTypeVariableCheckUnequal":
                                return new ConditionBlockTypeVariableCheckUnequalHelper();
                            case "ConditionBlockTypeVariableCheckValue":
                                return new ConditionBlockTypeVariableCheckValueHelper();
                            case "ConditionBlockTypeVariableCheckBetween":
                                return new ConditionBlockTypeVariableCheckBetweenHelper();
                            case "ConditionBlockTypeVideoProgressCheck":
                                return new ConditionBlockTypeVideoProgressCheckHelper();
                            case "ConditionBlockTypeAudioProgressCheck":
                                return new ConditionBlockTypeAudioProgressCheckHelper();
                            case "ConditionBlockTypeVideoFinishCheck":
                                return new ConditionBlockTypeVideoFinishCheckHelper();
                            case "ConditionBlockTypeAudioFinishCheck":
                                return new ConditionBlockTypeAudioFinishCheckHelper();
                            case "ConditionBlockTypeAcceptNotice":
                                return new ConditionBlockTypeAcceptNoticeHelper();
                            case "ConditionBlockTypeAddOr":
                                return new ConditionBlockTypeAddOrHelper();
                            case "ConditionBlockTypeNo":
                                return new ConditionBlockTypeNoHelper();
                            case "ConditionBlockTypeValueCheck":
                                return new ConditionBlockTypeValueCheckHelper();
                            case "ConditionBlockTypeNextPageClick":
                                return new ConditionBlockTypeNextPageClickHelper();
                            case "ConditionBlockTypeShapeCollipse":
                                return new ConditionBlockTypeShapeCollipseHelper();
                            case "ConditionBlockTypeShapeLeave":
                                return new ConditionBlockTypeShapeLeaveHelper();
                            case "ConditionBlockTypeShapeLeaveAndMouseUp":
                                return new ConditionBlockTypeShapeLeaveAndMouseUpHelper();
                            case "ConditionBlockTypeBorderCollipse":
                                return new ConditionBlockTypeBorderCollipseHelper();
                            case "ConditionBlockTypeBorderLeave":
                                return new ConditionBlockTypeBorderLeaveHelper();
                            case "ConditionBlockTypeBorderLeaveAndMouseUp":
                                return new ConditionBlockTypeBorderLeaveAndMouseUpHelper();
                            case "ConditionBlockTypeShapeRotate":
                                return new ConditionBlockTypeShapeRotateHelper();
                            case "ConditionBlockTypeShapeClick":
                                return new ConditionBlockTypeShapeClickHelper();
                            // Non-condition types, including every action type, land here and
                            // produce null.
                            default:
                                break;
                        }
                    }
                    return null;
                }
            }
        }
    }

    /**
     * One variable. Every value is a String whatever the declared type, so numeric, boolean or
     * array values must be converted by whoever reads them. currentValue changes at runtime while
     * defultValue keeps the starting value.
     */
    public static class Variable {
        /**
         * 变量id id不仅仅是变量id还是变量的索引 用来做标识和区分变量
         * 解析资源时赋值
         */
        public String id;
        /**
         * 变量名称
         * 解析时赋值
         */
        public String name;
        /**
         * 变量值
         */
        public String defultValue;
        /**
         * 变量当前值
         * 解析时做默认值
         */
        public String currentValue;
        /**
         * ObjectVariable	对象类型
         * NumberVariable	数字类型
         * ArrayVariable	数组类型
         * BooleanVariable	布尔类型
         * StringVariable	字符串类型
         */
        public String type;
    }

    /**
     * One catalog entry linked to a slide. natural_code and parent_id are ints while manual_code
     * is a String, so comparing codes needs a conversion.
     */
    public static class AICatalog {
        /**
         * content : 鸟类
         * manual_code : 1
         * natural_code : 101
         * slide_id : 345262
         */
        public String content;
        public String manual_code;
        public int natural_code;
        /**
         * int that reads 0 when unset; together with slide_id and if_unit_node it places the entry
         * in the catalog tree.
         */
        public int parent_id;
        public long slide_id;
        public int if_unit_node;

    }
}
