package club.jalsavel;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import unnamed.CacheDirectory;

/**
 * Runs once per process before any activity. It installs the single shared Picasso that the
 * activities fetch with get().
 */
public final class Global extends Application {


	@Override
   public final void onCreate() {
      super.onCreate();
        Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE is the largest int, so the cache limit is as high as this parameter
        // allows.
        OkHttp3Downloader downloader = new OkHttp3Downloader(CacheDirectory.getDirectory(this), Integer.MAX_VALUE);
        // A second downloader would throw "Downloader already set.".
        builder.downloader(downloader);

        Picasso imageLoader = builder.build();
        // The instance can be set at most once. A second set throws "Singleton instance already
        // exists." rather than replacing the first instance.
        Picasso.setSingletonInstance(imageLoader);
   }


}
