/*
 * Holds one shared set of post-page row positions behind getInstance, with morePosts starting
 * true; the fields are package-visible, so only classes in this package can write them, while
 * other callers read them through the getters.
 */
package com.sellavan.app.adapter;

/**
 * Where the rows of the post page stand, as PostListAdapter lays them out: the row count, the first
 * goods row, the first comment row, and whether comments have more pages (else likes are paged).
 */
public class PostPager {
    private static final PostPager INSTANCE = new PostPager();
    int totalCount, productOffset, commentOffset;
    boolean morePosts = true;

    public static PostPager getInstance() { return INSTANCE; }

    public int getTotalCount() { return totalCount; }

    public boolean hasMorePosts() { return morePosts; }

    public int getProductOffset() { return productOffset; }

    public int getCommentOffset() { return commentOffset; }
}
