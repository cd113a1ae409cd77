/*
 * Records push tag and alias changes in a private SharedPreferences file. handleAction reads the
 * action code from a TagAliasBean, then stores or removes either the alias string or the tag set,
 * applies the edit and logs the result. Callers get the one shared helper from getInstance. Any
 * other action code is logged as a warning and nothing is written.
 */
package com.example.xylogistics.Jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送标签/别名操作：没有推送 SDK，设置(2)和删除(3)的标签、别名保存在本地 SharedPreferences。
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static final String PREFS = "jpush_tag_alias";
    private static final int ACTION_SET = 2;
    private static final int ACTION_DELETE = 3;

    /**
     * The sequence parameter of handleAction shadows this field and is only written to the log.
     */
    public static int sequence = 1;
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two helpers.
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        switch (tagAliasBean.action) {
            case ACTION_SET:
                if (tagAliasBean.isAliasAction) {
                    editor.putString("alias", tagAliasBean.alias);
                } else {
                    // A new HashSet is stored, so later edits to the bean's own set do not reach
                    // the saved value, and tags must be non-null here.
                    editor.putStringSet("tags", new HashSet<>(tagAliasBean.tags));
                }
                break;
            case ACTION_DELETE:
                // Only the key picked by isAliasAction is removed, so deleting tags leaves a saved
                // alias in place.
                editor.remove(tagAliasBean.isAliasAction ? "alias" : "tags");
                break;
            default:
                Log.w(TAG, "unsupport action type " + tagAliasBean.action);
                // Returning here skips apply, so an unknown action leaves the stored values
                // unchanged.
                return;
        }
        editor.apply();
        Log.i(TAG, "sequence:" + sequence + ", action:" + tagAliasBean.action + ", alias:" + tagAliasBean.alias + ", tags:" + tagAliasBean.tags);
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
