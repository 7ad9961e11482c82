package com.taldalor.rqgame;

import com.taldalor.rqgame.Datas.JsonStrObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JsonStrObject对象池。
 * <p>
 * 提供对象的获取和回收功能，供SDK内部或外部调用。
 * 通过对象复用减少内存分配开销。
 * </p>
 */
public final class JsonStrObjectPool {

    /**
     * 对象池。
     */
    private static List<JsonStrObject> pool = new ArrayList<JsonStrObject>();

    /**
     * 从对象池获取一个对象。
     * <p>
     * 若池中有可复用对象则直接取出返回，否则新建一个。
     * </p>
     *
     * @return 可用的JsonStrObject实例
     */
    public static JsonStrObject obtain() {
        // Takes from the front; an empty pool allocates a new object. The pool has no size limit.
        if (pool.size() > 0) {
            JsonStrObject instance = pool.get(0);
            pool.remove(0);
            return instance;
        }
        return new JsonStrObject();
    }

    /**
     * 回收对象到对象池。
     * <p>
     * 回收时先清空对象内部状态，再放入池中供后续复用。
     * </p>
     *
     * @param jsonStrObject 待回收的JsonStrObject实例
     */
    public static void recycle(JsonStrObject jsonStrObject) {
        // Cleared on return, so callers must stop using the object after recycling it. Recycling
        // the same object twice puts it in the pool twice.
        jsonStrObject.clear();
        pool.add(jsonStrObject);
    }
}
