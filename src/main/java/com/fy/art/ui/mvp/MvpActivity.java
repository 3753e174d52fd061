/*
 * Hosts a screen that acts as the view side of the contract. Load requests go through MyPresenter,
 * and a successful, non-null result is shown as a short toast. The presenter only exists after
 * onCreate, so requestLoader is a no-op before then.
 */
package com.fy.art.ui.mvp;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fy.art.R;
import com.fy.art.ui.mvp.presenter.MyPresenter;

public class MvpActivity extends AppCompatActivity implements MyContract.PV {

    private MyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp);
        presenter = new MyPresenter(MvpActivity.this);
    }

    private void toLoad() {
        requestLoader("");
    }

    @Override
    public void requestLoader(String url) {
        if (presenter != null) {
            presenter.requestLoader(url);
        }
    }

    @Override
    public void requestLoaderResult(boolean isSuccess, String result) {
        // A failed request or a null result shows nothing.
        if (isSuccess && result != null) {
            Toast.makeText(MvpActivity.this, "返回==》" + result, Toast.LENGTH_SHORT).show();

        }
    }
}
