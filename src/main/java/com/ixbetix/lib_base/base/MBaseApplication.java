/*
 * Application base that publishes itself in static fields, turns on vector resource support and
 * initializes MMKV at startup, and installs MultiDex when the base context is attached. The
 * remaining methods are empty or null-returning hooks for subclasses.
 */
package com.ixbetix.lib_base.base;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * Application 基类
 */
public class MBaseApplication extends Application {
   public static Context context;
   public static MBaseApplication application;
   public String consultId;//咨询ID
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Must run before any CacheUtil call, which reads MMKV.defaultMMKV().
        MMKV.initialize(this);
    }
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is ready before other startup code.
        MultiDex.install(base);
    }
    /**
     * 根据名称获取Activity类，子类可重写
     *
     * @return
     */
    public Class<?> getActivityClass(String activityName) {
      return null;
    }

    public ArrayList<Class<?>> getActivitysCls(String... activityName) {
        // Keeps input order and length; with the default getActivityClass each entry is null.
        ArrayList<Class<?>> classes=new ArrayList<>();
        for (int i = 0; i < activityName.length; i++) {
            classes.add(getActivityClass(activityName[i]));
        }
        return classes;
    }
    /**
     * 清除通知
     */
    public void onClearNotifyId(Context context,int notifyId) {
    }

    public void onRefreshNews() {
    }


    /**
     * 清空数据库数据
     */
    public void onClearDB() {

    }

    public void onPushInit() {

    }

}
