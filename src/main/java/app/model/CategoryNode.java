/*
 * Category tree node whose children are read from the cate key. getLeafNodes walks the tree depth
 * first and returns its childless descendants in order.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 分类信息
 */
public class CategoryNode extends GoodsBase {
    @SerializedName("cate")
    public CategoryNodeList children;

    public ArrayList<CategoryNode> getLeafNodes() {
        return collectLeafNodes(this, null);
    }

    /**
     * Adds childless children to one shared list, which is created when null, and recurses into
     * the others. The starting node is never added. Example: A with children B (no children) and C
     * (with child D) gives [B, D].
     */
    public static ArrayList<CategoryNode> collectLeafNodes(CategoryNode node, ArrayList<CategoryNode> collected) {
        if (collected == null) collected = new ArrayList<>();
        if (node.children != null) {
            for (CategoryNode n : node.children) {
                if (n.children == null || n.children.isEmpty()) {
                    collected.add(n);
                } else {
                    collectLeafNodes(n, collected);
                }
            }
        }
        return collected;
    }

    public static class CategoryNodeList extends ArrayList<CategoryNode> {
    }
}
