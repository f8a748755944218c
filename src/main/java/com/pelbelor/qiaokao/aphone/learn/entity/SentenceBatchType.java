/*
 * Three sentence-batch modes, each with an int code 1 to 3 returned by getType; the label isn't
 * stored.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

//单词组句
public enum  SentenceBatchType {
    Recite(1,"背诵"),   ///背诵
    Emigrated(2,"闯关"), //闯关
    ChallengeSelf(3,"自我挑战");//自我挑战
    private int type;

    SentenceBatchType(int type, String string) {
        this.type=type;
    }

    public int getType(){
        return type;
    }
}
