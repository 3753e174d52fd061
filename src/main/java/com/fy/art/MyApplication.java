/*
 * Holds app-wide static state: the login flag, current user and store objects, response status
 * codes, and a coordinate pair kept as strings. At startup it initializes MyUtils, derives the
 * login flag from the saved user id, and then stores the application context for getContext.
 */
package com.fy.art;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fy.art.bean.StoreBean;
import com.fy.art.bean.UserBean;
import com.fy.art.utils.MyUtils;

public class MyApplication extends Application {

  public static Context mContext;
  //初始化当前登录用户的实体类
  public static UserBean selfUser = new UserBean();
  //当前登录标志
  public static boolean loginFlag = true;
  //传值的店铺实体
  public static StoreBean storeBean = new StoreBean();
  //请求成功返回状态码
  public static int data_success = 200;
  public static int data_error = 400;
  public static int data_exception = 500;
  //用户当前地址登记坐标
  public static String xPoint = "117.54";
  public static String yPoint = "34.85";

  @Override public void onCreate() {
    super.onCreate();
    MyUtils.init(this);
    SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

    // If "userid" in the "user" preferences is missing or empty, the user counts as logged out;
    // any other value sets loginFlag true.
    if (sharedPreferences.getString("userid", "").equals("")) {
      setLoginFlag(false);
    } else {
      setLoginFlag(true);
    }
    mContext = getApplicationContext();
  }

  //上下文获取
  public static Context getContext() {
    return mContext;
  }

  public static boolean isLoginFlag() {
    return loginFlag;
  }

  public static void setLoginFlag(boolean loginFlag) {
    MyApplication.loginFlag = loginFlag;
  }

  public static String getxPoint() {
    return xPoint;
  }

  public static void setxPoint(String xPoint) {
    MyApplication.xPoint = xPoint;
  }

  public static String getyPoint() {
    return yPoint;
  }

  public static void setyPoint(String yPoint) {
    MyApplication.yPoint = yPoint;
  }
}
