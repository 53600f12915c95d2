/*
 * Shows transient messages and dialogs for the app. Text messages and a loading indicator go out
 * through two reused Toast objects built from the application context, while AlertDialog helpers
 * show confirm prompts, one-button notices and a list picker. initialize() must run before
 * showDialog or showShortDialog, because only the private constructor inflates the shared popup
 * layout those methods write into. The static helpers getKey, getValue, StringToNum and
 * NumToString cut code strings at fixed character positions, and spinner and convertToNum use
 * NumToString to map between list entries and the text shown. hideDialog dismisses the popups and
 * the message toast, while the loading toast has its own hide method.
 */
package com.dornedex.traffic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.TrafficApp;
import com.dornedex.traffic.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * 自定义弹出框
 */
public class DialogBoxUtil {

	/**
	 * Callback for the sure button of the four-argument dialogNoticeInfo; only confirmClick is
	 * called there, because that dialog hides its cancel button.
	 */
	public interface CommonDialogClick {

		public void confirmClick();

		public void cancelClick();
	}

	public static final String EXITNOICE = "EXITNOICE";

	private static DialogBoxUtil _instance = null;

	private static PopupWindow _loadingPopupWindow = null;

	private static PopupWindow _popupWindow = null;

	private static LinearLayout _popupLayout = null;

	/**
	 * Both toasts are created once, at class load, with the application context, so
	 * TrafficApp.getInstance() must already return the application when this class is first
	 * touched; every show call reconfigures the same object.
	 */
	private static Toast showToast = new Toast(TrafficApp.getInstance());

	private static Toast showToastLoading = new Toast(TrafficApp.getInstance());

	private static View showView = null;

	private static View showViewLoading = null;

	private static View layout2 = null;

	private static TextView textView = null;

	private static TextView textViewLoading = null;

	private static CheckBox cb2 = null;

	private static boolean loading = false;

	private static Timer timer = null;

