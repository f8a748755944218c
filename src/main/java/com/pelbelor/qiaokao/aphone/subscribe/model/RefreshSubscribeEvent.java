package com.pelbelor.qiaokao.aphone.subscribe.model;

/**
 * The user's subscriptions changed: the subscribe tab loads them again.
 */
public class RefreshSubscribeEvent {
}
