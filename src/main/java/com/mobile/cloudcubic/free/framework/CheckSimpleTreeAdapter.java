/*
 * Adds nothing to SimpleTreeAdapter: the constructor passes its arguments through, so row binding,
 * expand and collapse, and click callbacks all behave as in the parent.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 选择上级架构时的树：与组织架构树同样的行，点选一个节点返回
 */
public class CheckSimpleTreeAdapter<T> extends SimpleTreeAdapter<T> {

    public CheckSimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }
}
