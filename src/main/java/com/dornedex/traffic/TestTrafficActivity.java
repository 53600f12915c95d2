/*
 * Shows the traffic test layout when created and has no further behaviour.
 */
package com.dornedex.traffic;

import android.os.Bundle;
import android.view.View;

public class TestTrafficActivity extends com.dj.zigonglanternfestival.BaseActivity {
    private View back,ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_test);
    }
}