	/**
	 * constructor
	 */
	private DialogBoxUtil() {

		// Inflates the loading and message layouts into popup windows and pre-inflates the toast
		// view that showToastDialogInTime reuses; reached only through initialize().
		LayoutInflater inflator = (LayoutInflater) TrafficApp.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View loadingPopupLayout = inflator.inflate(R.layout.show_loading_dialog, null);

		_loadingPopupWindow = new PopupWindow(loadingPopupLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		_popupLayout = (LinearLayout) LayoutInflater.from(TrafficApp.getInstance()).inflate(
				R.layout.view__util__popwindow, null);

		_popupWindow = new PopupWindow(_popupLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Inflated separately from _popupLayout, so the toast has its own view and the text that
		// showDialog sets on _popupLayout is not what the toast displays.
		showView = LayoutInflater.from(TrafficApp.getInstance()).inflate(
				R.layout.view__util__popwindow, null);
		textView = (TextView) showView.findViewById(R.id.popwindow_text);

	}

	/**
	 * 关闭timer
	 * 
	 * @param asyncTasks
	 * 
	 */
	@SuppressWarnings("rawtypes" )
	public static void closeThread(ArrayList<AsyncTask> asyncTasks) {
		// Cancels and drops the shared timer, then cancels each non-null task not yet cancelled,
		// passing true so a running task's thread may be interrupted.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Iterator<AsyncTask> it = asyncTasks.iterator();
		while (it.hasNext()) {
			AsyncTask task = it.next();
			if (task != null) {
				if (!task.isCancelled()) {
					task.cancel(true);
				}
			}
		}
		// The caller's list is emptied, so the same list can be refilled with new tasks
		// afterwards.
		asyncTasks.clear();
	}

	/**
	 * The context must be an Activity: the OK button casts it and finishes that activity, so
	 * confirming the notice also closes the screen.
	 */
	public static void noticeWindow(final Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).show();
	}

	/**
	 * 隐藏弹出框
	 */
	public static void hideDialog() {

		// Each popup is dismissed only if it is showing, so calling hideDialog with nothing on
		// screen does nothing harmful.
		if (_loadingPopupWindow != null && _loadingPopupWindow.isShowing()) {
			_loadingPopupWindow.dismiss();
		}

		if (_popupWindow != null && _popupWindow.isShowing()) {
			_popupWindow.dismiss();
		}

		if (loading) {
			loading = false;
		}
		// Cancels only the message toast; a toast from showToastLoadingDialog stays until
		// hideToastLoadingDialog is called.
		hideToastDialog();
	}

	private static void hideToastDialog() {
		showToast.cancel();
	}

	public static void hideToastLoadingDialog() {
		showToastLoading.cancel();
	}

	/**
	 * Creates the instance on the first call only; that call also fills the static popup fields
	 * that the show methods read.
	 */
	public static DialogBoxUtil initialize() {
		if (_instance == null) {
			_instance = new DialogBoxUtil();
		}
		return _instance;
	}

	/**
	 * 是否显示
	 * 
	 * @return 显示 true 隐藏 false
	 */
	public static boolean isShown() {
		// Reports only the loading popup window; the loading toast from showToastLoadingDialog is
		// not counted.
		return _loadingPopupWindow != null && _loadingPopupWindow.isShowing();
	}

	/**
	 * 
	 * @param view
	 * @param message
	 */
	public static void showDialog(View view, String message) {
		// Throws a NullPointerException if initialize() has not run, since _popupLayout is still
		// null; the message the user sees comes from the toast below.
		TextView textView = (TextView) _popupLayout.findViewById(R.id.popwindow_text);
		textView.setText(message);
		showToastDialog(message, Toast.LENGTH_LONG);
	}

	public static void showDialogInTime(View view, String message) {

		// Defaults to 3000, which is passed unchanged to Toast.setDuration.
		showDialogInTime(view, message, 3000);

	}

	public static void showDialogInTime(View view, String message, int time) {

		showToastDialogInTime(message, time);

	}

	public static void showShortDialog(View view, String message) {
		TextView textView = (TextView) _popupLayout.findViewById(R.id.popwindow_text);
		textView.setText(message);
		showToastDialog(message, Toast.LENGTH_SHORT);
	}

	private static void showToastDialog(String message, int time) {
		showToastDialogInTime(message, time);
	}

	/**
	 * A null message shows nothing. The view and text view are inflated again if missing, and any
	 * exception while showing is swallowed, so callers never see a failure.
	 */
	private static void showToastDialogInTime(String message, int time) {

		try {

			if (message != null) {
				if (showView == null) {
					showView = LayoutInflater.from(TrafficApp.getInstance()).inflate(
							R.layout.view__util__popwindow, null);

				}

				if (textView == null) {
					textView = (TextView) showView.findViewById(R.id.popwindow_text);
				}
				textView.setText(message);
				showToast.setView(showView);
				showToast.setGravity(Gravity.CENTER, 0, 0);
				showToast.setDuration(time);
				showToast.show();
			}

		} catch (Exception e) {
			return;
		}
	}

	public static void showToastLoadingDialog() {
		// Inflates a fresh view on every call, so each call replaces the previous loading view on
		// the shared toast.
		showViewLoading = LayoutInflater.from(TrafficApp.getInstance()).inflate(
				R.layout.show_loading_dialog, null);
		textViewLoading = (TextView) showViewLoading.findViewById(R.id.popwindow_text);
		showToastLoading.setView(showViewLoading);
		showToastLoading.setGravity(Gravity.CENTER, 0, 0);
		showToastLoading.setDuration(Toast.LENGTH_LONG ); 
		showToastLoading.show();
	}

	/**
	 * Builds the window without showing it; the caller positions and shows it. drawable is a
	 * resource id set as the image background.
	 */
	public PopupWindow getAddPropnoteWindow(Context context, Integer drawable, String text) {
		View layout2 = LayoutInflater.from(context).inflate(R.layout.view_popup_add_propnote, null);
		ImageView image = (ImageView) layout2.findViewById(R.id.toastimage);
		image.setBackgroundResource(drawable);
		TextView text2 = (TextView) layout2.findViewById(R.id.toasttext);
		text2.setText(text);

		PopupWindow addPropnoteWindow = new PopupWindow(layout2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		return addPropnoteWindow;
	}

	public PopupWindow getDeleteFavoriteWindow(Context context, String text) {
		View layout2 = LayoutInflater.from(context).inflate(R.layout.view_popup_favorite, null);
		ImageView image = (ImageView) layout2.findViewById(R.id.toastimage);
		// Same layout as getFavoriteWindow but with the image hidden, leaving text only.
		image.setVisibility(View.GONE);
		TextView text2 = (TextView) layout2.findViewById(R.id.toasttext);
		text2.setText(text);

		PopupWindow deleteFavoriteWindow = new PopupWindow(layout2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		return deleteFavoriteWindow;
	}

	public PopupWindow getFavoriteWindow(Context context, Integer drawable, String text) {
		View layout2 = LayoutInflater.from(context).inflate(R.layout.view_popup_favorite, null);
		ImageView image = (ImageView) layout2.findViewById(R.id.toastimage);
		image.setBackgroundResource(drawable);
		TextView text2 = (TextView) layout2.findViewById(R.id.toasttext);
		text2.setText(text);

		PopupWindow favoriteWindow = new PopupWindow(layout2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		return favoriteWindow;
	}

	/**
	 * 显示遮罩
	 * 
	 * @param parent
	 */
	public void showLoadingDialog(View parent) {

		// parent is ignored; the loading indicator is the centered long toast, not a popup
		// anchored to parent.
		showToastLoadingDialog();
	}

	public void showDialog(final Context ctx, String title, String msg, final DialogOnclick onclick) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses before calling back; onclick must be non-null or the click
						// throws.
						dialog.dismiss();
						onclick.sureOnclick(dialog, which);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onclick.closeOnclick(dialog, which);
					}
				}).create().show();

	}

