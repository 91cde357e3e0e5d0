package com.ixbetix.lib_base.net;

public class BusinessRetrofitWrapper extends BaseRetrofit<BusinessService> {

    private static volatile BusinessRetrofitWrapper instance;

    /**
     * 使用抽象父类完成构造,这里强制子类必须声明时需要的辅助工具的泛型
     * @param baseURL 子类自己声明的。由子类每次重建的构造手动传入
     * @param autoServiceClass 服务接口类。由子类声明并传入
     */
    public BusinessRetrofitWrapper(String baseURL, Class<BusinessService> autoServiceClass) {
        super(baseURL, autoServiceClass);
    }

    /**
     * 双重验证获取单例
     */
    public static BusinessRetrofitWrapper getInstance() {
        // Double-checked locking. The volatile field makes other threads see only a fully built
        // instance, and the lock ensures only one instance is created.
        if (instance == null) {
            synchronized (BusinessRetrofitWrapper.class) {
                if (instance == null) {
                    // The base URL ends with "/", which Retrofit requires. Relative endpoint paths
                    // are resolved under it. The system property "writingnote.base_url" points the
                    // app at another server, such as one on this machine.
                    instance = new BusinessRetrofitWrapper(System.getProperty("writingnote.base_url", "https://www.study-service.example/"), BusinessService.class);
                }
            }
        }
        return instance;
    }

}
