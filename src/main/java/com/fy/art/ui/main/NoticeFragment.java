/*
 * Shows the store's notices in a vertical list. When the view is made, initView reads the user id,
 * token and store id from the "user" preferences, and initData sends one request. On a success
 * status the data array becomes mList, and initAdapter binds a new NoticeAdapter to it. Other
 * statuses and network errors only show a toast, and the new RecyclerView gets no adapter.
 */
package com.fy.art.ui.main;

import android.content.Context;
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

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.NoticeAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.bean.MessageBean;
import com.fy.art.inner.OnItemClickListener;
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

public class NoticeFragment extends Fragment {
    
    
    /**
     * Rebuilt by every initAdapter call rather than updated in place.
     */
    private NoticeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private String userId, token,storeId;
    /**
     * The field lives with the fragment, not the view. On success it is replaced by the parsed
     * list, or emptied when data is missing or empty.
     */
    private List<MessageBean> mList = new ArrayList<>();
    /**
     * The list request; disposed with the view, so its reply never reaches a fragment that is
     * gone.
     */
    private Disposable disposable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
    
    private void initView(View view) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Credentials are read on every view creation, so a store change saved to the preferences
        // takes effect with the next view.
        userId = sharedPreferences.getString("userid","");
        token = sharedPreferences.getString("usertoken","");
        storeId = sharedPreferences.getString("storeId","");
    
        mRecyclerView = view.findViewById(R.id.rv_noticeFm);
        // Vertical and not reversed, so the first notice in the reply is at the top.
        manager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        
        // The request is sent only after the RecyclerView has its layout manager, because the
        // reply sets its adapter.
        initData();
    }
    
    private void initData() {
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance().execute(service.getNoticeList(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getNoticeList","onSubscribe");
                disposable = d;
            }
            
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so the text is kept for logging and parsing.
                    String json = responseBody.string();
                    Log.i("getNoticeList",""+json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    // Only data_success touches the list. data_exception shows a fixed server
                    // error, and any other status shows the server's msg.
                    if (object.optInt("status")==MyApplication.data_success){
                        JSONArray array = object.optJSONArray("data");
                        // A null or empty data array empties mList. An empty adapter is still set,
                        // so notices left from an earlier view are not shown.
                        if (array != null && array.length()>0){
                            // GsonUtil turns the array text into MessageBean objects. The new list
                            // replaces mList rather than filling it.
                            mList = GsonUtil.jsonToList(array.toString(),MessageBean.class);
                        } else {
                            mList.clear();
                        }
                        //适配器...
                        initAdapter();
                    } else if (object.optInt("status")==MyApplication.data_exception){
                        Toast.makeText(getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(),""+msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // A bad body or invalid JSON is only logged, and no adapter is set.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Log.i("artTicketList","onError");
                // A network failure only shows a toast. The list is left without an adapter.
                Toast.makeText(getContext(),"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onComplete() {
                Log.i("artTicketList","onComplete");
                
            }
        });
    }
    
    private void initAdapter() {
        // Each call builds a fresh adapter on the current mList and sets it on the view, replacing
        // any earlier one.
        mAdapter = new NoticeAdapter(getContext(),mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
        
            }
        });
        mAdapter.setOnBtnClickListener(new NoticeAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view, int position) {

            }
        });
    }
}
