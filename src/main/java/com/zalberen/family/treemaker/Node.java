/*
 * A tree cell holding one IndividualNode and five links named for directions; the constructor
 * stores all six values as given, and any of them may be null.
 */
package com.zalberen.family.treemaker;

public class Node {
    IndividualNode individualNode;
    Node upleft, upright, left, right, rightdown;

    public Node(IndividualNode individualNode, Node upleft, Node upright, Node left, Node right, Node rightdown) {
        this.individualNode = individualNode;
        this.upleft = upleft;
        this.upright = upright;
        this.left = left;
        this.right = right;
        this.rightdown = rightdown;
    }
}
