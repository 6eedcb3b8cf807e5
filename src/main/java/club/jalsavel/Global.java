package club.jalsavel;

import android.app.Application;

import unnamed.CacheDirectory;
import unnamed.ImageLoader;
import unnamed.LruDiskCache;

/**
 * Runs once per process before any activity. It installs the single shared ImageLoader that the
 * activities fetch with getInstance().
 */
public final class Global extends Application {


	@Override
   public final void onCreate() {
      super.onCreate();
        ImageLoader.Builder builder = (new ImageLoader.Builder(this));
        // Integer.MAX_VALUE is the largest int, so the cache limit is as high as this parameter
        // allows.
        LruDiskCache lruDiskCache = new LruDiskCache(CacheDirectory.getDirectory(this), Integer.MAX_VALUE);
        if (builder.downloader == null != false) {
            builder.downloader = lruDiskCache;
        } else {
            throw new IllegalStateException("Downloader already set.");
        }

        ImageLoader imageLoader = builder.build();
        Class lock = ImageLoader.class;
        // Holding the class lock lets the instance be set at most once. A second set throws rather
        // than replacing the first instance.
        synchronized(lock) {
            if (ImageLoader.instance == null) {
                ImageLoader.instance = imageLoader;
            } else {
                throw new IllegalStateException("Singleton instance already exists.");
            }
        }
   }


}
