/*
 * Shows the store's finances. An upper tab switches between two wallets whose total, available and
 * pending amounts fill three text views, and a lower tab filters a money-details list by a type
 * code. initView loads the list for the first type and the figures for the first wallet. The
 * second wallet is fetched only on its first selection, and after that each wallet's figures are
 * shown from the money1 or money2 cache. FLAG_WALLET is state shared between the tab listener, the
 * request callbacks, which only draw figures for the wallet still selected, and the cash button,
 * which picks the available amount it passes to StoreCashActivity.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.StoreMoneyAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.StoreMoneyBean;
import com.fy.art.bean.TabEntity;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 财务管理
 */
public class FinanceManagerActivity extends BaseActivity {
    private String userId, token, storeId;
    private ImageView imgBack;
    /**
     * mTab1 switches the wallet and sets FLAG_WALLET; mTab2 switches the list type and refetches
     * the list.
     */
    private CommonTabLayout mTab1, mTab2;

    private RecyclerView mRecyclerView;

    private TextView tvAll, tvMoney1, tvMoney2, tvMoney3, tvCash;

    /**
     * RecyclerView设置
     **/
    private LinearLayoutManager manager;

    private StoreMoneyAdapter mAdapter;

    /**
     * Index 0 is the wallet loaded by getFYMoney and index 1 the one loaded by getTLMoney; the tab
     * position becomes FLAG_WALLET.
     */
    private String[] mTitles1 = {"飞羊钱包", "通联钱包"};
    private ArrayList<CustomTabEntity> mTabEntities_1 = new ArrayList<>();

    private String[] mTitles2 = {"全部", "收入", "提现"};
    private ArrayList<CustomTabEntity> mTabEntities_2 = new ArrayList<>();

    /**
     * Parallel to mTitles2: the selected tab position picks the code sent unchanged to
     * moneyDetails, e.g. position 1 sends "51" and position 0 sends "".
     */
    private String[] attr = {"", "51", "11"};

    private List<StoreMoneyBean> mList = new ArrayList<>();

    /**
     * Starts as "", the same as attr[0], so the first load matches the tab that is shown first.
     */
    private String type = "";

    /**
     * Each list holds three strings, total, available and pending, in the order setFYMoney and
     * setTLMoney read them. A list stays empty until its wallet's request succeeds, and
     * onTabSelect relies on that to decide whether to fetch or to use the cache.
     */
    private List<String> money1 = new ArrayList<>(), money2 = new ArrayList<>();

    /**
     * Either 0 or 1, kept equal to the selected mTab1 position.
     */
    private int FLAG_WALLET = 0;

    /**
     * The available amounts of the first (getFYMoney) and second (getTLMoney) wallet; the cash
     * button passes the one of the wallet FLAG_WALLET selects.
     */
    private double vailableAmount, tlVailableAmount; //提现金额

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int intiLayout() {
        return R.layout.finance_manager_activity;
    }

    @Override
    public void initView() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId = sp.getString("userid", "");
        token = sp.getString("usertoken", "");
        storeId = sp.getString("storeId", "");

        imgBack = findViewById(R.id.img_back_financeManagerAt);
        mTab1 = findViewById(R.id.tab1_FinanceManagerAt);
        mTab2 = findViewById(R.id.tab2_FinanceManagerAt);

        mRecyclerView = findViewById(R.id.rv_financeManagerAt);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        tvAll = findViewById(R.id.tvAll_financeManagerAt);

        tvMoney1 = findViewById(R.id.tvMoney1_financeManagerAt);
        tvMoney2 = findViewById(R.id.tvMoney2_financeManagerAt);
        tvMoney3 = findViewById(R.id.tvMoney3_financeManagerAt);

        tvCash = findViewById(R.id.tvCash_financeManagerAt);

