/*
 * Shows the details of a completed exam appointment, filling each text view from the launching
 * intent's name, num, time, place and id extras. Every way out (the back image button, the return
 * button or the back key) sets result code 200 before finishing; AppointmentInfoActivity closes
 * itself when it receives that code.
 */
package com.dornedex.traffic.yuyuekaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class AppointmentCompleteActivity extends Activity implements View.OnClickListener
{

	ImageButton back_order;
	TextView congratulations_words;
	TextView orders_name;
	TextView orders_number;
	TextView orders_time;
	TextView orders_place;
	TextView orders_id;
	Button order_return_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_completed);
		init();
	}
	
	private void init()
	{
		back_order = (ImageButton) findViewById(R.id.back_order);
		back_order.setOnClickListener(this);
		
		congratulations_words = (TextView) findViewById(R.id.congratulations_words);
		// A missing name extra appears as the text "null" inside this message, since string
		// concatenation converts a null reference that way.
		String tem = "恭喜" +getIntent().getStringExtra("name")+ "学员已经成功预约科目二考试!";
		congratulations_words.setText(tem);
		
		orders_name = (TextView) findViewById(R.id.orders_name_concreteness);
		orders_name.setText(getIntent().getStringExtra("name"));
		
		orders_number = (TextView) findViewById(R.id.orders_number_concreteness);
		orders_number.setText(getIntent().getStringExtra("num"));
		
		orders_time = (TextView) findViewById(R.id.orders_time_concreteness);
		orders_time.setText(getIntent().getStringExtra("time"));
		
		orders_place = (TextView) findViewById(R.id.orders_place_concreteness);
		orders_place.setText(getIntent().getStringExtra("place"));
		
		orders_id = (TextView) findViewById(R.id.orders_id_concreteness);
		orders_id.setText(getIntent().getStringExtra("id"));
		
		order_return_back = (Button) findViewById(R.id.order_return_back);
		order_return_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.back_order:
			setResult(200);
			finish();
			break;

		case R.id.order_return_back:
			setResult(200);
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Sets the result before finishing, so the caller receives 200 rather than a cancelled
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(200);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
