// Stand-in for multilevel treelist (not served): the row click listener of TreeRecyclerAdapter.
package com.multilevel.treelist;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
