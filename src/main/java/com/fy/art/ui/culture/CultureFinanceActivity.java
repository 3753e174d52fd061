/*
 * Shows a statement screen with three summary cards in a ViewPager and a paged list of statement
 * rows below it. On start, it chains three summary requests with levels "3", "2" and "1". Each
 * request appends one card to cList, and the pager adapter is built only after the third succeeds.
 * The selected card sets CURRENT_POS, which decides the list endpoint, the export endpoint and the
 * reload target. A two-step date picker replaces startDate and endDate and reloads the current
 * list. Tapping a card streams a spreadsheet for the current card and date range into an
 * ArtDownloads folder on external storage.
 */
package com.fy.art.ui.culture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.CultureFinanceAdapter;
import com.fy.art.adapter.CultureFinancePagerAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.CardItem;
import com.fy.art.bean.CultureFinanceBean;
import com.fy.art.helper.ShadowTransformer;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.DateUtils;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 演艺宝——对账单
 */
public class CultureFinanceActivity extends BaseActivity {

    /**
     * The pager's selected position is copied into CURRENT_POS in onPageSelected. Every later list
     * reload and export branch reads that field rather than asking the pager.
     */
    private ViewPager mViewPager;
    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private ImageView imgSearch;

    /**
     * Assigned only in initPagerAdapter, which runs from the third summary request's success path.
     * Until then the pager has no adapter and no cards.
     */
    private CultureFinancePagerAdapter mCardAdapter;
    /**
     * Built in initPagerAdapter from the pager and the card adapter, with scaling enabled, at the
     * same moment the adapter is attached.
     */
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Cards are appended in request order: level "3", then "2", then "1". Index 0 is therefore the
     * province card, 1 the city card and 2 the district card, which matches the 0/1/2 branches on
     * CURRENT_POS.
     */
    private List<CardItem> cList = new ArrayList<>();
    /**
     * Displays mList. The row click handler reads mList by adapter position, so every code path
     * that changes mList also passes it to setData to keep both in step.
     */
    private CultureFinanceAdapter mAdapter;
    private LinearLayoutManager manager;

    /**
     * Read from the private "user" preferences in initView, defaulting to an empty string when a
     * key is absent. All three are sent with every summary, list and export request.
     */
    private String userId, token, storeId;
    // SimpleDateFormat也是个常用类，主要是用来对日期Date类进行格式化；
    private SimpleDateFormat sdf;

    /**
     * Sent as a string with every list request. Each shown reload path sets it back to 1 before
     * requesting.
     */
    private int page = 1;
    /**
     * startDate and endDate are "yyyy-MM-dd" strings sent with every list and export request.
     * endDate is overwritten with today's date in initView. Both change only after chooseEndTime
     * accepts a range. orderNo, buyerName and phone are sent as filters but stay empty in the
     * shown code.
     */
    private String startDate = "2020-05-01", endDate = "", orderNo = "", buyerName = "", phone = "";
    /**
     * A successful list response replaces mList with a freshly parsed list, or clears it when
     * there are no rows. Each reload path clears it before requesting, so rows from the previous
     * card or range never stay visible under a new one.
     */
    private List<CultureFinanceBean> mList = new ArrayList<>(), nList = new ArrayList<>();

    // 判断当前viewpager页面是多少
    private int CURRENT_POS = 0;

