/*
 * Collects a person's name and ID number, checks that both are non-blank and that the number fits
 * an 18- or 15-character ID pattern, then passes both as extras "name" and "card" to
 * UploadCardActivity under request code 1002. The pattern is compiled once in initView and reused
 * on each tap of the next button. When the upload screen returns result 1001 this screen finishes
 * too, so both close together; any other result leaves the entered values in place for editing.
 */
package com.fy.art.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameActivity extends BaseActivity{
    private ImageView imgBack;
    private EditText edtName,edtNo;
    private TextView tvNext;

    private Pattern mPattern;
    private Matcher matcher;

    private String id_18 = "";
    private String id_15 = "";
    private String id_valid = "";
    @Override
    public int intiLayout() {
        return R.layout.real_name_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.back_img_realNameAt);
        edtName = findViewById(R.id.edt_name_realNameAt);
        edtNo = findViewById(R.id.edt_no_realNameAt);
        tvNext = findViewById(R.id.next_tv_realNameAt);

        // Worked example: "11010519900307123X" matches as 1, five digits 10105, century 19, year
        // 90, month 03, day 07 (via [0-2][1-9]), sequence 123 and check character X; together the
        // day alternatives accept 01 to 31 and reject 00.
        id_18 = "^[1-9][0-9]{5}(18|19|20)[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{3}" +
                "([0-9]|(X|x))";
        // The 15-character form has no century digits and no check character: two year digits,
        // month, day and three final digits, all numeric.
        id_15 = "^[1-9][0-9]{5}[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{2}[0-9]";
        id_valid = "(" + id_18 + ")" + "|" + "(" + id_15 + ")";
        mPattern = Pattern.compile(id_valid);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes input of only spaces count as empty, which shows the name
                // prompt.
                if (!edtName.getText().toString().trim().equals("") &&
                !TextUtils.isEmpty(edtName.getText().toString().trim())){

                    if (!edtNo.getText().toString().trim().equals("") &&
                            !TextUtils.isEmpty(edtNo.getText().toString().trim())) {

                        // matches() needs the whole trimmed text to fit one alternative, so 17
                        // digits or trailing characters fail even though each alternative anchors
                        // only its start.
                        if (mPattern.matcher(edtNo.getText().toString().trim()).matches()){
                            Intent intent = new Intent(RealNameActivity.this,UploadCardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name",edtName.getText().toString().trim());
                            bundle.putString("card",edtNo.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivityForResult(intent,1002);
                        }else {
                            ToastUtils.showToast(RealNameActivity.this,"请输入合法的身份证号码");
                        }

                    }else {
                        ToastUtils.showToast(RealNameActivity.this,"请输入身份证号");
                    }

                }else {
                    ToastUtils.showToast(RealNameActivity.this,"请输入姓名");
                }
            }
        });

    }

    @Override
    public void initData() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the result UploadCardActivity sets from its success dialog; backing out of that
        // screen leaves this one open.
        if (requestCode == 1002 && resultCode == 1001){
            finish();
        }
    }
}
