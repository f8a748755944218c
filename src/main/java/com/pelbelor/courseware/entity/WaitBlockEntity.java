/*
 * Holds the state of one block on a slide: status and lock flags, attached views, shape corner
 * points, timing and variable check values, condition settings, ids, rotation, collision block
 * lists and audio settings. It has no behaviour of its own; other code reads and writes its public
 * fields directly. The spin collection code treats the tag of each attached view as another
 * instance of this class.
 */
package com.pelbelor.courseware.entity;

import android.graphics.PointF;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.tree.BlockNode;

import java.util.List;
import java.util.Set;

public class WaitBlockEntity {
    public CollisionStatusEnum statusEnum;     //块状态
    public boolean isEnable = true;  //块是否可用，默认可用(未被其他块的clicks声明)
    /**
     * Blocks whose lock is still set are skipped when gathering spin attachments.
     */
    public boolean IsPlayLock = true;  //是否是沉睡中的DIV，默认锁上
    public boolean IsPlayRotate = false;
    /**
     * Each view here is expected to carry its own WaitBlockEntity as its tag, which lets spin
     * collection walk nested attachments.
     */
    public List<View> attachViews;    //绑在该块身上的behavior，以便触发涨大
    public Presentation.Slide.Shape shape;

    //记录当前拖动块在themeEntity里shape的下标，以便取到切换过的新状态图
    public int stateIndex = -1;

    public float xInSlide;
    public float yInSlide;

    /**
     * These lists are handed to spin collision entries by reference, not copied.
     */
    public List<PointF> shapePoints;    //记录当前块在slide中的初始4个顶点坐标(相对当前slide的x,y来说)
    public List<PointF> shapeCurrentPoints;     //记录当前块的4个顶点(用于记录移动前后的params.x, params.y, 需要底部出现的块点(按式子去算下标值，看是否减负数)))

    //记录基础块的过期时间戳
    public long startProcess;
    public long endProcess;
    public String startVariableValue;    //开始值
    public String endVariableValue;    //结束值
    public String variableCheckType;     //监听类型>,<,≥,≤
    public String value;     //填空，选择题用的，(当非选择题或者纯旋转块，直接该值为2)
    public String inputCheckType;    //填空， 选择用的(当非选择题或者纯旋转块，该值为1代表正确，0代表错误)

    public double ScaleRatio;
    public double PlayRotateX;
    public double PlayRotateY;

    public String Type;    //快的类型
    public boolean IsEvaluate;    //当前块是否参与计算作答情况
    public String evaluationBlockId;    //依赖的基础块id(因为旋转块可能是即时判题)
    @Deprecated
    public String dependId;    //那个ConditionBlock绑定的id(纯旋转不需要绑定，点击就判断)
    public BaseConditionBlockHelper baseConditionBlockHelper;   //基础块操作类  Type不一样，new的对象不一样

    public boolean ClickOnce;    //是否只点击一次
    public boolean isClicked;            //是否点击过一次，用于+click计算ClickOnce
    public String ConditionType;    //类型 //default为默认不需要控制block  anyFluttering是多个拖动同时颤动，其他的判题通过后则一起回去

    /**
     * Compared with the picked block's id to exclude that block from spin collection, and used to
     * look up its collision and rotate records.
     */
    public String TargetId;    //当前块的id唯一标识
    public String TargetName;    //当前块的文件夹名词(shape_01,...)
    public String dragId;    //处于拖拽状态木块的id
    public String dragName;    //处于拖拽状态木块的名字
    public String floatRotateValue;  //条件块的solution的floatRotateValue值(和rotation对应)

    /**
     * Read as the block's reference angle when spin entries compute the angle they have produced.
     */
    public double Rotation;

    public List<BlockNode> groupTree;

    //记录和碰撞检测相关的图片，当前组分组块和升序块（用于单独放大显示）
    public List<Presentation.Slide.BlocksGroup.BlockBean> collisionBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> leaveBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> collisionAndUpBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> leaveAndUpBlocks;

    //记录触碰后的最新状态图
    public String collisionSlide;

    public List<Presentation.Slide.Shape.ShapeState> shapeStateList;

    public List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents;

    public List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities;
    public Set<String> variableIdsInValueBlock;

    public IBlockCheck blockCheck;

    //音频播放速度和音量
    public String audioSpeed = "5";
    public String audioVolume = "5";
}
