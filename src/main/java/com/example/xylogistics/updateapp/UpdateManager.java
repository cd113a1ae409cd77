/*
 * Downloads a new APK, shows its progress in AppUpdateProgressDialog and then launches the package
 * installer. checkUpdateInfo shows the dialog and starts mdownApkRunnable on a new thread. That
 * runnable probes the URL, pre-sizes the local file and starts FileDownLoadThread instances for
 * byte ranges. Each range thread saves its current offset to a small text file, so a retry resumes
 * where it stopped. The worker threads share progress and ApkFile with mHandler and report to it
 * through DOWN_UPDATE, DOWN_OVER and DOWN_ERROR; mHandler then updates the dialog, installs the
 * file or offers a retry.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.NetWorkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	/* 下载失败 */
	private static final int DOWN_ERROR = 3;
	
	/**
	 * The constructor replaces this default with the app's external files directory.
	 */
	private String savePath = "/sdcard/updatelogistics/";

	/**
	 * The name is prefixed with the running app's version code, read when the manager is created.
	 */
	private String saveFileName = AppUtils.getVersionCode(BaseApplication.getApplication()) + "SalesmanRelease.apk";
	private String apkUrl;
	private Context mContext;
	/* 是否中断下载 */
	private boolean interceptFlag = false;
	/* 下载进度 */
	private int progress;
	/* 下载线程 */
	private Thread downLoadThread;
	AppUpdateProgressDialog dialog;

	private String msg;
	private String version;

	private File ApkFile;

	/* 构造函数 */
	public UpdateManager(Context context,String apkUrl, String msg, String version) {
		this.apkUrl = apkUrl;
		this.mContext = context;
		this.msg =msg;
		this.version=version;
		this.savePath=context.getExternalFilesDir("").getAbsolutePath();
	}

	/* 检查更新 */
	public void checkUpdateInfo() {
		showDownloadDialog();
	}
	/* 下载apk的进度条 */
	private void showDownloadDialog() {
		dialog = new AppUpdateProgressDialog(mContext,msg,version);
		// Back-key events with repeat count 0 are consumed and a toast is shown, so the back key
		// does not close the dialog during the download.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					Toast.makeText(mContext, "正在下载请稍后", Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});
		dialog.show();
		downloadApk();
	}
	/* 开启一个下载的子线程 */
	private void downloadApk() {
		// Each call starts a fresh thread; the retry path calls this again, and it resumes from
		// the saved offsets.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * The no-argument Handler binds to the looper of the creating thread, so construct
	 * UpdateManager on the UI thread for the dialog calls to be valid.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				dialog.setProgress(progress);
				break;
			case DOWN_OVER:
				dialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				// On failure the continue button is shown and a new listener is set. Close casts
				// mContext to BaseActivity and calls exit. Continue retries only if the network
				// check passes.
				dialog.setHideContineButton(false);
				dialog.setOnCloseListener(new AppUpdateProgressDialog.OnCloseListener() {
					@Override
					public void onCloseDownClick(Dialog dailog) {
						dailog.dismiss();
						((BaseActivity)mContext).exit();
					}

					@Override
					public void onContinueDownClick() {
						if(NetWorkInfo.isNetAvailable(mContext,true)){
							dialog.setHideContineButton(true);
							//开始下载
							downloadApk();
						}else {
							Toast.makeText(mContext, "网络故障,确认网络的连通", Toast.LENGTH_SHORT).show();
						}
					}
				});
				//网络连接异常
				if(NetWorkInfo.isNetAvailable(mContext,true)){
					Toast.makeText(mContext, "网络连接异常,请重新连接", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "网络故障,确认网络的连通", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * A GET that must return 200 supplies the content length; any other code or exception posts
	 * DOWN_ERROR.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				int length = 0;
				// 获取文件存储路径
				File file = new File(savePath);
				// mkdir creates only the last directory level.
				if (!file.exists()) {
					file.mkdir();
				}
				// 获取文件存储路径
				ApkFile = new File(savePath, saveFileName);
				if (conn.getResponseCode() == 200) {
					length = conn.getContentLength();
					RandomAccessFile raf = new RandomAccessFile(ApkFile, "rw");// 创建本地文件
					raf.setLength(length);// 指定本地文件的大小
					int threadNum = 1;// 指定通过几条线程来进行下载
					// For example, with threadNum 1 and length 5000, size is 5000 and the single
					// range is min 0 to max 4999.
					int size = length / threadNum;// 指定每条线程来进行下载的数据的大小
					for (int i = 0; i < threadNum; i++) {
						int min = i * size;// 分别计算出每条线程进行下载的区间
						int max = (i + 1) * size - 1;
						if (i == 0) {
							max = length - 1;
						}
						Log.d("TAG","线程id:::"+i+"理论下载的位置:"+min+"-----"+max);
						FileDownLoadThread fileLoadThread = new FileDownLoadThread(ApkFile, min, max, i);
						fileLoadThread.start();
					}
					// Only the pre-sizing handle is closed here; each range thread opens its own
					// RandomAccessFile.
					raf.close();
				} else {
					mHandler.sendEmptyMessage(DOWN_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	/* 下载文件线程 */
	class FileDownLoadThread extends Thread {
		// 断点
		int currentThreadPosition;
		//以下三个变量在异常断网重连后都是从0开始 需要从本地中读取出来记录起始位置
		private int startIndex;// 当前下载位置
		private int endIndex;// 结束位置
		// 上次下载位置
		private int pblastPostion;
		// 下载大小
		private int pbMaxSize = 0;

		private int threadId;
		private File apkFile;

		public FileDownLoadThread(File file, int startIndex, int endIndex, int threadId) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.threadId = threadId;
			this.apkFile = file;
		}

		@Override
		public void run() {
			RandomAccessFile raf = null;
			InputStream is = null;
			try {
				// Computed before any resume, so progress is measured against the whole range.
				pbMaxSize = endIndex - startIndex;
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(10000);
				// 获取断点位置数据
				int currentPostion = startIndex;// 暂时将下载位置先指向原始位置
				// Holds the last absolute offset written, as decimal text, named from the package
				// name plus the thread id.
				File positon = new File(savePath, BaseApplication.getApplication().getPackageName() + threadId + ".txt");
				if (positon.exists() && positon.length() > 0) {
					FileInputStream fis = new FileInputStream(positon);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
					String thisposition = reader.readLine();
					// Text that is not a number throws NumberFormatException, which ends in
					// DOWN_ERROR.
					currentPostion = Integer.parseInt(thisposition);// 最新位置，不是原始位置
					pblastPostion = currentPostion - startIndex;// 初始化上次位置
					startIndex = currentPostion;// 重写写入起始位置
					fis.close();
					Log.d("TAG","线程id::"+threadId+"真实下载的位置:"+startIndex+"-----"+endIndex);
				}
				// 设置正式的下载区间，从startIndex到endIndex
				conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
				conn.setAllowUserInteraction(true);
				raf = new RandomAccessFile(apkFile, "rw");
				// Seeks to the resume offset so the new bytes land at their true positions.
				raf.seek(startIndex);// 随机写，指定从file文件的那个位置开始写数据
				int code = conn.getResponseCode();
				int temp = 0;
				if (code == 206) {
					is = conn.getInputStream();
					byte[] buffer = new byte[1024 * 1024];
					int length = 0;
					while ((length = is.read(buffer)) != -1) {
						raf.write(buffer, 0, length);
						temp += length;
						currentThreadPosition = startIndex + temp;
						File tempFile = new File(savePath, BaseApplication.getApplication().getPackageName() + threadId + ".txt");
						// "rwd" mode writes the content synchronously, so the saved offset
						// survives a crash after each chunk.
						RandomAccessFile tempRaf = new RandomAccessFile(tempFile, "rwd");
						tempRaf.write(String.valueOf(currentThreadPosition).getBytes());
						tempRaf.close();
						// For example, with range 0 to 4999 and a saved offset of 2000,
						// pblastPostion is 2000; after 1500 more bytes, progress is
						// (2000+1500)/4999*100 = 70.01, which truncates to 70.
						progress = (int) ((float) (pblastPostion + temp) / pbMaxSize * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					is.close();
					raf.close();
					// Locking on the class lets only one range thread at a time run the completion
					// check.
					synchronized (FileDownLoadThread.class) {
						// For example, with endIndex 4999, reading 5000 bytes from 0 leaves the
						// position at 5000, so the offset file is removed and DOWN_OVER is sent.
						if (endIndex > 0 && currentThreadPosition >= endIndex) {// 将暂存的位置文件删除
							File f = new File(savePath, BaseApplication.getApplication().getPackageName() + threadId + ".txt");
							f.delete();
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
					}
				} else {
					mHandler.sendEmptyMessage(DOWN_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception ignored) {
				}
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (Exception ignored) {
				}
			}

		}
	}
	/* 安装apk */
	private void installApk() {
		// Returns silently if the downloaded file is missing.
		if (!ApkFile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// 文件作为数据源
		//判断版本是否在7.0以上
		if (Build.VERSION.SDK_INT >= 24) {
			Uri apkUri = FileProvider.getUriForFile(mContext, "com.example.xylogistics.fileprovider", ApkFile);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			i.setDataAndType(Uri.fromFile(ApkFile), "application/vnd.android.package-archive");
		}
		mContext.startActivity(i);
		// Ends the whole process right after handing the file to the installer.
		System.exit(0);
	}
}
