/*
 * Gathers three ID-card photos, compresses them and posts them with the name and ID number as one
 * multipart form. Each image view opens a single-image Matisse picker under its own request code;
 * onActivityResult resolves a file path, shows a progress dialog, previews with Glide and starts a
 * Luban compression whose callback stores the compressed path in the matching *_new field and
 * closes the dialog. Confirm sends only when all three *_new fields are set. A success response
 * marks the application-wide user as real-named and shows a dialog whose buttons return result
 * 1001 and finish.
 */
package com.fy.art.ui.set;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.APIContent;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.MyGlideEngine;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.UriUtils;
import com.fy.art.view.MyDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadCardActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView imgOne, imgTwo, imgThree;

    private TextView tvSure;
    /**
     * Read from the "user" preferences in initView, defaulting to empty strings, and sent
     * unchanged as form fields.
     */
    private String userId, token,storeId;

    private final static int RC_STORAGE_PERM = 123; //文件
    private final static int REQUEST_CODE_CHOOSE_1 = 241;//手持身份证
    private final static int REQUEST_CODE_CHOOSE_2 = 242;//身份证正面
    private final static int REQUEST_CODE_CHOOSE_3 = 243;//身份证背面
    /**
     * hasFilePermission needs both entries granted; the same array is passed to every permission
     * request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Each list is replaced by the picker result on a pick; maxSelectable(1) leaves at most one
     * Uri, and only index 0 is read.
     */
    private List<Uri> mSelected_front = new ArrayList<>();
    private List<Uri> mSelected_back = new ArrayList<>();
    private List<Uri> mSelected_orz = new ArrayList<>();
    /**
     * Paths of the picked originals, the input to the Luban calls.
     */
    private String imgPath_front, imgPath_back, imgPath_orz;
    /**
     * Paths of the compressed copies, null until the matching Luban onSuccess runs and set back to
     * null by onError.
     */
    private String imgPath_front_new, imgPath_back_new, imgPath_orz_new;

    private String realName = "";
    private String cardNo = "";
    @Override
    public int intiLayout() {
        return R.layout.upload_card_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = preferences.getString("userid", "");
        token = preferences.getString("usertoken", "");
        storeId = preferences.getString("storeId","");

        // Requires the launching intent to carry extras; RealNameActivity supplies "name" and
        // "card", already trimmed and checked.
        Bundle bundle = getIntent().getExtras();
        realName = bundle.getString("name");
        cardNo = bundle.getString("card");

        imgBack = findViewById(R.id.back_img_uploadCardAt);
        imgOne = findViewById(R.id.imgCard_one_uploadCardAt);
        imgTwo = findViewById(R.id.imgCard_two_uploadCardAt);
        imgThree = findViewById(R.id.imgCard_three_uploadCardAt);
        tvSure = findViewById(R.id.tvSure_uploadCardAt);

        // Asks for storage access as soon as the screen opens; chooseOrz checks again before each
        // pick.
        toCheck();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo not yet picked and compressed has no file to send.
                if (imgPath_front_new == null || imgPath_back_new == null || imgPath_orz_new == null) {
                    Toast.makeText(UploadCardActivity.this, "请选择身份证正反面及手持身份证图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed in both onFailure and onSuccess of the upload callback;
                // onFinish does nothing.
                ProgressDialogUtil.showProgressDialog(UploadCardActivity.this, 1);
                uploadIDCard();
            }
        });

        // The view-to-code mapping is not in numeric order: imgOne picks the front (242), imgTwo
        // the back (243), imgThree the held card (241), and onActivityResult previews each into
        // the same view.
        imgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseOrz(REQUEST_CODE_CHOOSE_2);
            }
        });

        imgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseOrz(REQUEST_CODE_CHOOSE_3);
            }
        });

        imgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseOrz(REQUEST_CODE_CHOOSE_1);
            }
        });
    }


    @Override
    public void initData() {
    }


    /**
     * Sends the compressed copies. The *_new paths are assigned only in the Luban success
     * callbacks; confirm calls this only when all three are set.
     */
    private void uploadIDCard() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // File names are a number plus a string: with currentTimeMillis() at 5000 the long 5000 +
        // 1 is added first, giving "5001.png"; the three calls may read different times. Every
        // part is declared image/png whatever the picker returned.
        File file = new File(imgPath_front_new);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse(("image/png")), file);
        builder.addFormDataPart("frontImage", System.currentTimeMillis() + 1 + ".png", requestBody1);

        file = new File(imgPath_back_new);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("backImage", System.currentTimeMillis() + 2 + ".png", requestBody2);

        file = new File(imgPath_orz_new);
        RequestBody requestBody3 = RequestBody.create(MediaType.parse(("image/png")), file);
        builder.addFormDataPart("holdImage", System.currentTimeMillis() + 3 + ".png", requestBody3);

        builder.addFormDataPart("token",token);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("storeId", storeId);
        builder.addFormDataPart("realName", realName);
        builder.addFormDataPart("cardNo", cardNo);
        MultipartBody requestBody = builder.build();

        // The URL is the head from APIContent joined with the upload path.
        HttpUtil.postAsynHttp(APIContent.getHeadLocal() + APIContent.getUploadIDCard(),
                requestBody,
                new HttpUtil.RequestCallBack() {
                    @Override
                    public void onFailure() {
                        Log.i("getStoreBindPay", "onFailure");
                        ProgressDialogUtil.dismissProgressDialog();
                        Toast.makeText(UploadCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("getStoreBindPay", response);
                        ProgressDialogUtil.dismissProgressDialog();
                        try {
                            // A missing "msg" gives an empty string and a missing "status" gives 0
                            // from optInt.
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            // Only the three known status values show anything; another status just
                            // leaves the dialog closed, a body that is not JSON shows "服务器异常".
                            if (jsonObject.optInt("status") == MyApplication.data_success) {
                                // Sets the flag on the shared MyApplication user object before the
                                // dialog appears, so it holds however the dialog is closed.
                                MyApplication.selfUser.setIsRealname(1);
                                showSuccessDialog();
                            } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                                Toast.makeText(UploadCardActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                                Toast.makeText(UploadCardActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UploadCardActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onFinish() {

                    }
                });

    }


    /**
     * Both buttons do the same thing: dismiss, set result 1001 with an empty intent and finish,
     * which RealNameActivity answers by finishing too.
     */
    private void showSuccessDialog(){
        MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("提示");
        myDialog.setMessage("您的实名信息已提交 \n 请耐心等待审核");
        myDialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
                Intent intent = new Intent();
                setResult(1001,intent);
                finish();
            }
        });
        myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
                Intent intent = new Intent();
                setResult(1001,intent);
                finish();
            }
        });

        myDialog.show();
    }



    private boolean hasFilePermission() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE);
    }

    private String getPath() {
        // A subfolder of the app cache dir; mkdirs returns false when it already exists, and that
        // result is ignored, so the same path with a trailing slash comes back either way.
        File file = new File(getCacheDir(), "eventPoster");
        if (file.mkdirs()) {
        }
        return file.getPath() + "/";
    }

    private void toCheck() {
        // Only requests; the screen keeps working without the grant, and chooseOrz then asks again
        // instead of opening the picker.
        if (!hasFilePermission()) {
            EasyPermissions.requestPermissions(this, "需要您授予读写文件的权限,请您允许", RC_STORAGE_PERM, PERMISSIONS_STORAGE);
        }
    }


    private void chooseOrz(int reqCode) {
        // Without the grant this tap only requests permission and the picker is not opened.
        if (hasFilePermission()) {
            // The pick comes back through onActivityResult under reqCode, one of the three
            // REQUEST_CODE_CHOOSE values.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//只显示JPEG和PNG图片
                    .countable(true)//有序选择图片
                    .maxSelectable(1)//最多选择张数
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.85f)//缩放比例
                    .imageEngine(new MyGlideEngine())//图片加载方式
                    .forResult(reqCode);
        } else {
            EasyPermissions.requestPermissions(this, "需要您授予读写文件的权限,请您允许", RC_STORAGE_PERM, PERMISSIONS_STORAGE);
        }
    }


    private void toLuBanOrz() {
        // Compression runs asynchronously. The progress dialog opened in onActivityResult closes
        // in onSuccess and onError; onError also drops the compressed path, so confirm asks for
        // the photo again.
        Luban.with(this)
                .load(imgPath_orz)//传入要压缩的图片路径
                .ignoreBy(200)//设置忽略图片大小的值（忽略图片size小于该值不压缩），单位为kb
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        ProgressDialogUtil.dismissProgressDialog();
                        // This compressed path is what uploadIDCard reads for the holdImage part.
                        imgPath_orz_new = file.getPath();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 当压缩过程出现问题时调用
                        ProgressDialogUtil.dismissProgressDialog();
                        imgPath_orz_new = null;
                        Toast.makeText(UploadCardActivity.this, "图片压缩异常\n"+throwable.toString(), Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }


    /**
     * Same steps as toLuBanOrz for the front photo; its output feeds the frontImage part.
     */
    private void toLuBanCardFront() {
        Luban.with(this)
                .load(imgPath_front)//传入要压缩的图片路径
                .ignoreBy(200)//设置忽略图片大小的值（忽略图片size小于该值不压缩），单位为kb
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        ProgressDialogUtil.dismissProgressDialog();
                        imgPath_front_new = file.getPath();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 当压缩过程出现问题时调用
                        ProgressDialogUtil.dismissProgressDialog();
                        imgPath_front_new = null;
                        Toast.makeText(UploadCardActivity.this, "图片压缩异常\n"+throwable.toString(), Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }

    /**
     * Same steps as toLuBanOrz for the back photo; its output feeds the backImage part.
     */
    private void toLuBanCardBack() {
        Luban.with(this)
                .load(imgPath_back)//传入要压缩的图片路径
                .ignoreBy(200)//设置忽略图片大小的值（忽略图片size小于该值不压缩），单位为kb
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        ProgressDialogUtil.dismissProgressDialog();
                        imgPath_back_new = file.getPath();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 当压缩过程出现问题时调用
                        ProgressDialogUtil.dismissProgressDialog();
                        imgPath_back_new = null;
                        Toast.makeText(UploadCardActivity.this, "图片压缩异常\n"+throwable.toString(), Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick changes nothing, so an earlier photo and its compressed path stay in
        // use.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_1:
                if (data != null) {
                    mSelected_orz = Matisse.obtainResult(data);
                    imgPath_orz = UriUtils.getRealPathFromUri(this, mSelected_orz.get(0));
                    if (mSelected_orz.size() < 1) {
                        Toast.makeText(this, "请选择本人手持身份证图片", Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog opens before compression starts and is closed by the
                        // compression callback.
                        ProgressDialogUtil.showProgressDialog(this, "加载中…");
                        // Until this compression reports back, imgPath_orz_new still holds the
                        // previous photo's compressed path, or null on a first pick.
                        toLuBanOrz();
                        // The preview loads the picked Uri, not the compressed file, and starts
                        // while compression is still running.
                        Glide.with(this).load(mSelected_orz.get(0)).into(imgThree);
                    }
                }
                break;

            case REQUEST_CODE_CHOOSE_2:
                if (data != null) {
                    mSelected_front = Matisse.obtainResult(data);
                    imgPath_front = UriUtils.getRealPathFromUri(this, mSelected_front.get(0));
                    if (mSelected_front.size() < 1) {
                        Toast.makeText(this, "请选择本人身份证的正面图片", Toast.LENGTH_LONG).show();
                    } else {
                        ProgressDialogUtil.showProgressDialog(this, "加载中…");
                        // Front photo: compressed into imgPath_front_new and shown in imgOne.
                        toLuBanCardFront();
                        Glide.with(this).load(mSelected_front.get(0)).into(imgOne);
                    }
                }
                break;

            case REQUEST_CODE_CHOOSE_3:
                if (data != null) {
                    mSelected_back = Matisse.obtainResult(data);
                    imgPath_back = UriUtils.getRealPathFromUri(this, mSelected_back.get(0));
                    if (mSelected_back.size() < 1) {
                        Toast.makeText(this, "请选择本人身份证的背面图片", Toast.LENGTH_LONG).show();
                    } else {
                        ProgressDialogUtil.showProgressDialog(this, "加载中…");
                        // Back photo: compressed into imgPath_back_new and shown in imgTwo.
                        toLuBanCardBack();
                        Glide.with(this).load(mSelected_back.get(0)).into(imgTwo);
                    }
                }
                break;

            default:
                break;
        }
    }
}
