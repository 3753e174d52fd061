/*
 * Shows the store's orders in four status tabs, with pull-to-refresh and load-more paging of 10
 * orders a page. Picking a tab sets status from attr at the same index, resets page to 1 and calls
 * initData, which replaces mList with the first page and binds a new OrderAdapter. Load-more
 * raises page and calls initMore, which hands the next page to adapter.update. status and page are
 * shared by both requests, so each request carries the tab and page current when it is sent. Every
 * request's Disposable goes into disposables, which is cleared with the view.
 */
package com.fy.art.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.OrderAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.bean.ArtOrderBean;
import com.fy.art.bean.TabEntity;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.ui.order.OrderInfoActivity;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment {
    
    private CommonTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private OrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String userId, token,storeId;
    /**
     * Status codes sent to the server, matched index for index with mTitles. Tab 0 sends "", tab 1
     * sends "1", tab 2 sends "2" and tab 3 sends "5", so both arrays must keep the same length and
     * order.
     */
    private String[] attr = new String[]{"", "1", "2", "5"};
    private String[] mTitles = new String[]{"全部订单", "待付款", "待使用", "已完成"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Page number counted from 1 and sent as text. Refresh and tab change reset it to 1; load-more
     * raises it and lowers it again when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Empty for the all-orders tab; otherwise the attr value of the last selected tab.
     */
    private String status = "";
    private int CURRENT_POS = 0;
    private List<ArtOrderBean> mList = new ArrayList<>();//数据源
    private List<ArtOrderBean> nList = new ArrayList<>();//分页加载
    /**
     * The requests still running; disposed with the view, so no reply reaches a fragment that is
     * gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear disposes every running request but, unlike dispose, leaves the composite usable.
        // This matters because the final field is reused when the view is made again.
        disposables.clear();
        super.onDestroyView();
    }
    
    private void initView(View view) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid","");
        token = sharedPreferences.getString("usertoken","");
        storeId = sharedPreferences.getString("storeId","");
    
        mTabLayout = view.findViewById(R.id.tab_orderFm);
        mRecyclerView = view.findViewById(R.id.rv_orderFm);
        refreshLayout = view.findViewById(R.id.refresh_orderFm);
        
        manager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
    
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                page = 1;
                // The header closes after 300 ms, whenever the reply comes.
                refreshLayout.finishRefresh(300);
                initData();// 加载数据
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request goes out. If that page comes back
                // empty or fails, initMore lowers it again. While no list has been shown (the
                // first load failed), the first page is asked for.
                page = adapter == null ? 1 : page + 1;
                initMore();
            }
        });
    
        newTab();
        // The first load sends the current status and page. These are "" and 1 on a new fragment,
        // which means the first page of all orders. They keep their last values when only the view
        // is made again.
        initData();
    }
    
    private void initMore() {
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        // Same call as initData but with the raised page; for example, page 2 asks for the second
        // block of 10 orders.
        RetrofitClient.getInstance().execute(service.getArtOrderList(userId, token, storeId,status,""+page,"10"), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getArtOrderList","onSubscribe");
                disposables.add(d);
            }
            
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The footer is closed first so that it stops whatever the reply holds,
                    // including a body that fails to parse.
                    refreshLayout.finishLoadMore();
                    String json = responseBody.string();
                    Log.i("getArtOrderList",""+json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    JSONObject data = object.optJSONObject("data");
                    if (object.optInt("status")==MyApplication.data_success){
                        // Orders sit in data.result_list here, one level below data itself.
                        JSONArray array = data.optJSONArray("result_list");
                        if (array != null && array.length()>0){
                            nList = GsonUtil.jsonToList(array.toString(), ArtOrderBean.class);
                            // adapter is still missing when initData has not succeeded yet; it is
                            // made on mList first, which update then fills.
                            if (adapter == null) {
                                initAdapter();
                            }
                            // update receives only this page's orders, nList.
                            adapter.update(nList);
                        } else {
                            Toast.makeText(getContext(),"已全部加载",Toast.LENGTH_SHORT).show();
                            // An empty page means no more orders, so page goes back by one. For
                            // example, if page 4 is empty it returns to 3, and the next load-more
                            // asks for 4 again.
                            page -= 1;
                            nList.clear();
                        }
                    } else if (object.optInt("status")==MyApplication.data_exception){
                        Toast.makeText(getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                        page -= 1;
                    } else {
                        Toast.makeText(getContext(),""+msg,Toast.LENGTH_SHORT).show();
                        page -= 1;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Log.i("getArtOrderList","onError");
                refreshLayout.finishLoadMore();
                // A transport failure also undoes the page raise. Unlike initData, no toast is
                // shown here.
                page -= 1;
            }
            
            @Override
            public void onComplete() {
                Log.i("artTicketList","onComplete");
                
            }
        });
    }
    
    /**
     * tab布局
     */
    private void newTab() {
        // The list is kept with the fragment while the view is made anew, so it is emptied first.
        mTabEntities.clear();
        // One tab entry per title, so the tab count follows mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabLayout.setCurrentTab(position);
                // position indexes attr; for example, tapping the third tab (position 2) sends
                // status "2".
                status = attr[position];
                // A new status starts again from page 1, with the list emptied before the request
                // goes out.
                page = 1;
                mList.clear();
                CURRENT_POS = position;
                initData();// 改变参数后重新加载数据
            }
            
            @Override
            public void onTabReselect(int position) {
            
            }
        });
    }
    /**
     * 获取订单列表
     */
    private void initData() {
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance().execute(service.getArtOrderList(userId, token, storeId,status,""+page,"10"), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getArtOrderList","onSubscribe");
                disposables.add(d);
            }
            
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.i("getArtOrderList",""+json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    JSONObject data = object.optJSONObject("data");
                    // On success the first page replaces mList and a new adapter is built on it,
                    // so paging starts again from these items.
                    if (object.optInt("status")==MyApplication.data_success){
                        JSONArray array = data.optJSONArray("result_list");
                        if (array != null && array.length()>0){
                            mList = GsonUtil.jsonToList(array.toString(), ArtOrderBean.class);
                        } else {
                            // An empty or missing result_list still rebuilds the adapter, now on
                            // an empty list, so the previous tab's orders disappear.
                            mList.clear();
                        }
                        //适配器...
                        initAdapter();
    
                    } else if (object.optInt("status")==MyApplication.data_exception){
                        // These statuses leave the current adapter and list as they were.
                        Toast.makeText(getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(),""+msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Log.i("getArtOrderList","onError");
                Toast.makeText(getContext(),"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onComplete() {
                Log.i("artTicketList","onComplete");
                
            }
        });
    }
    
    private void initAdapter() {
        // Each call builds a new adapter on the current mList and sets it on the view, replacing
        // the one before.
        adapter = new OrderAdapter(getContext(),mList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), OrderInfoActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is looked up in mList, the list the adapter was built on.
                // The order number goes to the detail screen as the string extra orderNo.
                bundle.putString("orderNo",""+mList.get(position).getOrderNo());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
