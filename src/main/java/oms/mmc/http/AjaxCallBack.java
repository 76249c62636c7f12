package oms.mmc.http;

public abstract class AjaxCallBack<T> {
    /**
     * 是否需要进度更新
     */
    private boolean progress = true;

    /**
     * 刷新的频率设置，默认1000豪秒刷新一次
     */
    private int rate = 1000;


    /**
     * 额，比较高级的玩意，看否需要进度的处理
     *
     * @return 返回本身
     */
    public AjaxCallBack<T> progress(boolean progress, int rate) {
        // Progress updates are reported no more often than the given rate in milliseconds.
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    /**
     * 开始请求
     */
    public void onStart() {
    }

    /**
     * 结束请求
     */
    public void onFinished() {
    }

    /**
     * 进度条在刷新的时候，请事先判断 isProgress() 是否是true.<br></br>
     * 如果是，再继续刷新，如果不是，旧不要刷新进度条
     *
     * @param count   下载的文件的大小
     * @param current 当去下载的进度
     */
    public void onLoading(long count, long current) {
    }

    /**
     * 成功的回调
     *
     * @param t 返回结果
     */
    public void onSuccess(T t) {
    }

    /**
     * 错误回调
     *
     * @param t          错误信息
     * @param errorNo    错误编码
     * @param errorMsg   错误信息
     */
    public void onFailure(Throwable t, int errorNo, String errorMsg) {
    }
}
