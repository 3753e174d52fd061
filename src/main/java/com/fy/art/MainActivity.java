/*
 * Runs the main screen: a bottom bar with four tabs, each of which shows one of four fragments in
 * a single container. initView looks up the bar, builds its items and listener, sets up the
 * fragments, and then asks for storage read/write permission if it is missing. Switching tabs
 * hides the fragment at currentIndex and shows the chosen one, adding it to the container on its
 * first visit. Permission results go through EasyPermissions back to the granted and denied
 * callbacks. When a denial is reported, up to two settings dialogs can appear.
 */
package com.fy.art;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.fy.art.base.BaseActivity;
import com.fy.art.ui.main.HomeFragment;
import com.fy.art.ui.main.MyFragment;
import com.fy.art.ui.main.NoticeFragment;
import com.fy.art.ui.main.OrderFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Indexed by tab position 0–3, in the bar's item order; each fragment is added with its index
     * as its tag, so findFragmentByTag can find it again after recreation.
     */
    private Fragment[] mFragments;
    /**
     * Replaced by a new transaction for each switch, because a transaction is committed once and
     * then discarded.
     */
    private FragmentTransaction ft;
    private BottomNavigationBar bar; //底部导航
    /**
     * Position of the fragment now shown; it starts at 0 to match setFirstSelectedPosition(0) and
     * the fragment added first.
     */
    private int currentIndex = 0;
    /**
     * Request code sent with the permission request; EasyPermissions reports the outcome under the
     * same code.
     */
    private int PERMISSION_CODE = 1001;
    private String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The bar must be looked up before initBar adds items to it.
        bar = findViewById(R.id.bottom_bar_mainAt);
        initBar();
        initFragment();
        checkPermission();
    }

    private void checkPermission() {
        // Prompts only when at least one of the two permissions is missing; the user's answer
        // comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, PERMISSION_CODE, perms).setRationale("需要您授予读写文件的权限，便于使用应用内相关功能").setPositiveButtonText("同意").setNegativeButtonText("拒绝").build());
        }
    }

    //fragment切换
    private void initFragment() {
        mFragments = new Fragment[4];
        mFragments[0] = new HomeFragment();
        mFragments[1] = new OrderFragment();
        mFragments[2] = new NoticeFragment();
        mFragments[3] = new MyFragment();
        ft = getSupportFragmentManager().beginTransaction();
        // After a recreation the FragmentManager has already restored the fragments that were
        // added, each tagged with its tab position. Those are kept instead of the new ones, and
        // hidden, so that the first tab shows again as the bar does.
        for (int i = 0; i < mFragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) {
                mFragments[i] = restored;
                ft.hide(restored);
            }
        }
        // Only fragment 0 is added here, unless it was restored. The others are added the first
        // time their tab is selected in setIndexSelected.
        if (mFragments[0].isAdded()) {
            ft.show(mFragments[0]).commit();
        } else {
            ft.add(R.id.container_homeFm, mFragments[0], "0").commit();
        }
    }


    private void initBar() {
        // The four items follow the order of mFragments, so a tab position indexes the fragment
        // array directly; initialise() runs once all items are added.
        bar.addItem(new BottomNavigationItem(R.mipmap.bottom_bar_home_check, "概况")).addItem(new BottomNavigationItem(R.mipmap.bottom_bar_order_check, "订单")).addItem(new BottomNavigationItem(R.mipmap.bottom_bar_msg_check, "消息")).addItem(new BottomNavigationItem(R.mipmap.bottom_bar_my_check, "设置")).setFirstSelectedPosition(0).initialise();
        bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setIndexSelected(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }


    //切换fragment
    private void setIndexSelected(int index) {
        // Selecting the tab that is already shown does nothing, so the same fragment is never
        // hidden and re-shown.
        if (currentIndex == index) {
            return;
        }
        ft = getSupportFragmentManager().beginTransaction();
        //隐藏
        ft.hide(mFragments[currentIndex]);
        //判断是否添加
        if (!mFragments[index].isAdded()) {
            // Example: moving from tab 0 to tab 2 for the first time hides fragment 0 and adds
            // fragment 2 under tag "2"; coming back to 0 then only hides 2 and shows 0.
            ft.add(R.id.container_homeFm, mFragments[index], "" + index).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        // Updated only after the commit, so the next switch hides the fragment shown now.
        currentIndex = index;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("easypermission", "权限通过onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("easypermission", "权限拒绝onPermissionsDenied");
        // This check and the permanent-denial check below run independently, so both dialogs can
        // appear one after the other.
        if (EasyPermissions.somePermissionDenied(this, perms.get(0))) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("演艺宝提示")
                    .setRationale("拒绝此权限，将无法使用部分功能")
                    .setPositiveButton("去开启")
                    .setNegativeButton("关闭")
                    .build().show();
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("使用提示")
                    .setRationale("拒绝此权限，将无法使用部分功能")
                    .setPositiveButton("去开启")
                    .setNegativeButton("关闭")
                    .build().show();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.main_activity;
    }
}
