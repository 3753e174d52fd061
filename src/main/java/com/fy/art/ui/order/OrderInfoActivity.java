/*
 * Shows the details of one order, picked by an orderNo extra, by fetching it from the server and
 * filling a fixed set of labels. initView reads the user id, token and store id from the private
 * "user" preferences, reads the extra, binds every view and only then starts the request, because
 * the request needs those values and the reply fills those views. The reply's status code decides
 * between filling the labels, a fixed server-error toast, or a toast with the server's msg. The
 * request's Disposable is kept so onDestroy can cancel it.
 */
package com.fy.art.ui.order;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.RetrofitClient;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Empty strings when the preference keys are missing; they are sent as they are.
     */
    private String userId, token, storeId;

    private ImageView imgBack;//返回
    private RoundedImageView imgPoster;
    private TextView tvTitle, tvAddress, tvTime, tvTicketNum, tvPayment,
            tvPhone, tvUser, tvIDCard, tvSinglePrice, tvTicketNum2,
            tvCoupon, tvDiscount, tvPayment2, tvOrderNo, tvCreateTime, tvPayTime, tvPayType;

    /**
     * Stays null when the launching Intent has no extras, and is then sent and shown as null.
     */
    private String orderNo;
    /**
     * The order request; disposed in onDestroy, so its reply never reaches a destroyed activity.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null until onSubscribe has run.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int intiLayout() {
        return R.layout.order_info_activity;
    }

    @Override
    public void initView() {

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId = sp.getString("userid", "");
        token = sp.getString("usertoken", "");
        storeId = sp.getString("storeId", "");
        //接收附加值
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent.
            orderNo = bundle.getString("orderNo");
        }

        imgBack = findViewById(R.id.back_img_orderInfoAt);
        imgPoster = findViewById(R.id.imgPoster_orderInfoAt);
        tvTitle = findViewById(R.id.tvTitle_orderInfoAt);
        tvAddress = findViewById(R.id.tvAddress_orderInfoAt);
        tvTime = findViewById(R.id.tvTime_orderInfoAt);
        tvTicketNum = findViewById(R.id.tvTicketNum_orderInfoAt);
        tvPayment = findViewById(R.id.tvPayment_orderInfoAt);
        tvPhone = findViewById(R.id.tvPhone_orderInfoAt);
        tvUser = findViewById(R.id.tvUser_orderInfoAt);
        tvIDCard = findViewById(R.id.tvIDCard_orderInfoAt);
        tvSinglePrice = findViewById(R.id.tvSinglePrice_orderInfoAt);
        tvTicketNum2 = findViewById(R.id.tvTicketNum2_orderInfoAt);
        tvCoupon = findViewById(R.id.tvCoupon_orderInfoAt);
        tvDiscount = findViewById(R.id.tvDiscount_orderInfoAt);
        tvPayment2 = findViewById(R.id.tvPayment2_orderInfoAt);
        tvOrderNo = findViewById(R.id.tvOrderNo_orderInfoAt);
        tvCreateTime = findViewById(R.id.tvCreateTime_orderInfoAt);
        tvPayTime = findViewById(R.id.tvPayTime_orderInfoAt);
        tvPayType = findViewById(R.id.tvPayType_orderInfoAt);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取订单详情
        getOrderInfo();

    }

    @Override
    public void initData() {

    }

    /**
     * 获取订单详情
     * 根据订单编号获取订单
     */
    private void getOrderInfo() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = apiService.getArtOrderInfo(
                userId, token, storeId, orderNo);
        RetrofitClient.execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getArtOrderInfo", "onSubscribe");
                // After dispose, RxJava delivers no further onNext or onError to this observer, so
                // the views are not touched after destroy.
                disposable = d;
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    Log.i("getArtOrderInfo", "" + result);
                    // A body that is not valid JSON throws JSONException, which is caught below,
                    // so the screen stays unfilled.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing status reads as 0 and is compared against the MyApplication codes
                    // like any other value.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONObject orderInfo = data.optJSONObject("orderInfo");
                        String title = orderInfo.optString("title");// 演出标题
                        String posterImage = orderInfo.optString("posterImage");// 演出海报图片
                        String performAddress = orderInfo.optString("performAddress");// 演出地址
                        // optDouble gives NaN for a missing field, so the price labels would then
                        // read ￥NaN.
                        double payment = orderInfo.optDouble("payment");// 支付总金额
                        String userTicketCollectionName = orderInfo.optString("userTicketCollectionName");// 取票人姓名
                        String userTicketCollectionPhone = orderInfo.optString("userTicketCollectionPhone");// 取票人手机号
                        String ticketName = orderInfo.optString("ticketName");// 门票名称  分类
                        double ticketPrice = orderInfo.optDouble("ticketPrice");// 单张门票价格
                        int ticketNum = orderInfo.optInt("ticketNum");// 门票数量
                        long performTime = orderInfo.optLong("performTime");// 演出时间
                        String performTimeDisplay = orderInfo.optString("performTimeDisplay");// 演出时间字符串
                        long paymentTime = orderInfo.optLong("paymentTime");// 支付时间
                        long createTime = orderInfo.optLong("createTime");// 订单创建时间
                        String couponNo = orderInfo.optString("couponNo");// 推广券码 优惠码
                        String cityCouponNo = orderInfo.optString("cityCouponNo");// 联合优惠码
                        double discountMoney = orderInfo.optDouble("discountMoney");// 优惠券抵扣金额
                        int paymentType = orderInfo.optInt("paymentType");// 支付方式
                        int status = orderInfo.optInt("status");// 订单状态

                        // Formats longs taken as milliseconds since the epoch, in the device's
                        // default time zone and locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        Glide.with(OrderInfoActivity.this).load(posterImage).into(imgPoster);
                        tvTitle.setText(title);
                        tvAddress.setText(performAddress);
                        tvTime.setText("" + performTimeDisplay);
                        // For example, a ticketName of A with a ticketNum of 2 shows as A×2.
                        tvTicketNum.setText(ticketName + "×" + ticketNum);
                        // Doubles use Java's default text form, so a payment of 80 shows as ￥80.0.
                        tvPayment.setText("￥" + payment);
                        tvPhone.setText(userTicketCollectionPhone);
                        tvUser.setText(userTicketCollectionName);
                        // The ID card field is not filled from the reply, so a placeholder is
                        // shown.
                        tvIDCard.setText("---");
                        tvSinglePrice.setText("￥" + ticketPrice);
                        tvTicketNum2.setText("×" + ticketNum);
                        // optString turns a JSON null into the text "null". That text, an empty
                        // code, or a missing field all show "--".
                        if (couponNo != null && couponNo.length() > 0&&!couponNo.equals("null")) {
                            tvCoupon.setText("" + couponNo);
                        } else {
                            tvCoupon.setText("--");
                        }
                        tvDiscount.setText("￥" + discountMoney);
                        tvPayment2.setText("￥" + payment);
                        tvOrderNo.setText("" + orderNo);
                        // A missing time reads as 0 and is formatted as the epoch start, not left
                        // blank.
                        tvCreateTime.setText(simpleDateFormat.format(createTime));
                        tvPayTime.setText(simpleDateFormat.format(paymentTime));
                        // Only 2 and 1 have their own labels. Any other value, including a missing
                        // field read as 0, gets the third label.
                        if (paymentType == 2) {
                            tvPayType.setText("支付宝支付");
                        } else if (paymentType == 1) {
                            tvPayType.setText("微信支付");
                        } else {
                            tvPayType.setText("飞羊支付");
                        }

                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        // The fixed text covers data_exception. Any other status shows the
                        // server's msg, which is empty text when the field is absent.
                        Toast.makeText(OrderInfoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderInfoActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // A read or parse failure is only printed, so the user sees no toast and the
                    // labels keep their layout defaults.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("getArtOrderInfo", "onError");
                // Transport and HTTP failures land here instead of onNext, so the body is never
                // parsed.
                Toast.makeText(OrderInfoActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // Logged only. The views were already filled or a toast was shown in onNext.
                Log.i("getArtOrderInfo", "onComplete");
            }
        });
    }
}
