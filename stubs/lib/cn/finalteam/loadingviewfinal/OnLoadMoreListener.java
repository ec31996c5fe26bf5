// Stand-in for the loadingviewfinal library (not served by any registry): the load-more callback.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
