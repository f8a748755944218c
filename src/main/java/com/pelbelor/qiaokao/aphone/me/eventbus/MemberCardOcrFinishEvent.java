/*
 * Event carrying a card number and a card secret, both stored exactly as passed to the
 * constructor.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

public class MemberCardOcrFinishEvent {

    public MemberCardOcrFinishEvent(String cardNumber, String cardSecret) {
        this.cardNumber = cardNumber;
        this.cardSecret = cardSecret;
    }

    public String cardNumber;
    public String cardSecret;
}
