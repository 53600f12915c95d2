/*
 * Lets the user pick videos, album by album, and hands them back to the calling activity. A
 * private looper thread, started in onCreate, owns threadHandler and runs the VedioController
 * queries. Its results return to the main-thread handler as WHAT_LOAD_VIDEO or WHAT_LOAD_BUNCKET
 * and refill the grid and album adapters. init blocks on handlerReady until the worker has created
 * threadHandler, and only then sends the first requests. Checked videos gather in selected, capped
 * by the key_max and COUNT_ALREADY_SELECT extras; ok returns them under result code 17, and
 * onDestroy quits the worker's looper.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.R;
import com.photoselector.adapter.VedioAdapter;
import com.photoselector.adapter.VedioAlbumAdapter;
import com.photoselector.controller.VedioController;
import com.photoselector.model.Vedio;
import com.photoselector.model.VedioAlbum;
import com.photoselector.util.AnimationUtil;
import com.photoselector.util.CommonUtils;
import com.photoselector.view.VedioItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class VideoSelectorActivity extends Activity implements OnItemClickListener, OnClickListener,
		VedioItemView.OnVedioItemCheckedListener {
	public static final String RECCENT_VEDIO = "最近视频";

	/**
	 * The worker handles WHAT_NEAREST_VIDEO, WHAT_BUNCKET_VIDEO and WHAT_BUNCKET_ALBUM; the main
	 * handler handles WHAT_LOAD_VIDEO and WHAT_LOAD_BUNCKET.
	 */
	public static final int WHAT_NEAREST_VIDEO = 0x1100;
	public static final int WHAT_BUNCKET_VIDEO = 0x1101;
	public static final int WHAT_LOAD_VIDEO = 0x1102;
	public static final int WHAT_BUNCKET_ALBUM = 0x1103;
	public static final int WHAT_LOAD_BUNCKET = 0x1104;

	SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);

	private List<Vedio> vedios;
	private GridView gvPhotos;
	private ListView lvAblum;
	private Button btnOk;
	private TextView tvAlbum, tvTitle, tvNumber;
	private RelativeLayout layoutAlbum;

	private VedioAdapter vedioAdapter;
	private VedioAlbumAdapter albumAdapter;
	private ArrayList<Vedio> selected;

	private int maxCount = Integer.MAX_VALUE;
	private int alreadyCount = 0;
	private VedioController vedioController;
	private List<VedioAlbum> vedioAlbums;
	private Handler threadHandler;
	/**
	 * Count of 1, released once by the worker after it assigns threadHandler.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	/**
	 * Name of the album last requested; it starts null, so the first album tap always loads.
	 */
	private String last_buncket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must start before init, which waits for the handler this thread creates.
		thread.start();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vedio_selector);
		vedioController = new VedioController(this);
		selected = new ArrayList<Vedio>();
		tvTitle = (TextView) super.findViewById(R.id.tv_title_lh_video);
		gvPhotos = (GridView) super.findViewById(R.id.gv_photos_ar_video);
		lvAblum = (ListView) super.findViewById(R.id.lv_ablum_ar_video);
		btnOk = (Button) super.findViewById(R.id.btn_right_lh_video);
		tvAlbum = (TextView) super.findViewById(R.id.tv_album_ar_video);
		layoutAlbum = (RelativeLayout) super.findViewById(R.id.layout_album_ar_video);
		tvNumber = (TextView) super.findViewById(R.id.tv_number_video);

		btnOk.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);

		vedios = new ArrayList<Vedio>();
		vedioAdapter = new VedioAdapter(this, vedios);
		vedioAdapter.setCheckedListener(this);
		vedioAdapter.setItemWidth(CommonUtils.getWidthPixels(this));
		gvPhotos.setAdapter(vedioAdapter);

		vedioAlbums = new ArrayList<VedioAlbum>();
		albumAdapter = new VedioAlbumAdapter(this, vedioAlbums);
		lvAblum.setAdapter(albumAdapter);
		lvAblum.setOnItemClickListener(this);
		super.findViewById(R.id.bv_back_lh_video).setOnClickListener(this);

		init();
	}

	private void init() {
		Intent intent = getIntent();
		maxCount = intent.getIntExtra("key_max", Integer.MAX_VALUE);
		alreadyCount = intent.getIntExtra("COUNT_ALREADY_SELECT", 0);

		// Without this wait, threadHandler could still be null when the first message is sent.
		awaitThreadHandler();
		// Both requests go to one looper, so recent videos are queried before the album list.
		Message msg = threadHandler.obtainMessage(WHAT_NEAREST_VIDEO);
		threadHandler.sendMessage(msg);
		msg = threadHandler.obtainMessage(WHAT_BUNCKET_ALBUM);
		threadHandler.sendMessage(msg);
	}

	/**
	 * Keeps waiting through interrupts, then sets the interrupt flag again so it is not lost.
	 */
	private void awaitThreadHandler() {
		boolean interrupted = false;
		while (true) {
			try {
				handlerReady.await();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right_lh_video)
			ok();
		else if (v.getId() == R.id.tv_album_ar_video)
			album();
		else if (v.getId() == R.id.bv_back_lh_video)
			finish();
	}

	private void ok() {
		// An empty selection returns RESULT_CANCELED with no data.
		if (selected.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			if (selected.size() > maxCount) {
				Toast.makeText(this, "选择视频最多" + maxCount + "个", Toast.LENGTH_LONG).show();
				return;
			}
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("RESULT_VEDIO_SELECT", selected);
			data.putExtras(bundle);
			setResult(17, data);
		}
		finish();
	}

	private void album() {
		if (layoutAlbum.getVisibility() == View.GONE) {
			popAlbum();
		} else {
			hideAlbum();
		}
	}

	private void popAlbum() {
		layoutAlbum.setVisibility(View.VISIBLE);
		new AnimationUtil(this, R.anim.translate_up_current).setLinearInterpolator().startAnimation(layoutAlbum);
	}

	private void hideAlbum() {
		new AnimationUtil(this, R.anim.translate_down).setLinearInterpolator().startAnimation(layoutAlbum);
		// The view is hidden straight after the slide-down animation starts.
		layoutAlbum.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (layoutAlbum.getVisibility() == View.VISIBLE)
			hideAlbum();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends Looper.loop in the worker, so its thread finishes.
		threadHandler.getLooper().quit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VedioAlbum current = (VedioAlbum) parent.getItemAtPosition(position);
		// Marks only the tapped album as checked and clears the mark on all others.
		for (int i = 0; i < parent.getCount(); i++) {
			VedioAlbum album = (VedioAlbum) parent.getItemAtPosition(i);
			if (i == position)
				album.setCheck(true);
			else
				album.setCheck(false);
		}
		albumAdapter.notifyDataSetChanged();
		hideAlbum();
		tvAlbum.setText(current.getName());
		// Tapping the album that is already shown sends no new query.
		if (!current.getName().equals(last_buncket)) {
			Message msg = threadHandler.obtainMessage(WHAT_BUNCKET_VIDEO, current.getName());
			threadHandler.sendMessage(msg);
			last_buncket = current.getName();
		}
	}

	@Override
	public void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean checked) {
		if (checked) {
			// The contains check keeps a video from being added twice if the box reports checked
			// again.
			if (!selected.contains(vedio)) {
				// The limit counts earlier picks: with maxCount 9 and alreadyCount 3, six videos
				// may be checked, and a seventh is unchecked again at once.
				if ((selected.size() + 1 > maxCount - alreadyCount)) {
					buttonView.setChecked(false);
					Toast.makeText(this, "选择视频最多" + maxCount + "个", Toast.LENGTH_SHORT).show();
					return;
				}
				selected.add(vedio);
			}
		} else {
			selected.remove(vedio);
		}
		tvNumber.setText("(" + selected.size() + ")");
	}

	/**
	 * Created while the activity is built on the main thread, so the adapters are updated there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOAD_BUNCKET:
				vedioAlbums = (List<VedioAlbum>) msg.obj;
				albumAdapter.setModels(vedioAlbums);
				albumAdapter.notifyDataSetChanged();
				// A freshly loaded album list empties the current selection.
				selected.clear();
				break;
			case WHAT_LOAD_VIDEO:
				vedios = (List<Vedio>) msg.obj;
				vedioAdapter.setVedios(vedios);
				vedioAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private Thread thread = new Thread() {
		@Override
		public void run() {
			// The Looper must be prepared before threadHandler is made, so the handler binds to
			// this thread.
			Looper.prepare();
			threadHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					List<Vedio> vedios;
					switch (msg.what) {
					case WHAT_NEAREST_VIDEO:
						vedios = vedioController.getNearestVedio();
						Message vedioMsg = handler.obtainMessage(WHAT_LOAD_VIDEO, vedios);
						handler.sendMessage(vedioMsg);
						break;
					case WHAT_BUNCKET_VIDEO:
						String currentName = (String) msg.obj;
						// The recent-videos album name maps to the same query as the start-up
						// load.
						if (currentName.equals(RECCENT_VEDIO))
							vedios = vedioController.getNearestVedio();
						else
							vedios = vedioController.getVedioBy(currentName);
						vedioMsg = handler.obtainMessage(WHAT_LOAD_VIDEO, vedios);
						handler.sendMessage(vedioMsg);
						break;
					case WHAT_BUNCKET_ALBUM:
						List<VedioAlbum> vedioAlbums = vedioController.getAlbums();
						Message vedioAlbumMsg = handler.obtainMessage(WHAT_LOAD_BUNCKET, vedioAlbums);
						handler.sendMessage(vedioAlbumMsg);
						break;
					}
				}
			};
			// Counted down only after threadHandler is assigned, which releases init.
			handlerReady.countDown();
			Looper.loop();
		}
	};

}