        // Both tabs are built before the first requests, so their listeners and type are set by
        // the time replies arrive.
        newTab1();
        newTab2();

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinanceManagerActivity.this, StoreMoneyShowActivity.class);
                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinanceManagerActivity.this, StoreCashActivity.class);
                Bundle bundle = new Bundle();
                // Sent as a double; it stays 0.0 until the selected wallet's request has succeeded.
                bundle.putDouble("money", FLAG_WALLET == 0 ? vailableAmount : tlVailableAmount);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        // Only the first wallet is requested here; the second waits until its tab is selected.
        getIncomeData();

        getFYMoney();
    }

    @Override
    public void initData() {

    }

    /**
     * Copies money1 into the three views, or shows "***" while it is empty. money1 is only ever
     * filled with exactly three items, so size > 0 guarantees that indices 0 to 2 exist.
     */
    private void setFYMoney() {
        if (money1 != null && money1.size() > 0) {
            tvMoney1.setText(money1.get(0));
            tvMoney2.setText(money1.get(1));
            tvMoney3.setText(money1.get(2));
        } else {
            tvMoney1.setText("***");
            tvMoney2.setText("***");
            tvMoney3.setText("***");
        }
    }

    /**
     * Same as setFYMoney for the second wallet's cached figures in money2.
     */
    private void setTLMoney() {
        if (money2 != null && money2.size() > 0) {
            tvMoney1.setText(money2.get(0));
            tvMoney2.setText(money2.get(1));
            tvMoney3.setText(money2.get(2));
        } else {
            tvMoney1.setText("***");
            tvMoney2.setText("***");
            tvMoney3.setText("***");
        }
    }

    /**
     * 商家 飞羊账户 资金信息
     */
    private void getFYMoney() {
        // On a success status, stores vailableAmount for the cash button and replaces money1 with
        // a new three-item list of the amounts as strings, e.g. 120.5 becomes "120.5". optDouble
        // returns NaN for a missing key, and the list then holds "NaN". Error statuses show a
        // toast and leave money1 as it was.
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.getFYMoney(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("getFYMoney", "onSubscribe");
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    String ssp = body.string();
                    Log.i("getFYMoney", ssp + "");

                    JSONObject object = new JSONObject(ssp);
                    String msg = object.optString("msg");

                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONObject obj = object.optJSONObject("data");

                        double totalAmount = obj.optDouble("totalAmount");
                        vailableAmount = obj.optDouble("vailableAmount");
                        double pendingSettlement = obj.optDouble("pendingSettlement");

                        // A new list replaces money1, so figures from an earlier reply are
                        // dropped.
                        money1 = new ArrayList<>();
                        money1.add(totalAmount + "");
                        money1.add(vailableAmount + "");
                        money1.add(pendingSettlement + "");

                        // A reply that comes after the second wallet was selected only stores the
                        // figures.
                        if (FLAG_WALLET == 0) {
                            setFYMoney();
                        }
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(FinanceManagerActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(FinanceManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FinanceManagerActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves money1 unchanged; if it is still empty, selecting the first
            // tab again requests it anew.
            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("getFYMoney", "onError");
                Toast.makeText(FinanceManagerActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("getFYMoney", "onComplete");

            }
        });
    }

    /**
     * 商家 通联账户 资金信息
     */
    private void getTLMoney() {
        // Mirrors getFYMoney for the second wallet: it fills tlVailableAmount and money2, and it
        // draws the figures only while FLAG_WALLET is 1.
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.getTLMoney(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("getTLMoney", "onSubscribe");
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    String ssp = body.string();
                    Log.i("getTLMoney", ssp + "");

                    JSONObject object = new JSONObject(ssp);
                    String msg = object.optString("msg");

                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONObject obj = object.optJSONObject("data");

                        double totalAmount = obj.optDouble("totalAmount");
                        tlVailableAmount = obj.optDouble("vailableAmount");
                        double pendingSettlement = obj.optDouble("pendingSettlement");

                        money2 = new ArrayList<>();
                        money2.add(totalAmount + "");
                        money2.add(tlVailableAmount + "");
                        money2.add(pendingSettlement + "");

                        // A reply that arrives after the user has switched back to the first
                        // wallet only updates the cache.
                        if (FLAG_WALLET == 1) {
                            setTLMoney();
                        }
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(FinanceManagerActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(FinanceManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FinanceManagerActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("getTLMoney", "onError");
                Toast.makeText(FinanceManagerActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("getTLMoney", "onComplete");

            }
        });
    }

    /**
     * Requests money details for the current type, with "1" and two empty strings as the remaining
     * arguments. On success, a non-empty data array replaces mList and an empty or missing one
     * clears it, and then a new adapter is attached. For example, if the user taps the "51" tab
     * and then the "11" tab before the first reply arrives, that reply carries requestType "51"
     * while type is "11", so it is ignored.
     */
    private void getIncomeData() {
        // The type is captured when the request is built, so the reply can be checked against the
        // type selected when it arrives.
        final String requestType = type;
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.moneyDetails(userId, token, storeId, type, "1", "", ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("moneyDetails", "onSubscribe");

            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    String ssp = body.string();
                    Log.i("moneyDetails", ssp + "");

                    JSONObject object = new JSONObject(ssp);
                    String msg = object.optString("msg");
                    if (object.optInt("status") == MyApplication.data_success) {
                        // A reply for a type tab that is no longer selected is dropped; the
                        // selected tab's own reply fills the list.
                        if (!requestType.equals(type)) {
                            return;
                        }
                        JSONArray array = object.optJSONArray("data");

                        if (array != null && array.length() > 0) {
                            mList = GsonUtil.jsonToList(array.toString(), StoreMoneyBean.class);
                        } else {
                            mList.clear();
                        }
                        // Each accepted reply builds a new adapter instead of updating the
                        // existing one.
                        initAdapter();
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(FinanceManagerActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(FinanceManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FinanceManagerActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("moneyDetails", "onError");
                Toast.makeText(FinanceManagerActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete() {
                Log.i("moneyDetails", "onComplete");

            }
        });
    }

    /**
     * Creates a StoreMoneyAdapter over mList and sets it on the RecyclerView, replacing any
     * earlier adapter.
     */
    private void initAdapter() {
        mAdapter = new StoreMoneyAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * tab1是否使用飞羊钱包
     **/
    private void newTab1() {
        for (int i = 0; i < mTitles1.length; i++) {
            mTabEntities_1.add(new TabEntity((mTitles1[i])));
        }

        mTab1.setTabData(mTabEntities_1);
        // Position 0 selects the first wallet and any other position the second; each shows its
        // cached figures when it has them and requests them otherwise. Reselecting a tab does
        // nothing.
        mTab1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTab1.setCurrentTab(position);

                if (position == 0) {
                    FLAG_WALLET = 0;

                    // A non-empty cache means an earlier request succeeded, so no new request is
                    // made and the figures are not refreshed.
                    if (money1 != null && money1.size() > 0) {
                        setFYMoney();
                    } else {
                        getFYMoney();
                    }
                } else {
                    FLAG_WALLET = 1;

                    if (money2 != null && money2.size() > 0) {
                        setTLMoney();
                    } else {
                        getTLMoney();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * tab2收支类型
     **/
    private void newTab2() {
        for (int i = 0; i < mTitles2.length; i++) {
            mTabEntities_2.add(new TabEntity((mTitles2[i])));
        }

        mTab2.setTabData(mTabEntities_2);
        // type is set before getIncomeData because the request reads it when built; every
        // selection requests again, with no caching per type.
        mTab2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                type = attr[position];

                mTab2.setCurrentTab(position);

                getIncomeData();
            }

            // Tapping the tab that is already selected does not reload the list.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }
}
