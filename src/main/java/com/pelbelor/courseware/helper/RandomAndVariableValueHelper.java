/*
 * Fills in the Value of courseware components whose ValueBlock is a random integer, a variable
 * reference or an arithmetic operation, and separately gathers the variable ids such components
 * depend on. Both passes walk the same nested layout. A random block has four components with its
 * bounds at positions 0 and 2, an operation has three with operands at 0 and 2 and the operator at
 * 1, and a variable block carries a Variable component somewhere in its list. Nested operand and
 * bound blocks are resolved depth-first, so an inner result is written into its component's Value
 * before the outer block parses it. Variable values come from the slide view's lookup, and
 * gathered ids accumulate on the top-level component.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;
import com.pelbelor.courseware.entity.Presentation.Variable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Holds no state: every method is static and writes its result into the Value of the bean it is
 * given, so callers read the outcome from the beans afterwards.
 */
public class RandomAndVariableValueHelper {

    /**
     * A null list is a no-op; elements are resolved one after another in list order, each through
     * the single-bean overload below.
     */
    public static void dealRandomAndVariableValue(List<ComponentsBean> componentsBeans, CoursewareSlideView slideView) {

        if (componentsBeans == null) {
            return;
        }
        // 逐个处理components
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            dealRandomAndVariableValue(slideView, componentsBean);
        }
    }

    /**
     * 处理随机值和变量值的情况
     *
     * @param slideView  当前页
     * @param targetBean 需要设置值的bean
     */
    public static void dealRandomAndVariableValue(CoursewareSlideView slideView, ComponentsBean targetBean) {

        // 如果components里有ValueBlock对象
        if (targetBean.ValueBlock != null) {
            // 如果是随机数类型
            if ("ValueBlockTypeRandomInt".equalsIgnoreCase(targetBean.ValueBlock.Type)) {
                // Each branch replaces targetBean.Value only when its inputs are complete and
                // parse; otherwise the earlier Value is left in place.
                setRandomValue(targetBean, slideView);
            }

            // 如果是变量类型
            else if ("ValueBlockTypeVariable".equalsIgnoreCase(targetBean.ValueBlock.Type)) {
                setValueBlockTypeVariableValue(targetBean, slideView);
            } else if ("ValueBlockTypeOperation".contains(targetBean.ValueBlock.Type)) {
                setOperationValue(targetBean, slideView);
            }

        }

    }

    // 加减乘除的情形
    private static void setOperationValue(ComponentsBean targetBean, CoursewareSlideView slideView) {

        if (targetBean == null) {
            return;
        }
        List<ComponentsBean> componentsBeans = targetBean.ValueBlock.Components;

        // Expected slots are left operand, operator chooser and right operand; any other count
        // leaves Value unchanged.
        if (componentsBeans == null || componentsBeans.size() != 3) {
            return;
        }
        ComponentsBean component0 = componentsBeans.get(0);
        // 先计算左操作数
        if (component0.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setRandomValue(component0, slideView);
        } else if (component0.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setValueBlockTypeVariableValue(component0, slideView);
        } else if (component0.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setOperationValue(component0, slideView);
        }
        // The operator slot at index 1 is not resolved recursively; only its ChooseList and
        // ChooseIndex are read further down.
        ComponentsBean component1 = componentsBeans.get(1);
        ComponentsBean component2 = componentsBeans.get(2);

        // The right operand is resolved the same way as the left, so nested expressions such as (a
        // + b) * c evaluate inner blocks first, to any depth.
        if (component2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setRandomValue(component2, slideView);
        } else if (component2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setValueBlockTypeVariableValue(component2, slideView);
        } else if (component2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setOperationValue(component2, slideView);
        }

        // An operand is used only if its Type contains "nput", which IntInput does; its Value must
        // already hold the resolved text.
        if (component0 == null || !component0.Type.contains("nput")) {
            return;
        }
        // BigDecimal keeps exact decimal results, so 0.1 + 0.2 gives "0.3". A blank or
        // non-numeric operand leaves Value unchanged, as 除 does.
        BigDecimal bigDecimal0;
        try {
            bigDecimal0 = new BigDecimal(component0.Value);
        } catch (Exception e) {
            return;
        }
        if (component2 == null || !component2.Type.contains("nput")) {
            return;
        }
        BigDecimal bigDecimal1;
        try {
            bigDecimal1 = new BigDecimal(component2.Value);
        } catch (Exception e) {
            return;
        }

        if (component1 == null) {
            return;
        }

        // The operator text is taken from ChooseList at ChooseIndex and compared
        // case-insensitively; text other than 加, 减, 乘 or 除 leaves Value unchanged.
        String showStr = component1.ChooseList.get(component1.ChooseIndex);
        if (showStr.equalsIgnoreCase("加")) {
            // BigDecimal keeps the larger scale of its operands: "1.50" plus "2" gives "3.50".
            targetBean.Value = bigDecimal0.add(bigDecimal1).toString();
        }

        if (showStr.equalsIgnoreCase("减")) {
            // "2" minus "5.5" gives "-3.5".
            targetBean.Value = bigDecimal0.subtract(bigDecimal1).toString();
        }
        if (showStr.equalsIgnoreCase("乘")) {
            // The product's scale is the sum of the operand scales: "1.5" times "2.0" gives
            // "3.00".
            targetBean.Value = bigDecimal0.multiply(bigDecimal1).toString();
        }
        if (showStr.equalsIgnoreCase("除")) {
            try {
                // Division goes through float and prints Java's float text: "1" and "4" give
                // "0.25", while "1" and "3" give "0.33333334".
                targetBean.Value = Float.parseFloat(component0.Value) / Float.parseFloat(component2.Value) + "";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies the current value of the variable that the first Variable component names by TypeId,
     * looked up through the slide view; a null lookup leaves targetBean.Value unchanged.
     */
    private static void setValueBlockTypeVariableValue(ComponentsBean targetBean, CoursewareSlideView slideView) {

        List<ComponentsBean> componentsBeans = targetBean.ValueBlock.Components;
        if (componentsBeans == null) {
            return;
        }
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            if (componentsBean == null) {
                continue;
            }
            if ("Variable".equalsIgnoreCase(componentsBean.Type)) {
                // 取变量的当前值
                Variable targetVariable = slideView.findVariableInSlideOrGlobal(componentsBean.TypeId);
                if (targetVariable != null) {
                    targetBean.Value = targetVariable.currentValue;
                }
                // The search ends at that first Variable component even when the lookup fails, so
                // later ones are never consulted.
                break;
            }

        }

    }

    // 随机生成的值
    private static void setRandomValue(ComponentsBean targetBean, CoursewareSlideView slideView) {
        if (targetBean == null) {
            return;
        }
        List<ComponentsBean> componentsBeans = targetBean.ValueBlock.Components;

        // Four slots are expected; only index 0 (the minimum) and index 2 (the maximum) are read.
        if (componentsBeans == null || componentsBeans.size() != 4) {
            return;
        }
        ComponentsBean component0 = componentsBeans.get(0);

        // 先计算最小值
        if (component0.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setRandomValue(component0, slideView);

        } else if (component0.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setValueBlockTypeVariableValue(component0, slideView);
        } else if (component0.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component0.ValueBlock.Type)) {
            setOperationValue(component0, slideView);
        }

        // The upper bound is resolved like the lower, so either bound may itself be a random,
        // variable or operation block that is evaluated first.
        ComponentsBean component2 = componentsBeans.get(2);
        if (component2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setRandomValue(component2, slideView);
        } else if (component2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setValueBlockTypeVariableValue(component2, slideView);
        } else if (component2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component2.ValueBlock.Type)) {
            setOperationValue(component2, slideView);
        }
        // Both bounds must be IntInput components. A bound that is not a whole number, such as
        // "2.5" or empty text, leaves Value unchanged.
        if (component0 == null || !"IntInput".equalsIgnoreCase(component0.Type)) {
            return;
        }
        int startValue;
        try {
            startValue = Integer.parseInt(component0.Value);
        } catch (Exception e) {
            return;
        }
        if (component2 == null || !"IntInput".equalsIgnoreCase(component2.Type)) {
            return;
        }
        int endValue;
        try {
            endValue = Integer.parseInt(component2.Value);
        } catch (Exception e) {
            return;
        }

        // 保证startValue不大于endValue
        if (startValue > endValue) {
            // XOR swap without a temporary: start 7 and end 3 become start 3 and end 7.
            startValue = startValue ^ endValue;
            endValue = endValue ^ startValue;
            startValue = startValue ^ endValue;
        }

        // An unseeded Random is made on each call, so repeated runs draw independent values.
        Random random = new Random();
        // The bound is the inclusive range size: 3 and 7 give nextInt(5) + 3, any of 3 to 7; equal
        // bounds always give that one value.
        int randomInt = random.nextInt(endValue - startValue + 1) + startValue;
        targetBean.Value = "" + randomInt;
    }

    /**
     * Walks the same block layout as the value pass but only records the ids of referenced
     * variables. The top-level component is passed down as rootBean, so ids found at any depth all
     * collect in its variableIds.
     */
    public static void collectVariableId(ComponentsBean components) {
        // 如果components里有ValueBlock对象
        if (components.ValueBlock != null) {
            // 如果是随机数类型
            if ("ValueBlockTypeRandomInt".equalsIgnoreCase(components.ValueBlock.Type)) {
                collectVariableInRandomType(components, components);
            }
            // 如果是变量类型
            else if ("ValueBlockTypeVariable".equalsIgnoreCase(components.ValueBlock.Type)) {
                collectVariableInVariableType(components, components);
            } else if ("ValueBlockTypeOperation".equalsIgnoreCase(components.ValueBlock.Type)) {
                collectVariableInOperationType(components, components);
            }
        }
    }

    // 加减乘除的情形
    private static void collectVariableInOperationType(ComponentsBean componentsBean, ComponentsBean rootBean) {

        if (componentsBean == null) {
            return;
        }
        List<ComponentsBean> componentsBeans = componentsBean.ValueBlock.Components;

        // Same three-slot layout as setOperationValue; only the operands at indexes 0 and 2 are
        // visited, never the operator slot.
        if (componentsBeans == null || componentsBeans.size() != 3) {
            return;
        }
        ComponentsBean component0 = componentsBeans.get(0);
        if (component0.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInRandomType(component0, rootBean);
        } else if (component0.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInVariableType(component0, rootBean);
        } else if (component0.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInOperationType(component0, rootBean);
        }
        ComponentsBean component2 = componentsBeans.get(2);

        if (component2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInRandomType(component2, rootBean);
        } else if (component2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInVariableType(component2, rootBean);
        } else if (component2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInOperationType(component2, rootBean);
        }

    }

    /**
     * Visits the bounds at indexes 0 and 2 of a four-slot random block, recursing into nested
     * random, variable or operation blocks.
     */
    private static void collectVariableInRandomType(ComponentsBean componentsBean, ComponentsBean rootBean) {
        if (componentsBean == null) {
            return;
        }
        List<ComponentsBean> componentsBeans = componentsBean.ValueBlock.Components;

        if (componentsBeans == null || componentsBeans.size() != 4) {
            return;
        }
        ComponentsBean component0 = componentsBeans.get(0);

        if (component0.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInRandomType(component0, rootBean);

        } else if (component0.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInVariableType(component0, rootBean);
        } else if (component0.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component0.ValueBlock.Type)) {
            collectVariableInOperationType(component0, rootBean);
        }

        ComponentsBean component2 = componentsBeans.get(2);
        if (component2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInRandomType(component2, rootBean);
        } else if (component2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInVariableType(component2, rootBean);
        } else if (component2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(component2.ValueBlock.Type)) {
            collectVariableInOperationType(component2, rootBean);
        }
    }

    /**
     * Records the TypeId of the first Variable component only; an empty TypeId is skipped but
     * still ends the search.
     */
    private static void collectVariableInVariableType(ComponentsBean componentsBean, ComponentsBean rootBean) {

        List<ComponentsBean> componentsBeans = componentsBean.ValueBlock.Components;
        if (componentsBeans == null) {
            return;
        }
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean1 = componentsBeans.get(i);
            if (componentsBean1 == null) {
                continue;
            }
            if ("Variable".equalsIgnoreCase(componentsBean1.Type)) {
                // 记录引用的变量id

                if (!TextUtils.isEmpty(componentsBean1.TypeId)) {
                    // variableIds stays null until the first id is recorded, so readers must allow
                    // for null; the HashSet keeps one entry when several blocks reference the same
                    // variable.
                    if (rootBean.variableIds == null) {
                        rootBean.variableIds = new HashSet<>();
                    }
                    rootBean.variableIds.add(componentsBean1.TypeId);
                }
                break;
            }
        }

    }
}
