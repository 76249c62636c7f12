package oms.mmc.widget.loadmore;

/** A list that asks its handler for more items at its end. */
public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean show);

    void setHasMore(boolean hasMore);

    void useDefaultFooter();

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** The load ended; emptyResult when nothing at all came, hasMore when further pages exist. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
