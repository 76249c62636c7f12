package calravio.talvavan.com.lib.myInterface;

import calravio.talvavan.com.lib.model.CalraVioEntity;

import java.util.List;

/**
 * @Description 获取测算数据成功或者失败后的回调接口，实现该接口可以自定义对获取到的测算不同的操作
 */
public interface GetListInterface {
    /**
     * Called with the fetched list; CalraVioFragment returns early if its activity is already
     * finished.
     */
    void onSuccess(List<CalraVioEntity> list);

    void onError(String msg);
}
