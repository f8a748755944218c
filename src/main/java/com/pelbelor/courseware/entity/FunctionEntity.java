/*
 * Expands one call to a user-defined function block. The call's component list holds a
 * FunctionChoose component followed by the actual arguments, and the slide view supplies the
 * function's definition as JSON. The constructor parses that JSON and records each formal
 * parameter of the first block, both by position and by name. functionInvoke then binds each
 * argument after FunctionChoose to the formal parameter at the same position. It then walks the
 * whole parsed tree, copying the bound argument's id and name, or its value, into every component
 * that refers to a parameter by name, and returns the rewritten group.
 */
package com.pelbelor.courseware.entity;

import android.view.View;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.util.PPTJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * description: 自定义函数
 */
public class FunctionEntity {
    /**
     * Parsed function definition, rewritten in place by setParamValueOnCall; it stays null when
     * parsing fails, and functionInvoke then returns null.
     */
    private Presentation.Slide.BlocksGroup blocksGroup;
    //参数名映射
    private Map<String, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> nameKeyParams = new HashMap<>();
    //参数顺序映射
    private Map<Integer, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> orderKeyParams = new HashMap<>();
    //值映射参数
    private Map<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> paramValue = new HashMap<>();

    /**
     * getAllParams must run after parsing because it reads blocksGroup; a JSONException is printed
     * and swallowed, leaving both parameter maps empty.
     */
    private FunctionEntity(String functionBlocksJStr) {
        try {
            this.blocksGroup = PPTJson.Deserializate(functionBlocksJStr, Presentation.Slide.BlocksGroup.class);
            getAllParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first FunctionChoose component is used, and its FunctionId selects the definition
     * JSON. A list with no FunctionChoose returns null, and any Throwable during construction or
     * expansion is printed and also returns null. components must be non-null, because it is
     * iterated outside the try.
     */
    public static Presentation.Slide.BlocksGroup invoke(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components, CoursewareSlideView coursewareSlideView, List<View> views) {
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : components) {
            if ("FunctionChoose".equalsIgnoreCase(component.Type)) {
                String blocksJsonStr = coursewareSlideView.getFunctionBlocksJStrByFunctionId(component.FunctionId);
                try {
                    return new FunctionEntity(blocksJsonStr).functionInvoke(components, coursewareSlideView, views);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Only the first block of the definition is scanned. A component counts as a parameter only
     * when its FormalParamBlock has the formal-param type and a non-empty Components list whose
     * first entry is non-null.
     */
    private void getAllParams() {
        if (blocksGroup == null || blocksGroup.BlockList == null || blocksGroup.BlockList.isEmpty())
            return;
        Presentation.Slide.BlocksGroup.BlockBean blockBean = blocksGroup.BlockList.get(0);

        if (blockBean == null || blockBean.Components == null) {
            return;
        }

        // index advances only for components that count as parameters, so positions stay dense;
        // header components [param a, plain, param b] give 0 to a and 1 to b. If a name repeats,
        // nameKeyParams keeps the later entry, while orderKeyParams keeps both.
        int index = 0;
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : blockBean.Components) {
            Presentation.Slide.BlocksGroup.BlockBean.FormalParamBlockClass formalBlock = component.FormalParamBlock;
            if (formalBlock == null)
                continue;

            if ("FormalParamBlockTypeFormalParam".equalsIgnoreCase(formalBlock.Type)
                    && formalBlock.Components != null && formalBlock.Components.size() > 0) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = formalBlock.Components.get(0);
                if (componentsBean == null) {
                    continue;
                }
                orderKeyParams.put(index, componentsBean);
                nameKeyParams.put(formalBlock.Name, componentsBean);
                index++;
            }
        }
    }

    /**
     * Order matters: getParamValue must fill paramValue before setParamValueOnCall reads it, and
     * the returned object is the same blocksGroup, modified in place.
     */
    private Presentation.Slide.BlocksGroup functionInvoke(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components, CoursewareSlideView coursewareSlideView, List<View> views) {
        if (components == null || blocksGroup == null || blocksGroup.BlockList == null)
            return null;
        getParamValue(components);
        setParamValueOnCall(blocksGroup.BlockList);
        return blocksGroup;
    }

    private void getParamValue(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        // skip stays -1 until FunctionChoose is seen; after that, the component at index i binds
        // to formal position i - skip. For [X, FunctionChoose, A, B], skip becomes 2, so A (i=2)
        // goes to position 0 and B (i=3) to position 1, while X is ignored.
        int skip = -1;  //FunctionChoose 之后第一个实参的下标
        for (int i = 0; i < components.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = components.get(i);
            if (skip > 0) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean formalParam = orderKeyParams.get((i - skip));
                // Arguments past the last formal position have no parameter there and are dropped.
                if (formalParam == null) continue;
                paramValue.put(formalParam, component);
            } else if ("FunctionChoose".equalsIgnoreCase(component.Type)) {
                skip = i + 1;
            }
        }
    }

    /**
     * Recursively visits every nested list a block can carry (Components, ChidrenBlocks, the boxes
     * in ComponentsList, Controls, BlockList and the BlockTemplate groups) and substitutes
     * arguments in each.
     */
    private void setParamValueOnCall(List<Presentation.Slide.BlocksGroup.BlockBean> Blocks) {
        if (Blocks == null) {
            return;
        }
        //设置参数值  Components ChidrenBlocks ComponentsList Controls BlockList BlockTemplate
        for (Presentation.Slide.BlocksGroup.BlockBean blockBean : Blocks) {
            // A block of the function type is skipped together with everything nested inside it.
            if ("FunctionBlockTypeFunction".equalsIgnoreCase(blockBean.Type)) continue;
            if (blockBean.Components != null) {
                checkComponents(blockBean.Components);
            }
            if (blockBean.ChidrenBlocks != null) {
                setParamValueOnCall(blockBean.ChidrenBlocks);
            }
            if (blockBean.ComponentsList != null) {
                for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen componentsBen : blockBean.ComponentsList) {
                    if (componentsBen != null && componentsBen.Components != null) {
                        checkComponents(componentsBen.Components);
                    }
                }
            }
            if (blockBean.Controls != null) {
                setParamValueOnCall(blockBean.Controls);
            }
            if (blockBean.BlockList != null) {
                setParamValueOnCall(blockBean.BlockList);
            }
            // When BlockTemplate is set, its BlockGroups list must be non-null, because the loop
            // does not check it.
            if (blockBean.BlockTemplate != null) {
                // The loop variable shadows the blocksGroup field; only the template group's
                // BlockList is walked.
                for (Presentation.Slide.BlocksGroup blocksGroup : blockBean.BlockTemplate.BlockGroups) {
                    setParamValueOnCall(blocksGroup.BlockList);
                }
            }
        }
    }

    /**
     * A component that names a parameter through FormalParamBlock is substituted directly.
     * Otherwise, a ValueBlock of the formal-param type is substituted, and any other ValueBlock
     * with components is searched recursively. A Condition's components are searched in every
     * case, whatever the first two branches did.
     */
    private void checkComponents(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> Components) {
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : Components) {
            if (component.FormalParamBlock != null && component.FormalParamBlock.Components != null && "FormalParamBlockTypeFormalParam".equalsIgnoreCase(component.FormalParamBlock.Type)) {
                setParamByValue(component, component.FormalParamBlock.Components, component.FormalParamBlock.Name);
            } else if (component.ValueBlock != null && component.ValueBlock.Components != null) {
                if ("FormalParamBlockTypeFormalParam".equalsIgnoreCase(component.ValueBlock.Type)) {
                    setParamByValue(component, component.ValueBlock.Components, component.ValueBlock.Name);
                } else {
                    checkComponents(component.ValueBlock.Components);
                }
            }
            if (component.Condition != null && component.Condition.Components != null) {
                checkComponents(component.Condition.Components);
            }
        }
    }

