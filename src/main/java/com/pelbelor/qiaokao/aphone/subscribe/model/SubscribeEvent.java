package com.pelbelor.qiaokao.aphone.subscribe.model;

/**
 * The user subscribed to or unsubscribed from an organization.
 */
public class SubscribeEvent {
}
