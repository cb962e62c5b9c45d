/*
 * Stand-in for the ListViewAnimations library's ArrayAdapter under its old package name, com.haarman.listviewanimations,
 * which no registry serves: it hands on to com.nhaarman.listviewanimations:library:2.6.0's ArrayAdapter.
 */
package com.haarman.listviewanimations;

import java.util.List;

public abstract class ArrayAdapter<T> extends com.nhaarman.listviewanimations.ArrayAdapter<T> {

    public ArrayAdapter(List<T> items) {
        super(items);
    }
}
