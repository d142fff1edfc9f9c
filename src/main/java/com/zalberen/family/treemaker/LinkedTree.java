package com.zalberen.family.treemaker;

import android.util.Log;

public class LinkedTree<T> {
    /**
     * Static, so every LinkedTree shares it. A new tree's first add links to the head left by
     * earlier trees.
     */
    public static Node head;
    private Node tail;
    private int size = 0;

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    //******* Add an element to the linked list ********//
    public void addMe(IndividualNode individualNode) {
        // Create a new node storing individualNode input, linked to the old head
        Node tmp = new Node(individualNode, head, null, null, null, null);
        // Link the old head to the new node
        if (head != null)
            head.right = tmp;
        // The previous head sits in the new node's upleft and points back to it through right.
        // Tail is set only on this instance's first add.
        head = tmp;

        // If the linked list was empty...
        // ...the most recently added node (head)
        //	is also the end (tail) of the list
        if (tail == null)
            tail = tmp;

        // We have one more item...update size
        size++;

        Log.e("adding: ", individualNode + "");
    }
}
