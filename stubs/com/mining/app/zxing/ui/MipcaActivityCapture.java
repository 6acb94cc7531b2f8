// Stand-in for the QR-code scanner screen com.mining.app.zxing.ui.MipcaActivityCapture. There is no camera here: the
// code comes from the intent extra "code" if given (then it returns at once), or is typed into the box it shows and
// confirmed with 确定. It returns resultCode 1000 with the extra "code"; with no code (back, or an empty box) it
// returns RESULT_CANCELED.
package com.mining.app.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity {
    public static final int RESULT_SCANNED = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String given = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(given)) {
            returnCode(given);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("输入二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = input.getText().toString().trim();
                if (TextUtils.isEmpty(typed))
                    finish();
                else
                    returnCode(typed);
            }
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    private void returnCode(String code) {
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(RESULT_SCANNED, data);
        finish();
    }
}