	public static void noticeSureBtnWindow(final Context context, String title, String message,
			final DialogOnclick onclick) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike showDialog, there is no explicit dismiss here; the builder's
						// default button handling closes the dialog.
						onclick.sureOnclick(dialog, which);
					}
				}).show();
	}

	/**
	 * Drops the first four characters, e.g. "A01:Foo" gives "Foo"; null or empty input gives "".
	 */
	public static String getValue(String code) {
		String string = "";
		if (code != null && !"".equals(code)) {
			string = code.substring(4, code.length());
		}
		return string;
	}

	/**
	 * Returns the key of the first entry containing target anywhere, e.g. {"A01:Foo","A02:Bar"}
	 * with "Bar" gives "A02"; a target that matches part of a key also matches.
	 */
	public static String getKeyFromValue(String[] data, String target) {
		String string = "";
		if (data == null) {
			return string;
		}

		if (target == null || "".equals(target)) {
			return string;
		}

		for (String string2 : data) {
			if (string2.contains(target)) {
				string = getKey(string2);
				break;
			}
		}
		return string;
	}

	/**
	 * Keeps the first three characters, e.g. "A01:Foo" gives "A01".
	 */
	public static String getKey(String code) {
		String string = "";
		if (code != null && !"".equals(code)) {
			string = code.substring(0, 3);
		}
		return string;
	}

	/**
	 * Mirror of getKeyFromValue, e.g. {"A01:Foo","A02:Bar"} with "A02" gives "Bar".
	 */
	public static String getValueFromKey(String[] data, String target) {
		String string = "";
		if (data == null) {
			return string;
		}

		if (target == null || "".equals(target)) {
			return string;
		}

		for (String string2 : data) {
			if (string2.contains(target)) {
				string = getValue(string2);
				break;
			}
		}
		return string;
	}

	public static void spinner(Context context, final String[] data, final TextView target) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		// The dialog is shown before setContentView, so the custom layout replaces the content of
		// the window that show() created.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item_style, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				String con = data[position];
				// Entries with a colon show only the text from index 3 on, e.g. "01:Foo" shows
				// "Foo"; entries without one are shown as they are.
				if (con.contains(":")) {
					target.setText(NumToString(con));
				} else {
					target.setText(con);
				}
				dialog.dismiss();
			}

		});

	}

	/**
	 * Inverse of the spinner's display: returns the first two characters of the entries whose
	 * NumToString text equals toString. The loop never breaks, so the last match wins, e.g.
	 * {"01:Foo","02:Foo"} with "Foo" gives "02"; str must be non-null.
	 */
	public static String convertToNum(String toString, String[] str) {
		String num = "";
		if (toString == null || "".equals(toString)) {
			return num;
		}
		for (String string : str) {
			if (toString.equals(NumToString(string))) {
				num = string.substring(0, 2);
			}
		}
		return num;
	}

	/**
	 * First two characters, e.g. "01:Foo" gives "01".
	 */
	public static String StringToNum(String code) {
		String string = "";
		if (code != null && !"".equals(code)) {
			string = code.substring(0, 2);

		}
		return string;
	}

	/**
	 * Text from index 3 on, e.g. "01:Foo" gives "Foo".
	 */
	public static String NumToString(String code) {
		String string = "";
		if (code != null && !"".equals(code)) {
			string = code.substring(3, code.length());

		}
		return string;
	}

	public static void dialogNoticeInfo(Context context, String message) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// As in spinner, the dialog is shown before the layout is set; with cancel hidden, the
		// sure button is the only button that closes it.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_radius_layout);
		window.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.cancle).setVisibility(View.GONE);
		TextView info = (TextView) window.findViewById(R.id.dialog_msg);
		info.setText(message);
	}

	public static void dialogNoticeInfo(Context context, final String propty, String message,
			final CommonDialogClick commonDialogClick) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_radius_layout);
		window.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then calls confirmClick; commonDialogClick must be non-null.
				dialog.dismiss();
				commonDialogClick.confirmClick();

			}
		});
		window.findViewById(R.id.cancle).setVisibility(View.GONE);
		TextView info = (TextView) window.findViewById(R.id.dialog_msg);
		info.setText(message);
		TextView propty_view = (TextView) window.findViewById(R.id.propty);
		propty_view.setText(propty);
	}

	/**
	 * Callbacks for showDialog's two buttons; noticeSureBtnWindow calls only sureOnclick.
	 */
	public interface DialogOnclick {
		public void sureOnclick(DialogInterface dialog, int which);

		public void closeOnclick(DialogInterface dialog, int which);
	}

}
