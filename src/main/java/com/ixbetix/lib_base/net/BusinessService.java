/*
 * Declares the server endpoints for Retrofit. Each method returns an Observable<HttpResult> that
 * makes its call when subscribed, and an Observer such as BaseRetrofitObserver consumes it.
 * QueryMap entries become the query string, Body is serialized by the converter, FieldMap with
 * FormUrlEncoded sends form fields, Part and PartMap build multipart uploads, and HeaderMap adds
 * per-call headers such as tokens. Paths are relative to the base URL, except getCurrentUserInfo
 * and feedback, whose leading "/" makes Retrofit resolve them from the host root instead. Every
 * method except the four multipart ones sends an Accept: application/json header.
 */
package com.ixbetix.lib_base.net;

import com.ixbetix.lib_base.bean.ExerciseInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * BusinessRetrofitWrapper's singleton passes this interface's class to BaseRetrofit together with
 * a base URL ending in "/". Retrofit rejects a null map passed to QueryMap, FieldMap or HeaderMap
 * with an IllegalArgumentException, so callers pass an empty map instead. Path values such as
 * {type} or {userId} are substituted into the URL and encoded. The two payOrder overloads are told
 * apart only by their parameter lists.
 */
public interface BusinessService {

    /**
     * 获取短信验证码
     */
    @Headers("Accept: application/json")
    @GET("sms/send")
    Observable<HttpResult> smsSend(@QueryMap Map<String, Object> maps);


    /**
     * 获取新闻列表
     */
    @Headers("Accept: application/json")
    @POST("base/news")
    Observable<HttpResult> getNews(@Body Map<String, String> body);

    /**
     * 获取新闻详情
     */
    @Headers("Accept: application/json")
    @GET("base/newsInfo")
    Observable<HttpResult> getNewsInfo(@QueryMap Map<String, String> maps);

    /**
     * 获取首页信息
     */
    @Headers("Accept: application/json")
    @POST("base/homePage")
    Observable<HttpResult> getHomeInfo(@HeaderMap Map<String, String> headers);


    /**
     * 获取商品标签
     */
    @Headers("Accept: application/json")
    @POST("goods/goodsLabel")
    Observable<HttpResult> getGoodsLabel();

    /**
     * 获取政策文件列表
     */
    @Headers("Accept: application/json")
    @POST("base/policy")
    Observable<HttpResult> getPolicy(@Body Map<String, String> body);

    /**
     * 获取政策文件详情
     */
    @Headers("Accept: application/json")
    @GET("base/policyInfo")
    Observable<HttpResult> getPolicyInfo(@QueryMap Map<String, String> maps);


    /**
     * 获取合作公司信息
     */
    @Headers("Accept: application/json")
    @POST("base/company")
    Observable<HttpResult> company(@HeaderMap Map<String, String> headers);

    /**
     * 获取联系我们信息
     */
    @Headers("Accept: application/json")
    @POST("base/linkUsInfo")
    Observable<HttpResult> getLinkUsInfo(@HeaderMap Map<String, String> headers);

    /**
     * 提交留言
     */
    @Headers("Accept: application/json")
    @POST("base/message")
    Observable<HttpResult> submitMessage(@Body Map<String, String> body, @HeaderMap Map<String, String> headers);

    /**
     * 按类型获取banner列表
     */
    @Headers("Accept: application/json")
    @GET("app/banner/getByType/{type}")
    Observable<HttpResult> getHomeBanner(@Path("type") String type, @HeaderMap Map<String, String> headers);


    /**
     * 用户中心
     */
    @Headers("Accept: application/json")
    @GET("user_center/userCenter")
    Observable<HttpResult> getUserCenter(@HeaderMap Map<String, String> headers);


    /**
     * 地址列表
     */
    @Headers("Accept: application/json")
    @GET("user_center/addressList")
    Observable<HttpResult> getAddressList(@HeaderMap Map<String, String> headers);

