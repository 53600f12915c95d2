/*
 * Displays the student record parsed from a server HTML page and lets the user confirm the
 * appointment. onCreate splits the value of the cbselect element on "|" into fields and takes the
 * place from the kdmc element's text. Confirming starts AppointmentCompleteActivity with those
 * fields under request code 100, and a 200 result from it closes this screen too.
 */
package com.dornedex.traffic.yuyuekaoshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.Jsoup.ParseHtml;
import com.dornedex.traffic.R;

public class AppointmentInfoActivity extends Activity implements View.OnClickListener
{
    ImageButton back_ord;
    String v_name, v_id, v_car_number, v_car_type, v_time, v_place;
    TextView info_name, info_id, info_car_number, info_car_type, info_time;
    Button confirm_order;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_order);
        
        String html = getIntent().getStringExtra("html");
        ParseHtml pHtml = new ParseHtml(html, ParseHtml.ResType.HTMLSTRING);
        String value = pHtml.getValueById("cbselect", "value");
        v_place = pHtml.getTextById("kdmc");
        // The pipe is escaped because split takes a regular expression; for example, "a|b|c"
        // yields three fields.
        String[] temp = value.split("\\|");
        // index 11 is read below, so at least 12 fields are needed
        if(temp.length >= 12){
        	// Field positions used: 0 id, 6 time, 7 car number, 10 car type, 11 name.
        	v_id = temp[0];
            v_time = temp[6];
            Log.v("TAG", "v_time---->:" + v_time);
            v_name = temp[11];
            v_car_number = temp[7];
            v_car_type = temp[10];
            init();
        }else{
        	// For a short record init is skipped, so no values are shown and no button listeners
        	// are set.
        	Toast.makeText(this, "没有该用户信息！", Toast.LENGTH_SHORT).show();
        }


    }

	private void init()
	{
		back_ord = (ImageButton) findViewById(R.id.back_ord);
		back_ord.setOnClickListener(this);
		
		info_name = (TextView) findViewById(R.id.info_name);
		info_name.setText(v_name);
		
		info_id = (TextView) findViewById(R.id.info_id);
		info_id.setText(v_id);
		
		info_car_number = (TextView) findViewById(R.id.info_car_number);
		info_car_number.setText(v_car_number);
		
		info_car_type = (TextView) findViewById(R.id.info_car_type);
		info_car_type.setText(v_car_type);
		
		info_time = (TextView) findViewById(R.id.info_time);
		info_time.setText(v_time);
		
		confirm_order = (Button) findViewById(R.id.confirm_order);
		confirm_order.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.back_ord:
			finish();
			break;

		case R.id.confirm_order://预约
			// The car number travels under the "num" key, the key AppointmentCompleteActivity
			// reads for its number view.
			Intent in = new Intent(AppointmentInfoActivity.this, AppointmentCompleteActivity.class);
			in.putExtra("name", v_name);
			in.putExtra("id", v_id);
			in.putExtra("num", v_car_number);
			in.putExtra("time", v_time);
			in.putExtra("place", v_place);
			startActivityForResult(in, 100);
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request started by confirm_order, answered with result code 200, ends this
		// screen; any other result leaves it open.
		if(requestCode == 100)
		{
			if(resultCode == 200)
			{
				finish();
			}
		}
	}

}
