/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK to external
 * storage on a background thread and opens it in the system installer. start runs ServerVerCode.
 * Its listener parses the JSON into the newVerCode, newVerName, force, downloadurl and msg fields
 * under state 0, and compares the versions under state 1, so state 1 only gives a correct answer
 * after a state-0 parse. The handler brings work back to its own thread: what=1 opens the update
 * dialog and what=2 opens a retry dialog after a failed download. The download thread writes
 * progress and posts the toast and the install step back through the handler.
 */
package com.dornedex.traffic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.async.ServerVerCode;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.CopyOrInstallAppUtils;
import com.dj.zigonglanternfestival.dialog.CustomProgressDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UpdateCode {

	protected static final String TAG = "UpdateCode";

	/**
	 * Stays 0 until a response is parsed, so with a positive installed code no update is offered.
	 */
	private int newVerCode = 0;
	private String newVerName ="";
	private Context ctx;
	/**
	 * Placeholder only; both constructors replace it with Value.getVerCode.
	 */
	private int vercode =1;
	private String msg;
	/**
	 * Last download percentage, 0 to 100; a retry's new progress dialog starts from this value.
	 */
	private int progress;
	private CustomProgressDialog progressDialog;

	private String downloadurl;
	
	/**
	 * A value of 1 makes cancelling the update dialog end the process.
	 */
	private int force;
	
	
	/**
	 * When true, an up-to-date result shows a toast; only the two-argument constructor sets it.
	 */
	boolean isToast = false;
	
	public UpdateCode(Context context) {
		ctx = context;
		vercode = Value.getVerCode(ctx);
	}
	
	public UpdateCode(Context context,boolean flag) {
		ctx = context;
		vercode = Value.getVerCode(ctx);
		isToast = flag;
	}
	
	/**
	 * Built while the object is initialised, so it runs messages on the constructing thread's
	 * Looper. UpdateCode must therefore be created on a Looper thread, normally the main one, for
	 * dialogs and toasts to appear there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				doNewVersionUpdate();
				break;
			case 2:
				afreshUpdate();
				break;
			}
		};
	};
	
	public void start(){
		this.getServerVerCode();
	}
	
	private void getServerVerCode() {
		ServerVerCode verCode = new ServerVerCode();
		verCode.setStateListener(new ServerVerCode.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				// Codes: 0 carries the JSON to parse, 1 asks for the comparison, and 2 is ignored.
				switch (state) {
				case 0:
					JSONObject obj;
					try {
						obj = new JSONObject(json);
						newVerCode = obj.getInt("VerCode");
						newVerName = obj.getString("VerName");
						// getInt throws if "force" is missing, which skips the downloadurl and msg
						// reads below while keeping the version fields already set.
						force = obj.getInt("force");
						// isNull is true for a missing key or a JSON null, and then the field
						// keeps its previous value.
						if(!obj.isNull("downloadurl")){
							downloadurl = obj.getString("downloadurl");
						}
						if(!obj.isNull("msg")){
							msg = obj.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// For example, installed code 5 and server code 6 send what=1 to open the
					// update dialog.
					if (newVerCode > vercode) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						
					} else {
						if(isToast){
							Toast.makeText(ctx,"当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					
					break;
				}
			}
		});
		verCode.execute();
	}

	/**
	 * Reached after a download error. It closes any open progress dialog and offers to retry;
	 * confirming builds a new progress dialog and starts the whole download again, overwriting the
	 * file.
	 */
	private void afreshUpdate() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		StringBuffer sb = new StringBuffer();
		
		sb.append("网络异常,");
		sb.append("是否重新下载?");
		
		CommonDialogEntity commEntity = new CommonDialogEntity();
		commEntity.setContext(ctx);
		commEntity.setContentStr(sb.toString());
		commEntity.setTitleStr("发现新版本");
		commEntity.setNoStr("暂不更新");
		commEntity.setYesStr("更新");
		commEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				progressDialog = new CustomProgressDialog(ctx);
				progressDialog.setProgress(progress);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				downFile(downloadurl);
			}
			
			@Override
			public void cancelClick() {
				
			}
		});
		CommonDialogFactory commFactory = new CommonDialogFactory(commEntity);
		commFactory.createDialog(ctx.getString(R.string.not_update), ctx.getString(R.string.re_attempt)).show();
	}
	
	/**
	 * Shows the installed and new version names, with the server's msg (empty when null) as extra
	 * content.
	 */
	private void doNewVersionUpdate() {
		String verName = getVerName();
		String title = "软件更新";
		
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(", 发现新版本:");
		sb.append(newVerName);
		sb.append(", 是否更新?");
		
		CommonDialogEntity commEntity = new CommonDialogEntity();
		commEntity.setContext(ctx);
		commEntity.setContentStr(sb.toString());
		commEntity.setTitleStr(title);
		
		//content
		SpannableString s =  new SpannableString(msg == null ? "" : msg);
		commEntity.setCommonMoreContentStr(s);
		
		//set listener
		commEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				progressDialog = new CustomProgressDialog(ctx);
				progressDialog.setProgress(progress);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				downFile(downloadurl);
			}

			@Override
			public void cancelClick() {
				//强制更新，用户点击取消就退出
				if(force == 1){
					System.exit(0);
				}
				
			}
		});
		CommonDialogFactory commFactory = new CommonDialogFactory(commEntity);
		commFactory.createDialog().show();
	}

	/**
	 * Returns an empty string when the package manager can't find this app.
	 */
	public String getVerName() {
		String verName = "";
		try {
			verName = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	/**
	 * Returns before showing anything when downloadurl is null or empty. The caller must already
	 * have built progressDialog, which is shown here and then updated from the worker thread.
	 */
	private void downFile(final String url) {
		if(TextUtils.isEmpty(downloadurl)){
			return;
		}
		
		progressDialog.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// HttpEntity reports -1 when the length is unknown; then the space check
					// passes and progress is never updated.
					long length = entity.getContentLength();
					is = entity.getContent();
					long sdcardAvalibleintSize = CopyOrInstallAppUtils
							.readSdCardAvailableint();
					Log.d(TAG, "serverFileSize:" + length);
					Log.d(TAG, "sdcardAvalibleintSize:" + sdcardAvalibleintSize);
					// Aborts before writing anything when the declared size exceeds the free space
					// on the card.
					if (length > sdcardAvalibleintSize) {
						// Toast must be shown on the main thread
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ctx, "Sdcard空间不足！", Toast.LENGTH_LONG)
										.show();
							}
						});
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					} else {
						if (is != null) {
							// save to sdcard
							File file = new File(Environment
									.getExternalStorageDirectory(),
									"publicservice.apk");
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								if (length > 0) {
									// For example, 524,288 of 2,097,152 bytes gives 25; the float
									// cast keeps the integer division from flooring to 0.
									progress = (int) (((float) count / length) * 100);
									progressDialog.setProgress(progress);
								}
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						// Only reached after the whole body has been written and the stream
						// closed.
						down();
					}
				} catch (ClientProtocolException e) {
					// Both protocol and I/O failures send what=2, so the user gets the retry
					// dialog.
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				} catch (IOException e) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Shutting down the connection manager releases the connection even when the
					// download fails.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Returns to the handler's thread before closing the dialog and starting the install.
	 */
	private void down() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				update();
			}
		});
	}

	/**
	 * Launches the installer only if the archive's package name equals this app's; otherwise it
	 * deletes the file and reports the check as failed.
	 */
	private void update() {
		File apkFile = new File(Environment
				.getExternalStorageDirectory(), "publicservice.apk");
		if (!isOwnPackage(apkFile)) {
			apkFile.delete();
			Toast.makeText(ctx, "安装包校验失败", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	/**
	 * False when the file is missing or the package manager can't read it as an archive, since
	 * that returns null.
	 */
	private boolean isOwnPackage(File apkFile) {
		if (!apkFile.isFile()) {
			return false;
		}
		PackageInfo archiveInfo = ctx.getPackageManager().getPackageArchiveInfo(
				apkFile.getAbsolutePath(), 0);
		return archiveInfo != null
				&& ctx.getPackageName().equals(archiveInfo.packageName);
	}


}
