/*
 * Builds trees from preorder strings, where '#' marks an empty child, or from heap slot arrays,
 * and checks all four traversal orders and the heap index each node receives.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertEquals;

import com.zero.dsa.bitree.model.BiTree;

import org.junit.Test;

public class BiTreeTest {

    private static BiTree preOrder(String s) {
        BiTree tree = new BiTree();
        tree.createByPreOrder(s);
        return tree;
    }

    private static void assertOrders(BiTree tree, String pre, String in, String post, String level) {
        assertEquals(pre, tree.getPreOrder());
        assertEquals(in, tree.getInOrder());
        assertEquals(post, tree.getPostOrder());
        assertEquals(level, tree.getLevelOrder());
    }

    @Test
    public void ordersOfTheExampleTree() {
        // The example tree: A has children B and C; B has left D, whose right child is G, and
        // right E; C has right F with children H and I.
        assertOrders(preOrder("ABD#G##E##C#FH##I##"), "ABDGECFHI", "DGBEACHFI", "GDEBHIFCA", "ABCDEFGHI");
    }

    @Test
    public void ordersWithMissingChildren() {
        // A left-only chain and a right-only chain.
        assertOrders(preOrder("ABC####"), "ABC", "CBA", "CBA", "ABC");
        assertOrders(preOrder("A#B#C##"), "ABC", "ABC", "CBA", "ABC");
        // A with left B (right child D) and right C (left child E).
        assertOrders(preOrder("AB#D##CE###"), "ABDCE", "BDAEC", "DBECA", "ABCDE");
    }

    @Test
    public void createByPreOrderGivesHeapIndexesAndStopsAtTheEnd() {
        BiTree tree = preOrder("ABD#G##E##C#FH##I##");
        StringBuilder indexes = new StringBuilder();
        for (BiTree.Node node : tree.getNodes(BiTree.LEVEL_ORDER)) {
            indexes.append(node.index).append(' ');
        }
        assertEquals("1 2 3 4 5 7 9 14 15 ", indexes.toString());
        // Missing trailing '#' count as empty children; an empty string or "#" is an empty tree.
        assertOrders(preOrder("AB"), "AB", "BA", "BA", "AB");
        assertOrders(preOrder("#"), "", "", "", "");
        assertOrders(preOrder(""), "", "", "", "");
    }

    @Test
    public void createByNodesSkipsEmptySlotsAndOrphans() {
        String[] nodes = new String[32];
        nodes[1] = "A";
        nodes[2] = "B";
        nodes[3] = "";
        nodes[5] = "C";
        nodes[6] = "X"; // its parent, slot 3, is empty
        nodes[31] = "Y"; // no parent either
        BiTree tree = new BiTree();
        tree.createByNodes(nodes);
        // An empty string in slot 3 counts as empty, so X is dropped; C in slot 5 is B's right
        // child.
        assertOrders(tree, "ABC", "BCA", "CBA", "ABC");
    }
}
