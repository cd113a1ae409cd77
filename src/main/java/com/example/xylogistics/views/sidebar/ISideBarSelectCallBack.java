/*
 * Implementers receive a selection as its index together with its string.
 */
package com.example.xylogistics.views.sidebar;

/**
 * 侧边栏选中字母的回调
 */
public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);
}
