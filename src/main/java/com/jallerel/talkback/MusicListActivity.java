/*
 * Shows a list of music items that the user can play or stop, plus a volume slider. Each action
 * goes out through the TalkOP singleton, and results come back later as broadcasts. onCreate
 * builds the views, registers the receiver and then requests the list while a progress dialog is
 * shown. The receiver parses the list, tracks which id is playing in currentid and refreshes the
 * adapter. The adapter uses currentid to decide which row shows a stop icon.
 */
package com.jallerel.talkback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.MusicBean;
import com.jallerel.talkback.data.MusicListInfo;
import com.jallerel.talkback.function.TalkOP;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class MusicListActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<MusicBean> musicList = new ArrayList<>();
    private QuickAdapter<MusicBean> adapter;
    /**
     * Fraction from 0 to 1, kept static so it survives a new instance of this screen in the same
     * process; the default of 0.1 shows as "10%" and sets progress to 10 when the seek bar max is
     * 100.
     */
    private static double volume = 0.1;
    /**
     * Id of the item reported as playing; -1 means none, so no row shows the stop icon.
     */
    private int currentid = -1;
    private ListView lv_music_list;
    private SeekBar sb_music_volume;
    private TextView tv_volume_num;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_layout);
        initView();
        // Registered before initData sends its request, so a list reply that arrives quickly is
        // not lost.
        initBroad();
        initData();


    }

    private void initBroad() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_change")) {
                    // Dismissed before any checks, so an empty or unparsable reply still closes
                    // the dialog.
                    dismissProgressDialog();
                    String json = intent.getStringExtra("data");
                    if (json == null || json.equals("")) return;
                    MusicListInfo musicListInfo;
                    try {
                        // Malformed JSON throws here and is caught below, which leaves the current
                        // list and currentid as they were.
                        musicListInfo = JSON.parseObject(json, MusicListInfo.class);
                        currentid = musicListInfo.getCurrentId();
                        // adapter is normally already set by initView, so the else branch only
                        // covers a null adapter.
                        if (adapter != null) {
                            adapter.replaceAll(musicListInfo.getMusicList());
                        } else {
                            setAdapter();
                        }
                    } catch (Exception e) {
                        return;
                    }

                } else if (intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_play_call")) {
                    // data is "<id>-<state>", state "1" means success
                    String[] ss = intent.getStringExtra("data").split("-");
                    // For example "3-1" sets currentid to 3 and redraws; "3-0" shows the failure
                    // toast.
                    if (ss.length != 2) return;
                    String state = ss[1];
                    int id = Integer.parseInt(ss[0]);
                    if (state != null && state.equals("1")) {
                        currentid = id;
                        // Redrawing re-runs convert, so the stop icon moves to the row whose id
                        // now matches currentid.
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("播放失败");
                    }

                } else if (intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_stop_call")) {
                    String[] ss = intent.getStringExtra("data").split("-");
                    if (ss.length != 2) return;
                    String state = ss[1];
                    int id = Integer.parseInt(ss[0]);
                    if (state != null && state.equals("1")) {
                        // The id from the reply is parsed but not compared; any successful stop
                        // clears the playing state for every row.
                        currentid = -1;

                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("停止失败");

                    }
                }

            }
        };
        // These action strings must match the ones checked in onReceive, or that branch never
        // runs.
        IntentFilter filter = new IntentFilter("com.jallerel.talkback.recieve_channel_music_change");
        filter.addAction("com.jallerel.talkback.recieve_channel_music_play_call");
        filter.addAction("com.jallerel.talkback.recieve_channel_music_stop_call");
        registerReceiver(receiver, filter);
    }

    private void initData() {
        // The reply comes back asynchronously as the music-change broadcast, which also closes the
        // dialog.
        TalkOP.getInstance(getApplicationContext()).getMusicList();
        showProgressDialog("正在获取数据，请稍候", true);
    }

    private void initView() {
        findViewById(R.id.navigation_back).setOnClickListener(this);
        lv_music_list = (ListView) findViewById(R.id.lv_music_list);
        sb_music_volume = (SeekBar) findViewById(R.id.sb_music_volume);
        tv_volume_num = (TextView) findViewById(R.id.tv_volume_num);
        tv_volume_num.setText("音量调节：" + (int) (volume * 100) + "%");
        sb_music_volume.setProgress((int) (volume * sb_music_volume.getMax()));
        sb_music_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example progress 35 of max 100 gives 0.35, shown as "35%"; while dragging,
                // only the label changes.
                final double volume_c = (double) progress / (double) seekBar.getMax();
                tv_volume_num.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_volume_num.setText("音量调节：" + (int) (volume_c * 100) + "%");
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is stored and sent once, when the drag ends, rather than on every
                // progress step.
                volume = (double) seekBar.getProgress() / (double) seekBar.getMax();
                TalkOP.getInstance(getApplicationContext()).setMusicVolume(volume);
                tv_volume_num.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_volume_num.setText("音量调节：" + (int) (volume * 100) + "%");
                    }
                });
            }
        });
        // Runs before the receiver is registered, so adapter is non-null when the play and stop
        // replies call notifyDataSetChanged.
        setAdapter();
        lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicBean bean = adapter.getItem(position);
                // Tapping the row that is already playing does nothing; for any other row
                // currentid changes only after a successful play reply.
                if (bean.getId() != currentid) {
                    TalkOP.getInstance(getApplicationContext()).playMusic(bean.getId());
                }


            }
        });
    }

    public void setAdapter() {
        // convert runs for each shown row, and rows are recycled, so the stop icon's visibility is
        // set in both branches.
        adapter = new QuickAdapter<MusicBean>(this, R.layout.item_music_list, musicList) {

            @Override
            protected void convert(BaseAdapterHelper helper, final MusicBean item) {
                helper.setText(R.id.tv_music_name, item.getName());
                if (currentid == item.getId()) {
                    helper.getView(R.id.iv_stop_music).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_stop_music).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads currentid at click time, not the id of the row being drawn.
                            TalkOP.getInstance(getApplicationContext()).stopMusic(currentid);
                        }
                    });
                } else {
                    helper.getView(R.id.iv_stop_music).setVisibility(View.INVISIBLE);

                }
            }
        };
        lv_music_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the receiver does not outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
