// Stand-in for multilevel treelist (not served): one node of the tree, linked to its parent by id.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * A node names its parent by pId; TreeRecyclerAdapter links the nodes, works out their levels and
 * keeps their expanded state. bean is the caller's payload.
 */
public class Node {
    private final Object id;
    private final Object pId;
    private final String name;
    public Object bean;

    Node parent;
    final List<Node> children = new ArrayList<>();
    int level;
    boolean expand;
    boolean placed;
    int icon = -1;

    public Node(Object id, Object pId, String name) {
        this(id, pId, name, null);
    }

    public Node(Object id, Object pId, String name, Object bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public Object getId() {
        return id;
    }

    Object getPId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /** The expand or the collapse icon the adapter was given, by state; -1 for a leaf or no icons. */
    public int getIcon() {
        return icon;
    }

    boolean isLeaf() {
        return children.isEmpty();
    }
}
