/*
 * Persists the logged-in user, the login token and when it was saved, cached page strings, search
 * history and agreement state in the default MMKV store, one fixed key per value. The object holds
 * no data of its own; every getter and setter reopens MMKV.defaultMMKV(), so MMKV.initialize in
 * MBaseApplication.onCreate must run before any call. Objects and lists are turned into JSON with
 * Gson on write and parsed back on read.
 */
package com.ixbetix.lib_base.base;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;

import java.util.List;

/**
 * 用户信息保存
 */
public class CacheUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CacheUtil cacheUtil;
    public static CacheUtil getInstance() {
        if (cacheUtil == null){
            cacheUtil = new CacheUtil();
        }
        return cacheUtil;
    }
    /**
     * 存用户信息
     * @param info
     */
    public void  setUserInfo(UserInfo info){
        MMKV mmkv = MMKV.defaultMMKV();
        if (info != null){
            String userInfo = new Gson().toJson(info);
            mmkv.encode("user_info",userInfo);
        }else {
            // Clearing stores an empty string rather than removing the key; Gson parses null or
            // empty JSON to null, so getUserInfo then returns null and isLogin turns false.
            mmkv.encode("user_info","");
        }
    }

    /**
     * 用户是否登录
     * @return
     */
    public boolean isLogin(){
       // Only checks that a stored user parses; the token is not consulted.
       return getUserInfo() != null;
    }
    /**
     * 取用户信息
     * @return
     */
    public UserInfo getUserInfo(){
        MMKV mmkv = MMKV.defaultMMKV();
        String userInfo = mmkv.decodeString("user_info");
        return new Gson().fromJson(userInfo, UserInfo.class);
    }

    /**
     * 取用户token
     * @return
     */
    public String getToken(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString("token_info");
    }

    /**
     * 存用户token
     * @param token
     */
    public void setToken(String token){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("token_info",token);
        // An empty or null token resets the save time to 0; otherwise the current clock is stored,
        // converted to seconds by setTokenTime.
        if (StringUtils.isEmpty(token)){
            setTokenTime(0);
        }else {
            setTokenTime(System.currentTimeMillis());
        }
    }

    public long getTokenTime(){
        MMKV mmkv = MMKV.defaultMMKV();
        // Returns seconds, not milliseconds, with 0 when no token time was ever saved.
        return mmkv.decodeLong("token_time",0);
    }

    /**
     * 存token时间（毫秒转换为秒保存）
     * @param time
     */
    public void setTokenTime(long time){
        MMKV mmkv = MMKV.defaultMMKV();
        // Integer division drops the milliseconds, e.g. 5,500 ms is stored as 5.
        mmkv.encode("token_time",time/1000);
    }

    public void setHomeInfo(String homeInfo) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("home_info",homeInfo);
    }
    public String getHomeInfo(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString("home_info");
    }


    public void setLabelInfo(String labelInfo) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("goods_label_info",labelInfo);
    }
    public String getLabelInfo(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString("goods_label_info");
    }

    /**
     * 取历史搜索
     * @return
     */
    public List<String> getHistoryData() {
        MMKV mmkv = MMKV.defaultMMKV();
        String history_info = mmkv.decodeString("history_info");
        // Parsed as a list of strings; setHistoryData writes the same key as a JSON array.
        return GsonUtil.gsonToList(history_info,String.class);
    }

    /**
     * 存历史搜索
     * @param searchHistory
     */
    public void setHistoryData(List<String> searchHistory) {
        MMKV mmkv = MMKV.defaultMMKV();
        String history_info = GsonUtil.gsonString(searchHistory);
        mmkv.encode("history_info",history_info);
    }

    /**
     * 协议
     * @param agreementInfo
     */
    public void setAgreement(String agreementInfo) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("agreement_info",agreementInfo);
    }
    public String getAgreement(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString("agreement_info");
    }

    /**
     * 协议状态
     * @return
     */
    public boolean getSelectAgreement(){
        MMKV mmkv = MMKV.defaultMMKV();
        // Yields false when the flag was never set.
        return mmkv.decodeBool("agreement_select");
    }

    public void  setSelectAgreement(boolean isSelect){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("agreement_select",isSelect);
    }
}