    /**
     * Only delegates to the base class. Screen setup happens in initView and the layout id comes
     * from intiLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the stored credentials, finds the views, configures the list and pager, and starts the
     * summary chain and the first province list load. It then registers the back, row click and
     * filter listeners.
     */
    @Override
    public void initView() {
        // MODE_PRIVATE limits the "user" preferences file to this app. Missing keys fall back to
        // "" rather than null, so request parameters are never null.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        token = sharedPreferences.getString("usertoken", "");
        storeId = sharedPreferences.getString("storeId", "");
        mViewPager = findViewById(R.id.vp_cultureFinanceAt);
        imgBack = findViewById(R.id.img_back_cultureFinanceAt);
        mRecyclerView = findViewById(R.id.rv_cultureFinanceAt);
        imgSearch = findViewById(R.id.imgSearch_cultureFinanceAt);

        //SimpleDateFormat也是个常用类，主要是用来对日期Date类进行格式化；
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // sdf must be created before this line and before any getTime call. getTime relies on the
        // same "yyyy-MM-dd" formatter, so picked dates and the default end date share one format.
        endDate = sdf.format(System.currentTimeMillis());

        // A vertical, non-reversed layout, so rows appear top to bottom in the order the server
        // returns them.
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CultureFinanceAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // With only three cards, a limit of 2 keeps both other pages alive from any selected
        // position. Swiping therefore does not destroy and rebuild card views.
        mViewPager.setOffscreenPageLimit(2);
        // Puts 20 pixels between neighbouring cards. setPageMargin takes pixels, not dp.
        mViewPager.setPageMargin(20);

        //滑动viewpager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            // Runs each time a different card becomes selected. CURRENT_POS is stored before the
            // request starts, so an export or date filter applied while the list is loading
            // already targets the new card.
            @Override
            public void onPageSelected(int position) {
                //刷新数据
                mList.clear();
                // Passing the cleared list empties the visible rows at once, before the new
                // level's response arrives.
                mAdapter.setData(mList);
                //显示加载框
                ProgressDialogUtil.showProgressDialog(CultureFinanceActivity.this, 1);
                //下面的list
                page =1;
                CURRENT_POS = position;
                // Position 0 loads province rows, 1 loads city rows and 2 loads district rows.
                // This matches the order in which the summary cards were appended to cList.
                if (position == 0) {
                    getProvinceData();
                } else if (position == 1) {
                    getCityData();
                } else if (position == 2) {
                    getRegionData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The dialog opened here is closed by whichever of getProvinceData or
        // getCultureFinanceDistrict gets its onNext first, or by getProvinceData's onError. Both
        // requests start right below.
        ProgressDialogUtil.showProgressDialog(CultureFinanceActivity.this, 1);

        //顶部viewpager数据
        getCultureFinanceProvince();
        //下方recycleview数据
        getProvinceData();

        // Back simply finishes this activity. Requests already in flight are not cancelled here.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //条目点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Copies the tapped row from mList into a Bundle for the detail screen. The position
            // must index mList, so mList must be the list last given to the adapter.
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CultureFinanceActivity.this, CultureFinanceDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", mList.get(position).getOrderNo());
                bundle.putString("storeName", mList.get(position).getStoreName());
                bundle.putString("accountNo", mList.get(position).getAccountNo());
                // paymentTime is passed as a long, exactly as the bean returns it. The detail
                // screen has to read it back with getLong under the same key.
                bundle.putLong("paymentTime", mList.get(position).getPaymentTime());
                // The "payment" key carries the bean's price, and "realPay" on the next line
                // carries its payment value. The receiving screen must read these keys with that
                // meaning.
                bundle.putDouble("payment", mList.get(position).getPrice());
                bundle.putDouble("realPay", mList.get(position).getPayment());

                bundle.putString("tradeNo", mList.get(position).getTradeNo());
                bundle.putString("couponName", mList.get(position).getCouponName());
                // The discount amount goes out as a double under "discount", next to the coupon
                // name.
                bundle.putDouble("discount", mList.get(position).getDiscountMoney());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //筛选弹出：先选开始日期
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh start picker is built on every tap of the search icon. The boolean array
                // shows only the year, month and day wheels, and the label array matches them.
                @SuppressLint("WrongConstant") TimePickerView pvCustomTime = new TimePickerBuilder(CultureFinanceActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The chosen start is kept only once an accepted end date confirms it. If
                        // the end date is rejected or the second picker is cancelled, the earlier
                        // range stays.
                        //判断结束日期比开始日期大
                        chooseEndTime(getTime(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setLabel("年", "月", "日", "", "", "")
                        .setSubmitColor(R.color.color_2e85ff)//确定按钮文字颜色
                        .setCancelColor(R.color.colorT1)//取消按钮文字颜色
                        .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                        .setTitleText("选择开始时间")
                        .build();
                // Showing the start picker changes nothing yet. Only a confirmed selection moves
                // on to chooseEndTime.
                pvCustomTime.show();
            }
        });
    }

    /**
     * 选择结束时间点击事件
     */
    private void chooseEndTime(String start) {
        // The start string is captured by the anonymous listener, so each end picker compares
        // against the start chosen in the picker that opened it.
        @SuppressLint("WrongConstant") TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A null date leads to the failure toast and leaves the current range and list
                // untouched.
                if (date != null) {
                    // startDate and endDate are updated and the list reloaded only when
                    // DateUtils.isDate2Bigger2 accepts the pair. Both values are in "yyyy-MM-dd"
                    // form from getTime, for example "2020-05-01" and "2020-06-15".
                    if (DateUtils.isDate2Bigger2(start, getTime(date))) {
                        startDate = start;
                        endDate = "" + getTime(date);
                        //网络数据
                        toGetBottomData();
                    } else {
                        // A rejected pair only shows this toast. startDate, endDate and the list
                        // stay as they were.
                        Toast.makeText(CultureFinanceActivity.this, "结束时间应大于开始时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CultureFinanceActivity.this, "时间获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .setSubmitColor(R.color.color_2e85ff)//确定按钮文字颜色
                .setCancelColor(R.color.colorT1)//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setTitleText("选择截止时间")
                .build();
        pvCustomTime.show();
    }

    /**
     * 重新设置数据源
     */
    private void toGetBottomData() {
        // Repeats the reset steps of onPageSelected but leaves CURRENT_POS unchanged. The new date
        // range is therefore applied to whichever card is currently selected.
        mList.clear();
        mAdapter.setData(mList);

        // Each branch below dismisses this dialog in onNext or onError. A CURRENT_POS outside 0 to
        // 2 would start no request.
        ProgressDialogUtil.showProgressDialog(CultureFinanceActivity.this, 1);
        page = 1;

        if (CURRENT_POS == 0) {
            getProvinceData();
        } else if (CURRENT_POS == 1) {
            getCityData();
        } else if (CURRENT_POS == 2) {
            getRegionData();
        }
    }

    /**
     * Formats with the shared "yyyy-MM-dd" formatter, so it depends on initView having created
     * sdf. Both the start and end values passed to DateUtils.isDate2Bigger2 come from here.
     */
    private String getTime(Date date) {
        return sdf.format(date);
    }

    /**
     * 获取顶部数据
     */
    private void getCultureFinanceProvince() {
        // First link of the summary chain. It requests level "3" and, only on a success status
        // with a non-null data object, adds the first card and then starts the city request. Any
        // other status, a parse failure or a network error ends the chain, and no pager adapter is
        // created.
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceInfo(userId, token, storeId, "3");

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("addNoticeInfo", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    Log.i("addNoticeInfo", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The status field selects the branch. Success builds a card, data_error shows
                    // the server's msg, data_exception shows a server error toast, and any other
                    // value shows an unknown-error toast.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (data != null) {
                            // optDouble returns NaN when a key is missing or not numeric, so a
                            // card can hold NaN amounts instead of failing.
                            double saledAmount = data.optDouble("saledAmount");
                            double discountAmount = data.optDouble("discountAmount");
                            double paymentAmount = data.optDouble("paymentAmount");
                            double getAmount = data.optDouble("getAmount");

                            CardItem card = new CardItem();
                            card.setTitle("省厅结算");
                            card.setSaledAmount(saledAmount);
                            card.setDiscountAmount(discountAmount);
                            card.setPaymentAmount(paymentAmount);
                            card.setGetAmount(getAmount);

                            // Appended before the next request starts, which guarantees this
                            // card's index is 0 in cList.
                            cList.add(card);

                            //获取市局数据
                            getCultureFinanceCity();
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("addNoticeInfo", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("addNoticeInfo", "onComplete");
            }
        });
    }

    /**
     * Second link of the chain. It requests level "2", is started only by the province summary's
     * success path, and appends the card that ends up at index 1.
     */
    private void getCultureFinanceCity() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceInfo(userId, token, storeId, "2");

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("addNoticeInfo", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    Log.i("addNoticeInfo", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (data != null) {
                            double saledAmount = data.optDouble("saledAmount");
                            double discountAmount = data.optDouble("discountAmount");
                            double paymentAmount = data.optDouble("paymentAmount");
                            double getAmount = data.optDouble("getAmount");

                            CardItem card1 = new CardItem();
                            card1.setTitle("市局结算");
                            card1.setSaledAmount(saledAmount);
                            card1.setDiscountAmount(discountAmount);
                            card1.setPaymentAmount(paymentAmount);
                            card1.setGetAmount(getAmount);

                            // Added after the province card, so it sits at index 1, matching
                            // CURRENT_POS 1 and the city list and export.
                            cList.add(card1);

                            //获取区县数据
                            getCultureFinanceDistrict();
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("addNoticeInfo", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("addNoticeInfo", "onComplete");
            }
        });
    }

    /**
     * Last link of the chain. It requests level "1", adds the card at index 2, and builds the
     * pager adapter once all three cards are present.
     */
    private void getCultureFinanceDistrict() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceInfo(userId, token, storeId, "1");

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("addNoticeInfo", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Dismissed before parsing, so the dialog closes even when the body fails to parse
                // or carries an error status.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s = responseBody.string();
                    Log.i("addNoticeInfo", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (data != null) {
                            double saledAmount = data.optDouble("saledAmount");
                            double discountAmount = data.optDouble("discountAmount");
                            double paymentAmount = data.optDouble("paymentAmount");
                            double getAmount = data.optDouble("getAmount");

                            CardItem card2 = new CardItem();
                            card2.setTitle("区县结算");
                            card2.setSaledAmount(saledAmount);
                            card2.setDiscountAmount(discountAmount);
                            card2.setPaymentAmount(paymentAmount);
                            card2.setGetAmount(getAmount);

                            cList.add(card2);

                            // Runs only here, after the third card is added, so the adapter
                            // receives all three cards at once.
                            initPagerAdapter();
                        }

                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("addNoticeInfo", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("addNoticeInfo", "onComplete");
            }
        });
    }

    /**
     * Creates the card adapter from the complete cList and attaches it to the pager. It also
     * registers the card click that exports a spreadsheet for the selected level.
     */
    private void initPagerAdapter() {

        mCardAdapter = new CultureFinancePagerAdapter();
        mCardAdapter.addCardItem(cList);

        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(true);
        // setAdapter is what makes the cards appear. Before this call the pager is empty and
        // onPageSelected cannot fire.
        mViewPager.setAdapter(mCardAdapter);

        //viewpager页面点击事件
        mCardAdapter.setOnItemClickListener(new CultureFinancePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Checks both storage permissions in PERMISSIONS_STORAGE. When either is missing,
                // it shows a dialog that sends the user to the app's settings page instead of
                // starting an export.
                if (EasyPermissions.hasPermissions(CultureFinanceActivity.this, PERMISSIONS_STORAGE)) {
                    //点击顶部viewpager条目时，下载数据
                    Toast.makeText(CultureFinanceActivity.this, "导出表格中……", Toast.LENGTH_LONG).show();

                    // The export follows CURRENT_POS, not the tapped card's index. It uses the
                    // current startDate and endDate, so it matches the range of the list on
                    // screen.
                    if (CURRENT_POS == 0) {
                        loadXlsProvince();
                    } else if (CURRENT_POS == 1) {
                        loadXlsCity();
                    } else if (CURRENT_POS == 2) {
                        loadXlsArea();
                    }
                } else {
                    //没有权限就引导去设置页面
                    new AppSettingsDialog.Builder(CultureFinanceActivity.this)
                            .setTitle("权限提示")
                            .setRationale("需要先获取读取文件的权限。前往应用设置页面，可修改应用权限")
                            .build()
                            .show();
                }
            }
        });
    }

    /**
     * Requests the province spreadsheet for the current date range and writes the body to disk
     * with pos 0. That value fixes the file name regardless of which card is selected when the
     * response arrives.
     */
    private void loadXlsProvince() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.provinceXlsLoad(userId, token, storeId, startDate, endDate);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("provinceXlsLoad", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The body is streamed to a file, and one toast reports success or failure based
                // on the returned boolean.
                if (writeResponseBodyToDisk(responseBody, 0)) {
                    Toast.makeText(CultureFinanceActivity.this, "已下载至ArtDownloads文件夹", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CultureFinanceActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is only logged, so the "exporting" toast is the last message
                // the user sees.
                Log.i("provinceXlsLoad", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("provinceXlsLoad", "onComplete");
            }
        });
    }

    /**
     * Same flow as loadXlsProvince, using the city export endpoint and pos 1 for the file name.
     */
    private void loadXlsCity() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.cityXlsLoad(userId, token, storeId, startDate, endDate);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("cityXlsLoad", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (writeResponseBodyToDisk(responseBody, 1)) {
                    Toast.makeText(CultureFinanceActivity.this, "已下载至ArtDownloads文件夹", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CultureFinanceActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("myMessageAllRead", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("myMessageAllRead", "onComplete");
            }
        });
    }

    /**
     * Same flow as loadXlsProvince, using the district export endpoint and pos 2 for the file
     * name.
     */
    private void loadXlsArea() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.areaXlsLoad(userId, token, storeId, startDate, endDate);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("areaXlsLoad", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (writeResponseBodyToDisk(responseBody, 2)) {
                    Toast.makeText(CultureFinanceActivity.this, "已下载至ArtDownloads文件夹", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CultureFinanceActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("myMessageAllRead", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("myMessageAllRead", "onComplete");
            }
        });
    }

    /**
     * sd卡的根目录
     */
    private String getSDPath() {
        // Returns the external storage root as a string when the state is MEDIA_MOUNTED. The
        // export folder path is built on this value.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir.toString();
    }

    //递归创建文件夹
    private void makeDir(File dir) {
        // Recurses up to the highest missing ancestor, then calls mkdir on the way back down, so
        // each parent exists before its child. For a path whose parent already exists, only the
        // last folder is created. mkdir's result is ignored, so an existing folder does not stop
        // the export.
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    // 最近一次导出的表格文件路径
    private String fileName = "";

    /**
     * 将下载的表格写入SD卡，成功返回true
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, int pos) {
        // The outer try catches IOExceptions from creating the folder and from closing the streams
        // in the finally block. Any I/O failure therefore ends as false rather than an exception.
        try {
            // 文件夹地址/ArtDownloads/每次都要取不一样的毫秒数名称的一个表格.xls
            makeDir(new File(getSDPath() + "/ArtDownloads"));

            // pos is the card the export was requested for, so swiping to another card during a
            // download does not change the file's name. The millisecond prefix keeps exports
            // apart: for example,
            // "1590969600000演艺宝省级惠民季对账单.xls" will not overwrite an earlier export from the same
            // card.
            if (pos == 0) {
                fileName = getSDPath() + "/ArtDownloads/" + System.currentTimeMillis() + "演艺宝省级惠民季对账单.xls";
            } else if (pos == 1) {
                fileName = getSDPath() + "/ArtDownloads/" + System.currentTimeMillis() + "演艺宝市级惠民季对账单.xls";
            } else if (pos == 2) {
                fileName = getSDPath() + "/ArtDownloads/" + System.currentTimeMillis() + "演艺宝区县惠民季对账单.xls";
            } else {
                // The generic name is used for any pos other than 0, 1 or 2.
                fileName = getSDPath() + "/ArtDownloads/" + System.currentTimeMillis() + "演艺宝惠民季对账单.xls";
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies the body in 4096-byte chunks until read returns -1. Only the bytes
                // actually read are written, so a short final chunk does not leave stale data in
                // the file.
                byte[] fileReader = new byte[4096];
                // contentLength can be -1 when the size is unknown. It is used only in the
                // progress log line.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                // Creating the stream creates or truncates the file at fileName.
                outputStream = new FileOutputStream(fileName);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    // Running total for the log. After two full chunks it is 8192, and after a
                    // final 100-byte read it is 8292.
                    fileSizeDownloaded += read;
                    Log.d(TAG, "file_download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                // The finally block still runs after this return. If a close call there throws,
                // the exception replaces the return value and the outer catch turns the result
                // into false.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Either stream can still be null if opening it failed, so each close call is
                // guarded.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取省级对账列表
     */
    private void getProvinceData() {
        // Requests the current page of province rows with the fixed "10", the current date range
        // and the empty filters. Callers clear the list, show the dialog and reset page before
        // calling it.
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceProvince(userId, token, storeId,
                ""+page,"10",startDate,endDate,orderNo,buyerName,phone);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getProvinceData", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Dismissed first, so the dialog closes whatever the status or parse outcome.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s = responseBody.string();
                    Log.i("getProvinceData", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject dataO = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (dataO != null) {
                            JSONArray dataA = dataO.optJSONArray("result_list");
                            if (dataA != null && dataA.length() > 0) {
                                // mList is reassigned to the parsed list. setData below hands the
                                // adapter this same object, which keeps the row click lookups
                                // aligned with the displayed rows.
                                mList = GsonUtil.jsonToList(dataA.toString(), CultureFinanceBean.class);
                            } else {
                                // A missing or empty result_list yields an empty screen rather
                                // than the previous rows.
                                mList.clear();
                            }
                        } else {
                            mList.clear();
                        }
                        // Runs only on a success status. Error statuses show a toast and leave the
                        // list as it was, which is already empty on every reload path.
                        mAdapter.setData(mList);
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            // Closes the dialog and shows a network error toast. The list keeps the empty state
            // its caller set before the request.
            @Override
            public void onError(Throwable e) {
                Log.i("getProvinceData", "onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(CultureFinanceActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("getProvinceData", "onComplete");
            }
        });
    }

    /**
     * Same flow as getProvinceData against the city list endpoint. It is used when CURRENT_POS is
     * 1.
     */
    private void getCityData() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceCity(userId, token, storeId,
                ""+page,"10",startDate,endDate,orderNo,buyerName,phone);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getCultureFinanceCity", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s = responseBody.string();
                    Log.i("getCultureFinanceCity", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject dataO = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (dataO != null) {
                            JSONArray dataA = dataO.optJSONArray("result_list");
                            if (dataA != null && dataA.length() > 0) {
                                mList = GsonUtil.jsonToList(dataA.toString(), CultureFinanceBean.class);
                            } else {
                                mList.clear();
                            }
                        } else {
                            mList.clear();
                        }
                        mAdapter.setData(mList);
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("addNoticeInfo", "onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(CultureFinanceActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("addNoticeInfo", "onComplete");
            }
        });
    }

    /**
     * Same flow as getProvinceData against the district list endpoint. It is used when CURRENT_POS
     * is 2.
     */
    private void getRegionData() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = myApiService.getCultureFinanceRegion(userId, token, storeId,
                ""+page,"10",startDate,endDate,orderNo,buyerName,phone);

        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getCultureFinanceRegion", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s = responseBody.string();
                    Log.i("getCultureFinanceRegion", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    JSONObject dataO = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        if (dataO != null) {
                            JSONArray dataA = dataO.optJSONArray("result_list");
                            if (dataA != null && dataA.length() > 0) {
                                mList = GsonUtil.jsonToList(dataA.toString(), CultureFinanceBean.class);
                            } else {
                                mList.clear();
                            }
                        } else {
                            mList.clear();
                        }
                        mAdapter.setData(mList);
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CultureFinanceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureFinanceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureFinanceActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("getCultureFinanceRegion", "onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(CultureFinanceActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("getCultureFinanceRegion", "onComplete");
            }
        });
    }

    /**
     * Returns the layout resource for this screen, spelled intiLayout as declared by the base
     * class.
     */
    @Override
    public int intiLayout() {
        return R.layout.culture_finance_activity;
    }

    /**
     * Left empty. All loading starts from initView.
     */
    @Override
    public void initData() {

    }

    // 导出表格所需的存储读写权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
