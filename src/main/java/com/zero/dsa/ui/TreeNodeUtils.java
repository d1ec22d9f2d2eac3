/*
 * Serialises the creator's slot array to a comma string and back, builds a BiTree from such an
 * array, and keeps the saved strings joined by ';' in a preferences file of its own. saveHistory
 * reads the current list through getHistory and writes the whole list back, so labels must not
 * contain ',' or ';', which separate slots and entries.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zero.dsa.bitree.model.BiTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversions of the tree creator's heap array (32 slots, slot 1 the root, null for an empty
 * slot) and the history of saved trees, latest first, each tree once.
 */
public class TreeNodeUtils {

    private static final int NODE_CAPACITY = 32;
    private static final String PREFS_NAME = "bitree_history";
    private static final String KEY_HISTORY = "bitree_history";

    /**
     * The slots joined by ',', an empty slot written as nothing.
     */
    public static String nodesToString(String[] nodes) {
        StringBuilder sb = new StringBuilder();
        // Index 0 is written too, so a tree rooted at slot 1 starts with a comma: [null, A, B]
        // gives ",A,B".
        for (int i = 0; i < nodes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            if (nodes[i] != null) {
                sb.append(nodes[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Always 32 slots; an empty field gives null.
     */
    public static String[] stringToNodes(String s) {
        String[] nodes = new String[NODE_CAPACITY];
        String[] fields = s.split(",", -1);
        // Fields past 32 are dropped and missing ones stay null; a slot that held an empty string
        // also comes back as null.
        for (int i = 0; i < fields.length && i < NODE_CAPACITY; i++) {
            nodes[i] = fields[i].isEmpty() ? null : fields[i];
        }
        return nodes;
    }

    public static BiTree createBiTree(String[] nodes) {
        // A null array gives no tree rather than an empty one.
        if (nodes == null) {
            return null;
        }
        BiTree biTree = new BiTree();
        biTree.createByNodes(nodes);
        return biTree;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Puts the tree first; an equal entry further down is removed.
     */
    public static void saveHistory(Context context, String nodesStr) {
        List<String> history = new ArrayList<>(Arrays.asList(getHistory(context)));
        // Removing the equal entry before inserting keeps each tree once: history [X, Y] after
        // saving Y becomes [Y, X].
        history.remove(nodesStr);
        history.add(0, nodesStr);
        getPrefs(context).edit().putString(KEY_HISTORY, TextUtils.join(";", history)).apply();
    }

    /**
     * The saved trees, latest first; empty when none is saved.
     */
    public static String[] getHistory(Context context) {
        String history = getPrefs(context).getString(KEY_HISTORY, "");
        // Needed because splitting an empty string yields one empty entry, not none.
        if (history.isEmpty()) {
            return new String[0];
        }
        return history.split(";");
    }
}
