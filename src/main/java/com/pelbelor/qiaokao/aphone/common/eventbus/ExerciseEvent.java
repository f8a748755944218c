/*
 * Holds an int type that is meant to be one of the two TYPE_ constants.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class ExerciseEvent {

    public static final int TYPE_EYE_EXERCISE_1 = 1;//护眼操
    public static final int TYPE_GYM_EXERCISE_2 = 2;//体操




    public int type;
}
