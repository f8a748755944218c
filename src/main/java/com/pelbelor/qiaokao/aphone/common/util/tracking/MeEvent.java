/*
 * Maps actions on the personal page, such as messages, settings, orders and rewards, to event name
 * strings. ME_MY_COLLECTION reports a load_ page-view name rather than a click_ name.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum MeEvent {
    ME_MESSAGE("click_message"),
    ME_SETTING("click_setting"),
    ME_EDIT_PROFILE("click_edit_profile"),
    ME_NOTEBOOK("click_notebook"),
    ME_DOWNLOAD("click_download"),
    ME_SHOPPING_MALL("click_shopping_mall"),
    ME_MY_ORDER("click_myorder"),
    ME_MY_CARD(" click_mycard"),
    ME_RECOMMEND("click_recommend"),
    ME_GOOD_COMMENT("click_good_comment"),
    ME_COMMENT("click_comment"),
    ME_MY_COLLECTION("load_collect_page"),
    ME_REWARDS("click_rewards");

    public String eventName;

    MeEvent(String eventName) {

        this.eventName = eventName;
    }


}
