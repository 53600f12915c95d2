/*
 * Shows a two-button prompt telling the user this feature needs a newer version. The yes button
 * opens the app download page through a view intent, and the no button only closes the screen.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * @Describe 跳转到更新界面
 */

public class GotoUpdateActivityDialog extends Activity implements View.OnClickListener {

    TextView id_common_content_tv;
    Button id_common_yes_btn;
    Button id_common_no_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_final);

        id_common_content_tv = (TextView)findViewById(R.id.id_common_content_tv);
        id_common_yes_btn = (Button)findViewById(R.id.id_common_yes_btn);
        id_common_no_btn = (Button)findViewById(R.id.id_common_no_btn);

        id_common_yes_btn.setText("\u524d\u53bb\u5347\u7ea7");
        id_common_no_btn.setText("\u6682\u4e0d\u5347\u7ea7");
        id_common_content_tv.setText("\u60a8\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u529f\u80fd\uff0c\u4ec5\u6700\u65b0\u7248\u672c\u53ef\u4f7f\u7528\uff0c\u8bf7\u524d\u53bb\u5347\u7ea7");

        id_common_yes_btn.setOnClickListener(this);
        id_common_no_btn.setOnClickListener(this);



    }


    @Override
    public void onClick(View v) {
        // Both buttons finish the screen; only the yes button first starts an ACTION_VIEW intent
        // for the download page.
        if (v.getId() == R.id.id_common_yes_btn) {
            Uri uri = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/2372196");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            finish();
        } else if (v.getId() == R.id.id_common_no_btn) {
            finish();
        }
    }
}
