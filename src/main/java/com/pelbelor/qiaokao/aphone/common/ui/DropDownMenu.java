/*
 * Vertical layout of a fixed-height tab bar over a frame that stacks the content, a translucent
 * shade and one menu view per tab. At most one menu is open; openTab records which, and every open
 * or close goes through toggle and closeMenu. Those two keep the tab colour, the menu's visibility
 * and the shade in step. Tabs exist only after setDropDownMenu has run.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs over a content view. Tapping a tab opens its menu view over the content
 * (tapping it again, or the shade below the menu, closes it); setTabText names the open tab's
 * choice.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View shade;
    /**
     * Parallel to menus: tabs.get(i) opens menus.get(i).
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> menus = new ArrayList<>();
    /** Index of the open tab, -1 when all menus are closed. */
    private int openTab = -1;
    /**
     * While false, tab taps are ignored, but an open menu still closes through the shade or
     * closeMenu.
     */
    private boolean tabClickable = true;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Tab bar height: 44 dp converted to pixels for this display.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        container = new FrameLayout(context);
        // Height 0 with weight 1 gives the frame all the space left below the tab bar.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        shade = new View(context);
        // Translucent black that dims the content while a menu is open; it starts hidden and is
        // added to the frame by setDropDownMenu.
        shade.setBackgroundColor(0x88000000);
        shade.setVisibility(GONE);
        shade.setOnClickListener(v -> closeMenu());
    }

    /**
     * Rebuilds everything: old tabs, menus and content are removed and openTab is reset.
     * popupViews needs at least as many entries as tabTexts, because menu i is read for each tab
     * i.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabBar.removeAllViews();
        container.removeAllViews();
        tabs.clear();
        menus.clear();
        openTab = -1;
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Order of addition sets the stacking: content at the bottom, the shade over it, and menus
        // added after the shade so an open menu draws above it.
        container.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            final int index = i;
            tab.setOnClickListener(v -> toggle(index));
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            View menu = popupViews.get(i);
            menu.setVisibility(GONE);
            menu.setBackgroundColor(Color.WHITE);
            // Menus wrap their height and sit at the top of the frame, so the shade shows below a
            // short menu.
            container.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menus.add(menu);
        }
    }

    /**
     * Tapping the open tab closes it. Tapping another tab first closes the current one, then
     * colours the new tab green and shows its menu and the shade. With tab 0 open, a tap on tab 1
     * resets tab 0 and sets openTab to 1.
     */
    private void toggle(int index) {
        if (!tabClickable) {
            return;
        }
        if (openTab == index) {
            closeMenu();
            return;
        }
        closeMenu();
        openTab = index;
        tabs.get(index).setTextColor(Color.rgb(0x45, 0xD5, 0x85));
        menus.get(index).setVisibility(VISIBLE);
        shade.setVisibility(VISIBLE);
    }

    /**
     * Does nothing when no menu is open, so repeated calls have no effect.
     */
    public void closeMenu() {
        if (openTab < 0) {
            return;
        }
        tabs.get(openTab).setTextColor(Color.DKGRAY);
        menus.get(openTab).setVisibility(GONE);
        shade.setVisibility(GONE);
        openTab = -1;
    }

    /** Names the open tab's choice; with no tab open, nothing changes. */
    public void setTabText(String text) {
        if (openTab >= 0) {
            tabs.get(openTab).setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        tabClickable = clickable;
    }

    /**
     * An index past the last tab is ignored, but a negative index is not checked. A disabled tab
     * is drawn at 40% opacity.
     */
    public void setTabEnabled(int index, boolean enabled) {
        if (index < tabs.size()) {
            tabs.get(index).setEnabled(enabled);
            tabs.get(index).setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
