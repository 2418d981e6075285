/*
 * Shows how much the internal and external cache directories hold, and clears them on tap. Glide's
 * memory cache is cleared on the UI thread. Its disk cache and the directories' contents are
 * removed on a background thread, which then returns to the UI thread to hide the loading dialog,
 * remeasure and toast.
 */
package app.ui.menu;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import app.base.TitleBarActivity;

import com.bumptech.glide.Glide;
import com.jinguanjia.R;

import java.io.File;

/**
 * 清除缓存：图片缓存、网络缓存、拍照临时文件和网页缓存（内部与外部缓存目录）
 */
public class ActClearCache extends TitleBarActivity {
    TextView vSize;

    @Override protected int getLayoutId() {
        return R.layout.act_m_clear_cache;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("清除缓存");

        vSize = (TextView) findViewById(R.id.clear_cache_size);
        findViewById(R.id.clear_cache_start).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                click_clear();
            }
        });
        showSize();
    }

    void showSize() {
        // getExternalCacheDir can return null, which sizeOf counts as 0.
        vSize.setText(Formatter.formatFileSize(this, sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir())));
    }

    void click_clear() {
        getHelper().showLoading("清除中...");
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override public void run() {
                // Glide requires disk cache clearing off the main thread and memory clearing on
                // it, which is why the two calls are split.
                Glide.get(ActClearCache.this).clearDiskCache();
                deleteContents(getCacheDir());
                deleteContents(getExternalCacheDir());
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        getHelper().dismissLoading();
                        showSize();
                        showToast("缓存已清除");
                    }
                });
            }
        }).start();
    }

    /**
     * Adds file lengths recursively; a directory whose listFiles returns null counts as 0.
     * Example: a directory with files of 100 and 50 bytes and a subdirectory holding 10 bytes
     * gives 160.
     */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory is emptied first because File.delete does not remove a non-empty
                // one; an entry that still can't be deleted is counted by the next showSize.
                if (child.isDirectory()) deleteContents(child);
                child.delete();
            }
        }
    }
}
