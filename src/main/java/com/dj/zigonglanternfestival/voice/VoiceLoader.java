/*
 * Downloads voice files for TalkReply items into the voice directory and marks each reply's first
 * voice entry as loaded, with its local path. addTask finishes at once when the file is already on
 * disk. Otherwise it queues the reply in a map, and unless loading is locked, doTask hands every
 * queued reply to a thread pool. A worker fetches the URL into the temp directory and posts the
 * result to a Handler, which moves the file into the voice directory and updates the reply on the
 * thread that queued it. lock and unlock pause and resume the queue.
 */
package com.dj.zigonglanternfestival.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dj.zigonglanternfestival.info.TalkReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VoiceLoader {
    private boolean allowLoad = true;
    private String TAG = "VoiceLoader";
    /**
     * Created on the first getInstance call; the public constructor can still build separate
     * loaders, each with its own pool and queue.
     */
    private static VoiceLoader instance;
    private ExecutorService executorService;
    private Map<String, TalkReply> taskMap;
    private String path = Value.VOICE_DIR;
    private String path_temp = Value.TEMP_FILE_DIR;
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * The pool has one thread more than the processor count, for example 5 threads on a 4-core
     * device.
     */
    public VoiceLoader(Context context) {
        int cpuNums = Runtime.getRuntime().availableProcessors();
        executorService = Executors.newFixedThreadPool(cpuNums + 1);
        taskMap = new HashMap<String, TalkReply>();
    }

    /**
     * Later calls return the existing instance and ignore their context.
     */
    public static VoiceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceLoader(context);
        }
        return instance;
    }

    public void restore() {
        allowLoad = true;
    }

    /*
     * 锁定,暂停下载任务,直到 unlock
     */
    public void lock() {
        allowLoad = false;
    }

    /**
     * Clears the lock and at once submits everything that was queued while locked.
     */
    public void unlock() {
        allowLoad = true;
        doTask();
    }

    private String convertUrlToFileName(String url) {
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }

    private String getFilePath(String url) {
        return path + convertUrlToFileName(url);
    }

    /**
     * holder.getVoice() must have at least one entry, because only entry 0 is read and updated.
     */
    public void addTask(String url, TalkReply holder) {
        Log.d(TAG, "downLoad voice url:" + url);
        File file = new File(path, convertUrlToFileName(url));

        if (file.exists()) {
            Log.i(TAG, "文件存在path:" + getFilePath(url));
            holder.getVoice().get(0).setbLoaded(true);
            holder.getVoice().get(0).setSouceUrl(getFilePath(url));
        } else {
            Log.i(TAG, "开始加裁");
            // Keyed by the holder's hash code, so queuing the same holder again before doTask
            // replaces its earlier entry, and setTag points it at the newest url.
            synchronized (taskMap) {
                holder.setTag(url);
                taskMap.put(Integer.toString(holder.hashCode()), holder);
            }
            // While locked, the task waits in the map until unlock, or the next unlocked addTask,
            // runs doTask.
            if (allowLoad)
                doTask();
        }
    }

    private void doTask() {
        Log.i(TAG, "doTask");
        // Every entry is submitted and then the map is emptied. Entries skipped for a null tag are
        // dropped, not retried.
        synchronized (taskMap) {
            Collection<TalkReply> con = taskMap.values();
            for (TalkReply task : con) {
                if (task != null) {
                    if (task.getTag() == null) {
                        continue;
                    }
                    Log.i(TAG, "loadfile");
                    loadFile(task.getTag(), task);
                }
            }
            taskMap.clear();
        }
    }

    private void loadFile(String url, TalkReply holder) {
        executorService.submit(new TaskWithResult(new TaskHandler(url, holder), url));
    }

    /**
     * Created without a Looper argument, so it binds to the thread that called addTask or unlock;
     * that thread needs a Looper, or construction throws.
     */
    private class TaskHandler extends Handler {
        TalkReply img;
        String url;

        public TaskHandler(String url, TalkReply i) {
            this.url = url;
            img = i;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the holder's tag was changed to another url after this download started, the
            // result is ignored, so a reused holder does not get another reply's voice.
            if (!img.getTag().equals(url)) {
                return;
            }
            if (msg.obj != null) {
                // move the finished download from the temp dir into the voice dir
                File file = new File(path_temp, convertUrlToFileName(url));
                File nFile = new File(path, convertUrlToFileName(url));
                file.renameTo(nFile);
                img.getVoice().get(0).setbLoaded(true);
                img.getVoice().get(0).setSouceUrl(msg.obj.toString());
                Log.d(TAG, "msg.obj.toString():" + msg.obj.toString());
            }
        }
    }

    private class TaskWithResult implements Callable<String> {
        private String url;
        private Handler handler;

        public TaskWithResult(Handler handler, String url) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public String call() throws Exception {
            // Runs on a pool thread. Only a non-null result is posted, so a failed download leaves
            // the holder unchanged and is not queued again.
            Message msg = new Message();
            Log.i(TAG, "call");
            msg.obj = getFileFromUrl(url);
            if (null != msg.obj)
                handler.sendMessage(msg);
            return url;
        }
    }

    private String getFileFromUrl(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            int status = response.getStatusLine().getStatusCode();
            // A status outside 200..299 drains the body so the connection can be released, then
            // returns null.
            if (status < 200 || status >= 300) {
                if (entity != null) {
                    entity.consumeContent();
                }
                return null;
            }
            entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            try {
            if (is != null) {

                // Bytes go to the temp directory first, so addTask's exists check on the voice
                // directory does not find a partial download.
                File file = new File(path_temp, convertUrlToFileName(url));
                fileOutputStream = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int ch = -1;
                int process = 0;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    process += ch;
                }
            }
            fileOutputStream.flush();
            } finally {
                // The nested finally closes the input stream even if closing the output stream
                // throws.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
            // Returns the voice-directory path, not the temp path the bytes were written to; the
            // file is only at that path after TaskHandler renames it.
            return path + convertUrlToFileName(url);
        } catch (ClientProtocolException e) {
            Log.i(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "IOException");
            Message message = new Message();
            e.printStackTrace();
        }
        Log.i(TAG, "over");
        return null;
    }

    public interface OnLoadFinish {
        public void onFinishLoad();
    }


    /**
     * Stops any current playback and resets the shared player before loading str, so the one
     * player can be reused on each call. prepare blocks the calling thread until the source is
     * ready, and any exception is printed and skips playback.
     */
    private void playMusic(String str) {
        Log.i(TAG, "voicepath:" + str);
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(str);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