    /**
     * Looks up the formal parameter by the reference's name and then the argument bound to it;
     * nothing changes if the name is unknown or no argument was bound. For example, a ShapeChoose
     * argument updates TargetId and TargetName on a ShapeChoose component but leaves a Variable
     * component untouched.
     */
    private void setParamByValue(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> formalParamBlockComponents, String FormalParamBlockName) {
        if (formalParamBlockComponents.size() <= 0 || formalParamBlockComponents.get(0) == null) {
            return;
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean formalParam = nameKeyParams.get(FormalParamBlockName);  //获取组件中定义的参数
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean valueParam = paramValue.get(formalParam);  //参数的具体值

        if (valueParam == null) return;

        // Switching on a null Type throws NullPointerException, which invoke catches and turns
        // into a null result. Any type not listed here leaves the component unchanged.
        switch (valueParam.Type) {
            case "Variable":
                if ("Variable".equalsIgnoreCase(component.Type)) {
                    component.TypeId = valueParam.TypeId;
                    component.TypeName = valueParam.TypeName;
                }
                break;
            case "ShapeChoose":
                if ("ShapeChoose".equalsIgnoreCase(component.Type)) {
                    component.TargetId = valueParam.TargetId;
                    component.TargetName = valueParam.TargetName;
                }
                break;
            case "SlideChoose":
                if ("SlideChoose".equalsIgnoreCase(component.Type)) {
                    component.SlideId = valueParam.SlideId;
                    component.SlideName = valueParam.SlideName;
                }
                break;
            case "AudioChoose":
                if ("AudioChoose".equalsIgnoreCase(component.Type)) {
                    component.AudioId = valueParam.AudioId;
                    component.AudioName = valueParam.AudioName;
                }
                break;
            case "DoubleInput":
            // IntInput falls through to the DoubleInput case, so an argument of either type copies
            // Value into a component of either type.
            case "IntInput":
                if ("DoubleInput".equalsIgnoreCase(component.Type) ||
                        "IntInput".equalsIgnoreCase(component.Type)) {
                    component.Value = valueParam.Value;
                }
                break;
        }
    }
}