    /**
     * 我的订单列表
     */
    @Headers("Accept: application/json")
    @GET("user_center/myOrder")
    Observable<HttpResult> getMyOrderList(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取订单详情
     */
    @Headers("Accept: application/json")
    @GET("user_center/myOrderInfo")
    Observable<HttpResult> getOrderInfo(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取收藏列表
     */
    @Headers("Accept: application/json")
    @POST("user_center/collectList")
    Observable<HttpResult> getCollectList(@Body Map<String, String> maps, @HeaderMap Map<String, String> headers);


//====================================商品相关=======================================================================================

    /**
     * 商品列表
     */
    @Headers("Accept: application/json")
    @GET("goods/goodsList")
    Observable<HttpResult> getGoodsList(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取分类列表
     */
    @Headers("Accept: application/json")
    @POST("goods/goodsSortList")
    Observable<HttpResult> goodsSortList(@HeaderMap Map<String, String> headers);

    /**
     * 获取商品属性
     */
    @Headers("Accept: application/json")
    @GET("goods/goodsProp")
    Observable<HttpResult> getGoodsProp(@QueryMap Map<String, String> maps);

    /**
     * 获取商品详情
     */
    @Headers("Accept: application/json")
    @GET("goods/goodsInfo")
    Observable<HttpResult> getGoodsInfo(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 购物车列表
     */
    @Headers("Accept: application/json")
    @POST("goods/cartList")
    Observable<HttpResult> getCartList(@HeaderMap Map<String, String> headers);

    /**
     * 删除购物车
     */
    @Headers("Accept: application/json")
    @GET("goods/delCart")
    Observable<HttpResult> deleteCarts(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 加入购物车
     */
    @Headers("Accept: application/json")
    @GET("goods/addCart")
    Observable<HttpResult> addCart(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 加入收藏
     */
    @Headers("Accept: application/json")
    @GET("goods/collect")
    Observable<HttpResult> collectGoods(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 删除收藏
     */
    @Headers("Accept: application/json")
    @GET("user_center/delCollect")
    Observable<HttpResult> deleteCollects(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取用户默认地址
     */
    @Headers("Accept: application/json")
    @GET("user_center/getAddress")
    Observable<HttpResult> getAddress(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 确认订单页
     */
    @Headers("Accept: application/json")
    @GET("goods/affirmOrderInfo")
    Observable<HttpResult> affirmOrderInfo(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 创建订单
     */
    @Headers("Accept: application/json")
    @GET("goods/cretedOrder")
    Observable<HttpResult> createOrder(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取订单详情
     */
    @Headers("Accept: application/json")
    @GET("goods/createdOrderInfo")
    Observable<HttpResult> createdOrderInfo(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 从购物车生成订单
     */
    @Headers("Accept: application/json")
    @GET("goods/cartOrder")
    Observable<HttpResult> cartOrder(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    //==========================================个人中心===========================================================================================

    /**
     * 根据用户ID获取用户信息
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/getUserById/{userId}")
    Observable<HttpResult> getUserInfoById(@Path("userId") int userId, @FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取用户当前最新信息
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/app/frontUser/getCurrent")
    Observable<HttpResult> getCurrentUserInfo(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);
    /**
     * 通过邀请码获取米粒
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/getleone")
    Observable<HttpResult> getLeOne(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 是否是会员
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/getvip")
    Observable<HttpResult> isVip(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 查询双线收益/(推广团队)
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/gettotal")
    Observable<HttpResult> getTotalMoney(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 我的收藏或分享列表
     */
    @Headers("Accept: application/json")
    @GET("app/frontUser/listcang")
    Observable<HttpResult> getCollectOrShareList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/cang")
    Observable<HttpResult> collect(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/quxiaocang")
    Observable<HttpResult> cancelCollect(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/zan")
    Observable<HttpResult> zan(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/cancelzan")
    Observable<HttpResult> cancelZan(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 删除地址
     */
    @Headers("Accept: application/json")
    @GET("user_center/delAddress")
    Observable<HttpResult> deleteAddress(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     *  保存地址
     */
    @Headers("Accept: application/json")
    @GET("user_center/addAddr")
    Observable<HttpResult> addAddress(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     *  更新地址
     */
    @Headers("Accept: application/json")
    @GET("user_center/editAddr")
    Observable<HttpResult> editAddress(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     *  邀请数量
     */
    @Headers("Accept: application/json")
    @GET("app/index/yaonum")
    Observable<HttpResult> inviteNum(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     *  练习列表
     */
    @Headers("Accept: application/json")
    @GET("app/index/pratice")
    Observable<HttpResult> getExerciseList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     *  更新练习内容
     */
    @Headers("Accept: application/json")
    @PUT("app/index/praticeupdate/{id}")
    Observable<HttpResult> saveExerciseById(@Body ExerciseInfo.ContentInfo body, @Path("id") int id, @HeaderMap Map<String, String> headers);


    /**
     * 练习详情
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/pratice/info")
    Observable<HttpResult> getExerciseInfo(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);
    /**
     *  保存练习
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/pratice/add")
    Observable<HttpResult> addExercise(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 获取我报名的
     */
    @Headers("Accept: application/json")
    @GET("app/index/myapplay")
    Observable<HttpResult> getMyApply(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 搜索作文列表
     */
    @Headers("Accept: application/json")
    @GET("app/index/search")
    Observable<HttpResult> getCompositionList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 作文详情
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/article/info")
    Observable<HttpResult> getCompositionDetail(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * top10author
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/top10")
    Observable<HttpResult> getTop10(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 通过id获取整个作文列表
     */
    @Headers("Accept: application/json")
    @GET("app/index/userbiTd")
    Observable<HttpResult> getCompositionListById(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 修改作文内容
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/mypplay/edit")
    Observable<HttpResult> editComposition(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 作文类型列表且返回每个类型下的所有年级
     */
    @Headers("Accept: application/json")
    @GET("app/classify/getAll")
    Observable<HttpResult> getCompositionType(@HeaderMap Map<String, String> headers);

    /**
     * 发布作文
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/mypplay/add")
    Observable<HttpResult> submitComposition(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 邀请列表
     */
    @GET("app/index/yaolist")
    @Headers("Accept: application/json")
    Observable<HttpResult> inviteList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 消息列表
     */
    @GET("app/frontUser/mess")
    @Headers("Accept: application/json")
    Observable<HttpResult> getNoticeList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 分享
     */
    @GET("app/index/share")
    @Headers("Accept: application/json")
    Observable<HttpResult> shareList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 提现
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/tixian/add")
    Observable<HttpResult> addTiXian(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 等级
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/getlecel")
    Observable<HttpResult> getLevel(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 收支明细
     */
    @GET("app/frontUser/coludity")
    @Headers("Accept: application/json")
    Observable<HttpResult> shouzhiList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 提现记录
     */
    @GET("app/frontUser/tilist")
    @Headers("Accept: application/json")
    Observable<HttpResult> tiXianList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 上传图片
     */
    @Multipart
    @POST("app/imagesController/upload")
    Observable<HttpResult> uploadImage(@Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);

    /**
     * 上传多张图片
     */
    @Multipart
    @POST("app/imagesController/uploadFiles")
    Observable<HttpResult> uploadImages(@Part List<MultipartBody.Part> files, @HeaderMap Map<String, String> headers);

//==========================修改用户信息========================================================================================

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/update")
    Observable<HttpResult> updateUser(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/getGifCode")
    Observable<HttpResult> getGifCode(@FieldMap Map<String, Object> maps);

    /**
     * 获取验证码
     */
    @Headers("Accept: application/json")
    @GET("app/mobile/get")
    Observable<HttpResult> getPhone(@QueryMap Map<String, Object> maps);

    /**
     * 校验手机号
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/checkPhone")
    Observable<HttpResult> checkPhone(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 修改密码
     * 旧密码 新密码 确认密码
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/changgepass")
    Observable<HttpResult> changePassword(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);


    /**
     * 等级引导页
     */
    @Headers("Accept: application/json")
    @GET("app/gategory/getTree")
    Observable<HttpResult> getGradeTree();

    /**
     * 第一步注册
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/index/reg")
    Observable<HttpResult> registerStepOne(@FieldMap Map<String, Object> maps);

    /**
     * 第一步登录
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/login")
    Observable<HttpResult> login(@FieldMap Map<String, Object> maps);

    /**
     * QQ登录
     */
    @GET("app/qqLogin/login")
    @Headers("Accept: application/json")
    Observable<HttpResult> loginQQ(@QueryMap Map<String, Object> maps);

    /**
     * 微信登录
     */
    @GET("app/wxOauth/callBack")
    @Headers("Accept: application/json")
    Observable<HttpResult> loginWeiXin(@QueryMap Map<String, Object> maps);

    /**
     * 手机登录
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/mobile/login")
    Observable<HttpResult> mobileLogin(@FieldMap Map<String, Object> maps);

    /**
     * 用户协议
     */
    @GET("app/index/note")
    @Headers("Accept: application/json")
    Observable<HttpResult> userAgreement(@QueryMap Map<String, Object> maps);

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/cancel")
    Observable<HttpResult> unRegister(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/bindPhone")
    Observable<HttpResult> bindPhone(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 提交反馈意见
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/app/message/add2")
    Observable<HttpResult> feedback(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 支付
     */
    @GET("user_center/pay")
    @Headers("Accept: application/json")
    Observable<HttpResult> payOrder(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 支付宝支付
     */
    @GET("app/aliPay/pay")
    @Headers("Accept: application/json")
    Observable<HttpResult> aliPay(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);
    /**
     * 微信
     */
    @GET("app/wxPay/unifiedOrder")
    @Headers("Accept: application/json")
    Observable<HttpResult> weixinPay(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 按订单和支付方式支付
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/orders/payOrder/{orderId}/{payType}")
    Observable<HttpResult> payOrder(@Path("orderId") int orderId, @Path("payType") int payType, @FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 用户提交订单
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/orders/commitOrder")
    Observable<HttpResult> commitOrder(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 评论列表
     */
    @GET("app/comment/list")
    @Headers("Accept: application/json")
    Observable<HttpResult> getCommentList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 回复评论列表
     */
    @GET("app/comment/listson")
    @Headers("Accept: application/json")
    Observable<HttpResult> getCommentReplayList(@QueryMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/comment/add")
    Observable<HttpResult> addComment(@FieldMap Map<String, Object> maps, @HeaderMap Map<String, String> headers);

    /**
     * 用户取消订单
     */
    @GET("user_center/cancalOrder")
    @Headers("Accept: application/json")
    Observable<HttpResult> cancelOrder(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 用户确认收货
     */
    @GET("user_center/confirmOrder")
    @Headers("Accept: application/json")
    Observable<HttpResult> confirmOrder(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 用户退货
     */
    @Multipart
    @POST("user_center/backGoods")
    Observable<HttpResult> backGoods(@Part("order_id") RequestBody order_id, @Part("order_info_ids") RequestBody order_info_ids, @Part("memo") RequestBody memo, @PartMap Map<String, RequestBody> maps, @HeaderMap Map<String, String> headers);

    /**
     * 退货信息
     */
    @GET("user_center/backGoodsInfo")
    @Headers("Accept: application/json")
    Observable<HttpResult> backGoodsInfo(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user_center/modifyPassword")
    @Headers("Accept: application/json")
    Observable<HttpResult> modifyPassword(@FieldMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * 修改昵称和头像
     */
    @Multipart
    @POST("user_center/modifyUserData")
    Observable<HttpResult> modifyUserData(@Part("nickname") RequestBody nickname, @Part MultipartBody.Part head_img_file, @HeaderMap Map<String, String> headers);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/frontUser/findpass")
    Observable<HttpResult> forgetPassword(@FieldMap Map<String, Object> maps);
}
