package com.ixbetix.lib_base.net;

import io.reactivex.annotations.NonNull;

/**
 * Retrofit助手接口。供子类实现参考
 * 对Retrofit进行高度封装的根本操作定义
 */
public interface RetrofitWrapper<T> {

    /**
     * 1.初始化完成具体服务接口OkHttp+Retrofit的组装(每次都可以重建新的service接口)
     */
    void initWrapper(@NonNull Class<T> autoServiceClass);

    /**
     * 2.获取服务接口对象
     */
    T  getService();
}
