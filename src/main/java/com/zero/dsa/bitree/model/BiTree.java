/*
 * Holds one binary tree and lists its nodes in the four classic orders. A tree is built either
 * from an extended preorder string or from a heap-indexed array. Either way, each node records the
 * heap index it would have in a complete tree, and traversals then read the finished structure
 * without changing it.
 */
package com.zero.dsa.bitree.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Binary tree of one-label nodes. Each node keeps its heap index (root 1, children 2i and 2i+1),
 * which the views use to place it. The traversals only read the tree, so one instance can be
 * shared by several views.
 */
public class BiTree {

    public static final int PRE_ORDER = 1;
    public static final int IN_ORDER = 2;
    public static final int POST_ORDER = 3;
    public static final int LEVEL_ORDER = 4;

    public static class Node {
        public final String value;
        public final int index;
        private Node left;
        private Node right;

        Node(String value, int index) {
            this.value = value;
            this.index = index;
        }
    }

    private Node root;
    /**
     * Position of the next unread character while createByPreOrder runs; it is reset at the start
     * of each build.
     */
    private int cursor;

    /**
     * Builds the tree from an extended preorder string: one character per node, '#' for an empty
     * child. Characters missing at the end count as empty children.
     */
    public void createByPreOrder(String s) {
        cursor = 0;
        root = createByPreOrder(s, 1);
    }

    private Node createByPreOrder(String s, int index) {
        if (cursor >= s.length()) {
            return null;
        }
        // The cursor advances even for '#', so an empty child uses up its character. For "AB##C",
        // the root A at index 1 takes B at index 2, B's two '#' end its children, and C becomes
        // A's right child at index 3.
        char c = s.charAt(cursor++);
        if (c == '#') {
            return null;
        }
        Node node = new Node(String.valueOf(c), index);
        node.left = createByPreOrder(s, index * 2);
        node.right = createByPreOrder(s, index * 2 + 1);
        return node;
    }

    /**
     * Builds the tree from a heap array: slot 1 is the root, slots 2i and 2i+1 the children of i,
     * slot 0 is unused, and null or empty slots are absent. A slot whose parent is absent is left
     * out.
     */
    public void createByNodes(String[] nodes) {
        root = createByNodes(nodes, 1);
    }

    private Node createByNodes(String[] nodes, int index) {
        // Index 0 is never visited, because the recursion starts at 1. For {null, "A", "", "C"},
        // the root A has no left child and C becomes its right child at index 3.
        if (index >= nodes.length || nodes[index] == null || nodes[index].isEmpty()) {
            return null;
        }
        Node node = new Node(nodes[index], index);
        node.left = createByNodes(nodes, index * 2);
        node.right = createByNodes(nodes, index * 2 + 1);
        return node;
    }

    /**
     * The nodes in the given order (PRE_ORDER, IN_ORDER, POST_ORDER or LEVEL_ORDER).
     */
    public List<Node> getNodes(int order) {
        List<Node> list = new ArrayList<>();
        // Level order uses a queue, so nodes come out depth by depth and left to right within a
        // depth. An empty tree gives an empty list.
        if (order == LEVEL_ORDER) {
            Queue<Node> queue = new LinkedList<>();
            if (root != null) {
                queue.offer(root);
            }
            while (!queue.isEmpty()) {
                Node node = queue.poll();
                list.add(node);
                if (node.left != null) {
                    queue.offer(node.left);
                }
                if (node.right != null) {
                    queue.offer(node.right);
                }
            }
        } else {
            traverse(root, order, list);
        }
        return list;
    }

    private void traverse(Node node, int order, List<Node> list) {
        if (node == null) {
            return;
        }
        // Where the node is added relative to the two recursive calls decides the order: before
        // both for preorder, between them for inorder, after both for postorder. Any other order
        // value adds nothing.
        if (order == PRE_ORDER) {
            list.add(node);
        }
        traverse(node.left, order, list);
        if (order == IN_ORDER) {
            list.add(node);
        }
        traverse(node.right, order, list);
        if (order == POST_ORDER) {
            list.add(node);
        }
    }

    private String toString(int order) {
        StringBuilder sb = new StringBuilder();
        for (Node node : getNodes(order)) {
            sb.append(node.value);
        }
        return sb.toString();
    }

    public String getPreOrder() {
        return toString(PRE_ORDER);
    }

    public String getInOrder() {
        return toString(IN_ORDER);
    }

    public String getPostOrder() {
        return toString(POST_ORDER);
    }

    public String getLevelOrder() {
        return toString(LEVEL_ORDER);
    }
}
