package com.tencent.zebra.opensource.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.tencent.zebra.util.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads pictures into ImageViews off the main thread, keeping them in a memory cache by key. A key
 * is the picture's path (a file path, or an asset path) and may carry a tag after the picture's
 * file extension, so one picture can be cached under several keys. While disabled, loads wait and
 * start when it is enabled again.
 */
public class ImageLoadOptions
{
    private static final Pattern SOURCE = Pattern.compile("(?i)^(.*?\\.(png|jpe?g|gif|webp|bmp))");
    private static final int DEFAULT_SIZE = 256;

    private final Context context;
    private final LruCache<String, Bitmap> cache;
    private final WeakHashMap<ImageView, String> requests = new WeakHashMap<ImageView, String>();
    private final ArrayList<LoadTask> waiting = new ArrayList<LoadTask>();
    private boolean fadeIn = true;
    private int loadingImage;
    private boolean enabled = true;

    public ImageLoadOptions(Context context)
    {
        this.context = context.getApplicationContext();
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                return value.getByteCount();
            }
        };
    }

    public void setFadeIn(boolean fadeIn)
    {
        this.fadeIn = fadeIn;
    }

    /** The drawable shown while a picture loads; 0 for none. */
    public void setLoadingImage(int resId)
    {
        loadingImage = resId;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (enabled)
        {
            for (LoadTask task : waiting)
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            waiting.clear();
        }
    }

    public void clearCache()
    {
        cache.evictAll();
    }

    public void loadImage(String key, ImageView view)
    {
        loadImage(key, view, DEFAULT_SIZE);
    }

    /** Shows the picture of key in view, sampled down to about size pixels on its longer side. */
    public void loadImage(String key, ImageView view, int size)
    {
        start(new LoadTask(key, view, size, null, null));
    }

    /**
     * Downloads url (through the server setting) to downloadPath, shows it in view and tells the
     * callback.
     */
    public void downloadImage(String url, ImageView view, String downloadPath, ImageLoadCallback callback)
    {
        start(new LoadTask(downloadPath, view, DEFAULT_SIZE, url, callback));
    }

    private void start(LoadTask task)
    {
        requests.put(task.view, task.key);
        Bitmap cached = task.url == null ? cache.get(task.key) : null;
        if (cached != null)
        {
            task.view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0)
        {
            task.view.setImageResource(loadingImage);
        }
        else
        {
            task.view.setImageDrawable(null);
        }
        if (enabled)
        {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            waiting.add(task);
        }
    }

    Bitmap decode(String key, int size) throws IOException
    {
        Matcher matcher = SOURCE.matcher(key);
        String source = matcher.find() ? matcher.group(1) : key;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size)
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(source, options);
    }

    private Bitmap decode(String source, BitmapFactory.Options options) throws IOException
    {
        if (source.startsWith("/"))
        {
            return BitmapFactory.decodeFile(source, options);
        }
        InputStream in = context.getAssets().open(source);
        try
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            in.close();
        }
    }

    /** Saves url's body (through HttpUtil and the server setting) as file. */
    static void download(String url, File file) throws IOException
    {
        byte[] body = HttpUtil.request(url, null, null);
        if (body == null)
        {
            throw new IOException("refused: " + url);
        }
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try
        {
            out.write(body);
        }
        finally
        {
            out.close();
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap>
    {
        final String key;
        final ImageView view;
        final int size;
        final String url;
        final ImageLoadCallback callback;
        Exception error;

        LoadTask(String key, ImageView view, int size, String url, ImageLoadCallback callback)
        {
            this.key = key;
            this.view = view;
            this.size = size;
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            try
            {
                if (url != null)
                {
                    download(url, new File(key));
                }
                Bitmap bitmap = decode(key, size);
                if (bitmap == null)
                {
                    throw new IOException("cannot decode " + key);
                }
                cache.put(key, bitmap);
                return bitmap;
            }
            catch (IOException e)
            {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (bitmap != null && key.equals(requests.get(view)))
            {
                if (fadeIn)
                {
                    TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(context.getResources(), bitmap)});
                    view.setImageDrawable(fade);
                    fade.startTransition(200);
                }
                else
                {
                    view.setImageBitmap(bitmap);
                }
            }
            if (callback != null)
            {
                if (error == null)
                {
                    callback.onSuccess(new File(key));
                }
                else
                {
                    callback.onFailure(error);
                }
            }
        }
    }
}
