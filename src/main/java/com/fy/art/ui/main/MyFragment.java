/*
 * Builds the store settings screen. When the view is made, it reads the user id, token and store
 * id from the "user" preferences and requests the store info. On success it shows the store name
 * and header image and copies name, mobile and image into MyApplication.storeBean. onClick routes
 * the header image and each settings row to an activity, a dialog, a cache clear or a toast. The
 * mobile number from the reply is kept in phone for the password screen. The hotline dialog can
 * save a snapshot of its view as a JPEG under external storage, but only when both storage
 * permissions are already held.
 */
package com.fy.art.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.MyApiService;
import com.fy.art.ui.login.MyStoreActivity;
import com.fy.art.ui.set.BankCardActivity;
import com.fy.art.ui.set.FixAliasActivity;
import com.fy.art.ui.set.FixPasswordActivity;
import com.fy.art.ui.set.RealNameActivity;
import com.fy.art.utils.DataCleanManager;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.utils.ToastUtils;
import com.fy.art.view.KeFuDialog;
import com.fy.art.view.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MyFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Read from the "user" preferences in initView, so they are fetched again each time the view
     * is made. A missing key gives an empty string, which is sent to the server as it is.
     */
    private String userId, token,storeId;
    private CircleImageView imgHeader;
    private TextView tvStoreName;
    private LinearLayout layoutFixPwd,
            layoutFixAlias,
            layoutRealName,
            layoutBank,
            layoutHotLine,
            layoutClear,
            layoutVersion,
            layoutChange;
    /**
     * The store's mobile number, set only by a successful store info reply. Before that reply it
     * is null, so the password screen gets a null extra.
     */
    private String phone;
    private KeFuDialog wxKeFuDialog;
    /**
     * The store info request; disposed with the view, so its reply never reaches a fragment that
     * is gone.
     */
    private Disposable disposable;
    
    /**
     * hasFilePermission checks read and write access together. Nothing in this class asks the user
     * for them.
     */
    private static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // disposable stays null until getData's onSubscribe has run, hence the check.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
    
    private void initView(View view) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid","");
        token = sharedPreferences.getString("usertoken","");
        storeId = sharedPreferences.getString("storeId","");
    
        imgHeader = view.findViewById(R.id.imgShow_settingFm);
        tvStoreName = view.findViewById(R.id.tvStoreName_settingFm);
        layoutFixPwd = view.findViewById(R.id.layout_fixPwd_settingFm);
        layoutFixAlias = view.findViewById(R.id.layout_fixAlias_settingFm);
        layoutRealName = view.findViewById(R.id.layout_realName_settingFm);
        layoutBank = view.findViewById(R.id.layout_bank_settingFm);
        layoutHotLine = view.findViewById(R.id.layout_hotLine_settingFm);
        layoutClear = view.findViewById(R.id.layout_clear_settingFm);
        layoutVersion = view.findViewById(R.id.layout_version_settingFm);
        layoutChange = view.findViewById(R.id.layout_exist_settingFm);
    
        imgHeader.setOnClickListener(this);
        layoutFixPwd.setOnClickListener(this);
        layoutFixAlias.setOnClickListener(this);
        layoutRealName.setOnClickListener(this);
        layoutBank.setOnClickListener(this);
        layoutHotLine.setOnClickListener(this);
        layoutClear.setOnClickListener(this);
        layoutVersion.setOnClickListener(this);
        layoutChange.setOnClickListener(this);
    
        // The store info request is sent on every view creation, after all views are found,
        // because its reply writes into tvStoreName and imgHeader.
        getData();
    }
    
    @Override
    public void onClick(View v) {
        // One listener serves the header image and all eight rows, which are told apart by view
        // id.
        switch (v.getId()) {
            case R.id.imgShow_settingFm://头像
                
                break;
            case R.id.layout_bank_settingFm://银行卡
                startActivity(new Intent(getContext(),BankCardActivity.class));
                break;
            case R.id.layout_clear_settingFm://清除缓存
                // The cache is cleared and completion is reported at once. The toast does not
                // depend on what the clear did.
                DataCleanManager.clearAllCache(getContext());
                ToastUtils.showToast(getContext(),"清除完毕");
                break;
            case R.id.layout_exist_settingFm://切换门店
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // including this fragment's host. The store picker becomes the only screen, so the
                // back key cannot return to the previous store.
                startActivity(new Intent(getContext(),MyStoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.layout_fixAlias_settingFm://门店别名
                startActivity(new Intent(getContext(),FixAliasActivity.class));
                break;
            case R.id.layout_fixPwd_settingFm://修改密码
                Intent i = new Intent(getContext(),FixPasswordActivity.class);
                Bundle b = new Bundle();
                // Passes the mobile number from the last store info reply, or null if that reply
                // has not arrived.
                b.putString("phone",phone);
                i.putExtras(b);
                startActivity(i);
                break;
            case R.id.layout_hotLine_settingFm://热线电话
               showHotLine();
                break;
            case R.id.layout_realName_settingFm://实名认证
                // A real-name flag of 1 on the logged-in user means already verified, so a notice
                // dialog is shown. Any other value opens the verification screen.
                if (MyApplication.selfUser.getIsRealname()==1){
                    showRealName();
                }else {
                    startActivity(new Intent(getContext(),RealNameActivity.class));
                }
                break;
            case R.id.layout_version_settingFm://版本
                ToastUtils.showToast(getContext(),"当前已是最新版本");
                break;
        }
    }
    
    /**
     * Tells the user the real-name check is already done. Both buttons only close the dialog.
     */
    private void showRealName() {
        MyDialog myDialog = new MyDialog(getContext());
        myDialog.setTitle("提示");
        myDialog.setMessage("您已通过实名认证，请勿重复认证");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    
    private void showHotLine() {
        // A new dialog is made on each tap. It is kept in wxKeFuDialog so that the save listener
        // can close it.
        wxKeFuDialog = new KeFuDialog(getContext());
        wxKeFuDialog.show();
        wxKeFuDialog.setCancelable(true);
        wxKeFuDialog.setCanceledOnTouchOutside(true);
        wxKeFuDialog.setOnSaveClickListener(new KeFuDialog.OnSaveClickListener() {
            @Override
            public void onSaveListener(View view) {
                // The dialog is closed whether or not the save can run. The view handed to the
                // listener is the one drawn into the bitmap.
                wxKeFuDialog.dismiss();
                // If either storage permission is missing, only a toast appears. Nothing is saved
                // and no permission request is made.
                if (hasFilePermission()){
                    Bitmap bitmap = createViewBitmap(view);
                    saveImageToGallery(getContext(), bitmap);
                } else {
                    Toast.makeText(getContext(), "请授予读取文件的权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    
    /**
     * 获取门店信息
     */
    private void getData() {
        // The service comes from the shared Retrofit instance. The observer below receives the
        // storeInfo reply through execute.
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance().execute(service.storeInfo(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeInfo","onSubscribe");
                disposable = d;
            }
            
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, which can be read only once, so the text is kept
                    // in json for both logging and parsing.
                    String json = responseBody.string();
                    Log.i("storeInfo","onNext--"+json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    // status decides the outcome. data_success fills the screen, data_error shows
                    // the server's msg, data_exception shows a fixed server error text, and any
                    // other value shows an unknown error text.
                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONObject data = object.optJSONObject("data");
                        String storeName = data.optString("name");
                        phone = data.optString("mobile");
                        String storeImage = data.optString("storeImage");
                        data.optInt("state");
                        tvStoreName.setText(storeName);//更新顶部门店名称
                        //进行数据的保存
                        MyApplication.storeBean.setName(storeName);
                        // The name, mobile and image are also copied into the static
                        // MyApplication.storeBean, so they outlive this fragment.
                        MyApplication.storeBean.setMobile(phone);
                        MyApplication.storeBean.setStoreImage(storeImage);
                        // Glide loads the storeImage value asynchronously and sets the result on
                        // imgHeader when it is ready.
                        Glide.with(getContext()).load(storeImage).into(imgHeader);
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(getContext(), ""+msg, Toast.LENGTH_LONG).show();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(getContext(), "服务器异常，请稍候再试", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "未知错误", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable body or invalid JSON is only logged. The name and image keep
                    // their layout defaults.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Log.i("storeInfo","onError");
                // This path is taken for transport failures, as opposed to a reply with a bad
                // status, and shows a network error toast.
                Toast.makeText(getContext(), "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onComplete() {
                Log.i("storeInfo","onComplete");
            }
        });
    }
    
    /**
     * 获取view的bitmap
     */
    private Bitmap createViewBitmap(View v) {
        // Needs a view that has been measured and laid out, because the bitmap takes the view's
        // current size and createBitmap rejects a zero width or height. ARGB_8888 uses 4 bytes a
        // pixel, so a 600 by 800 view takes 1,920,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children onto the canvas, and so into the bitmap.
        v.draw(canvas);
        return bitmap;
    }
    
    /**
     * 保存图片到系统相册
     */
    private void saveImageToGallery(Context context, Bitmap bitmap) {
        //图片的路径
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "savedimages";
        File folder = new File(filePath);
        if (!folder.exists()) {
            // mkdir makes only this one folder, not any missing parents, and its result is
            // ignored. If it fails, the FileOutputStream below throws and the save ends in the
            // failure toast.
            folder.mkdir();
        }
        //图片名称
        String fileName = System.currentTimeMillis() + ".jpg";
        // The file name is the millisecond clock followed by .jpg, for example 1234567.jpg.
        File file = new File(folder, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The boolean from compress, not the stream
            // calls, decides which toast is shown.
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the file so that gallery apps list it. The broadcast
            // is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            if (flag) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Reached when opening, flushing or closing the stream fails. A FileNotFoundException
            // from the constructor is an IOException and lands here too.
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
        
    }
    /**
     *  检查文件读写相关的权限
     */
    private boolean hasFilePermission() {
        // True only if every permission in PERMISSIONS_STORAGE is granted.
        return EasyPermissions.hasPermissions(getContext(), PERMISSIONS_STORAGE);
    }
}
