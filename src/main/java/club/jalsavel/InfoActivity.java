/*
 * Shows the detail page of one film or series. onCreate works out the film id from the opening
 * link or the "id" extra, then asks FilmApi for the film's JSON. FilmInfoCallback fills the page
 * from it: titles, posters, frames, trailer thumbnail, ratings, duration, age rating, and the
 * share, favourite and watch buttons. The preference store and the id holder are created before
 * the fetch and captured by the callback, which also reads the isRussia setting to choose where
 * posters come from.
 */
package club.jalsavel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.BackClickListener;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.EpisodeDownloadListener;
import unnamed.FavouriteClickListener;
import unnamed.FilmApi;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Link;
import unnamed.MovieRepository;
import unnamed.SettingsHolder;
import unnamed.PreferenceStore;
import unnamed.ShareClickListener;
import unnamed.WatchClickListener;

final public class InfoActivity extends AppCompatActivity {


   public static final int INITIAL_INDEX = 0;

   @Override
   @SuppressLint({"SimpleDateFormat", "NewApi", "SetTextI18n", "UseCompatLoadingForDrawables", "HardwareIds"})
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.film_info);

            // A banner is added unless the ads setting is exactly true.
            if (!Intrinsics.areEqual(SettingsHolder.INSTANCE.isAdsDisabled(this), true)) {
                  BannerView v = new BannerView(this, "Banner_Android", new UnityBannerSize(0, 0));
                  RelativeLayout layout = findViewById(R.id.appodealBannerView);
                  Intrinsics.checkNotNullExpressionValue(layout, "findViewById(R.id.appodealBannerView)");
                  v.load();
                  // Append the banner to your View Hierarchy
                  layout.addView(v);
            }
      this.findViewById(R.id.imageView6).setOnClickListener(new BackClickListener(this, 0));

      // Lets the window extend past the screen edges, so the layout can draw under the system
      // bars.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      PreferenceStore prefs = new PreferenceStore(this);
      String data = this.getIntent().getDataString();
      // Link serves as a mutable holder: the local class below may only capture effectively final
      // locals, so the id is written into its value field.
      Link filmId = new Link();
      // An opening link must contain "video/". The text after it, with every slash removed, is the
      // id, so a path ending "video/123/" gives "123". A link without it throws at index 1 before
      // any fetch. Without a link, a missing "id" extra becomes the string "null".
      if (data != null) {
         filmId.value = data.split("video/")[1];
         if (filmId.value.contains("/")) {
            filmId.value = filmId.value.replace("/", "");
         }
      } else {
         filmId.value = String.valueOf(this.getIntent().getStringExtra("id"));
      }
      // Fills the screen from the film JSON returned by the API
      final class FilmInfoCallback extends Lambda implements Function1 {
               /**
                * Receives the API response as a string and returns Unit, as a Kotlin one-argument
                * function must.
                */
               @Override
            public final Object invoke(Object result) {
               String data = (String)result;
               try {
                  JSONArray filmArray = new JSONArray(data);
                  // Only the first element of the returned array is used; an empty array throws
                  // and closes the page.
                  JSONObject filmObject = filmArray.getJSONObject(0);
                  String name = filmObject.getString("ru_name");
                  String engName = filmObject.getString("name");
                  String poster;
                  // Only an exact true takes the poster from the response, with its host rewritten
                  // to FilmApi.BASE_URL. Otherwise the poster is built from filmId.
                  if (Intrinsics.areEqual(SettingsHolder.INSTANCE.isRussia(InfoActivity.this), true)) {
                     poster = filmObject.getString("poster_small");
                     Intrinsics.checkNotNullExpressionValue(poster, "itemObj.getString(\"poster_small\")");
                     poster = poster.replace("https://films.example", FilmApi.BASE_URL);
                  } else {
                     poster = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + filmId.value + ".jpg";
                  }


                  // Only the first genre and country are shown; an empty array gives "".
                  String genre = filmObject.getJSONArray("genres").optString(0);
                  String country = filmObject.getJSONArray("countries").optString(0);
                  String rating = "";

                  // A missing Kinopoisk rating falls back to "0.0". A missing IMDb rating below is
                  // not caught and closes the page.
                  try {
                     rating = filmObject.getJSONObject("ratings").getJSONObject("kinopoisk").getString("rating");
                     Intrinsics.checkNotNullExpressionValue(rating, "itemObj.getJSONObject(\"r…     .getString(\"rating\")");
                  } catch (Exception ignored) {
                     rating = "0.0";
                  }

                  String imdbRating = filmObject.getJSONObject("ratings").getJSONObject("imdb").getString("rating");
                  String description = filmObject.getString("description");
                  int durationSeconds = filmObject.getInt("duration");
                  // Integer division drops leftover seconds: 5430 seconds gives 90, shown as "90
                  // минут".
                  int minutes = durationSeconds / 60;
                  String durationText = minutes + " минут";
                  // value unused; throws when the field is missing
                  filmObject.getString("quality");
                  int premiere = filmObject.getInt("premiere");
                  boolean isSerial = filmObject.getBoolean("is_serial");
                  boolean isFinish = false;
                  // is_completed is read only for serials, because the && stops first, so films
                  // may omit it.
                  if (isSerial && true == filmObject.getBoolean("is_completed")) {
                     isFinish = true;
                  }

                  // resolution is read for every title, but for a serial resol holds last_episode
                  // instead; resol is passed to the favourite button.
                  int res = filmObject.getInt("resolution");
                  String resol = String.valueOf(isSerial ? filmObject.getInt("last_episode") : res);
                  String poster1;
                  if (Intrinsics.areEqual(SettingsHolder.INSTANCE.isRussia(InfoActivity.this), true)) {
                     poster1 = filmObject.getString("poster");
                     Intrinsics.checkNotNullExpressionValue(poster1, "itemObj.getString(\"poster\")");
                     poster1 = poster1.replace("https://films.example", FilmApi.BASE_URL);
                  } else {
                     poster1 = "https://kinopoiskapiunofficial.tech/images/posters/kp/" + filmId.value + ".jpg";
                  }

                  // When frames exist, the first frame replaces the large poster for imageView3,
                  // with its host rewritten as for posters. With no frames, the poster built above
                  // stays.
                  try {
                     String firstFrame = filmObject.getJSONArray("frames").getJSONObject(0).getString("frame");
                     Intrinsics.checkNotNullExpressionValue(firstFrame, "itemObj.getJSONArray(\"fr…ect(0).getString(\"frame\")");
                     poster1 = firstFrame.replace("https://films.example", FilmApi.BASE_URL);
                  } catch (Exception ignored) {
                  }

                  String id = String.valueOf(filmObject.getInt("id"));
                  // premiere is in epoch seconds and the year is taken in GMT-4, so 0 (midnight
                  // UTC on 1 January 1970) yields "1969".
                  String year = Instant.ofEpochSecond( premiere).atZone(ZoneId.of("GMT-4")).format(DateTimeFormatter.ofPattern("yyyy"));
                  InfoActivity.this.findViewById(R.id.desc2).setVisibility(View.GONE);
                  // desc2 was hidden on the line before, so this test always holds and textView10
                  // is hidden with it.
                  if ( InfoActivity.this.findViewById(R.id.desc2).getVisibility() == View.GONE){
                     InfoActivity.this.findViewById(R.id.textView10).setVisibility(View.GONE);
                  }

                  // Without frames, the textView4 header and the frames list are hidden; otherwise
                  // MovieRepository fills the list from the array.
                  if (filmObject.getJSONArray("frames").length() == 0) {
                     InfoActivity.this.findViewById(R.id.textView4).setVisibility(View.GONE);
                     InfoActivity.this.findViewById(R.id.my_recycler_view1).setVisibility(View.GONE);
                  } else {
                     JSONArray frames = filmObject.getJSONArray("frames");
                     Intrinsics.checkNotNullExpressionValue(frames, "itemObj.getJSONArray(\"frames\")");
                     RecyclerView framesList = InfoActivity.this.findViewById(R.id.my_recycler_view1);
                     Intrinsics.checkNotNullExpressionValue(framesList, "findViewById(R.id.my_recycler_view1)");
                     MovieRepository.INSTANCE.showFrames(frames, framesList, InfoActivity.this);
                  }

                  // These sections are hidden for every title; then the progress bar is hidden and
                  // vi is shown.
                  InfoActivity.this.findViewById(R.id.snimalikto).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.roles).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.doyouknow).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.desc3).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.my_recycler_view3).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.my_recycler_view2).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.same).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.my_recycler_view4).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                  InfoActivity.this.findViewById(R.id.vi).setVisibility(View.VISIBLE);
                  // Uses the shared Picasso that Global installs at start-up; poster goes to
                  // imageView5 and poster1 to imageView3.
                  Picasso.get().load( poster).into(findViewById(R.id.imageView5),null);
                  Picasso.get().load( poster1).into(findViewById(R.id.imageView3),null);

                  InfoActivity.this.findViewById(R.id.imageView7).setOnClickListener(new ShareClickListener(name, year, id, InfoActivity.this));
                  Button favButton = InfoActivity.this.findViewById(R.id.button3);
                  // If the id is already in the stored "fav" list, the button starts with the
                  // remove text and a close icon. The listener receives this same list, the id,
                  // the store and the button.
                  ArrayList array = prefs.getList("fav");
                  if (array.contains(id)) {
                     favButton.setText("Удалить");
                     favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_round_close_24, 0, 0, 0);
                  }

                  // The desc4 text after this adds " серии" to the duration label and a status
                  // line only for serials: "Завершен" when is_completed is true, else "Выходит".
                  favButton.setOnClickListener(new FavouriteClickListener(array, id, prefs, isSerial, resol, favButton));
                  ((TextView) InfoActivity.this.findViewById(R.id.desc4)).setText( "Производство: " + country + "\nЖанр: " + genre + "\nПродолжительность"+ (isSerial? " серии:" : ":") +"  "+ durationText + (isSerial? "\nСтатус: " + (isFinish ? "Завершен" : "Выходит") : ""));
                  // Starts empty, so with no trailer the YouTube test below fails and no thumbnail
                  // is loaded.
                  Link trailer = new Link();
                  trailer.value = "";

                  // The first trailer URL is opened through EpisodeDownloadListener on the
                  // thumbnail. With no trailers array or entry, the trailer header and container
                  // are hidden.
                  try {
                     String trailerUrl = filmObject.getJSONArray("trailers").getString(0);
                     Intrinsics.checkNotNullExpressionValue(trailerUrl, "itemObj.getJSONArray(\"trailers\").getString(0)");
                     trailer.value = trailerUrl;
                     InfoActivity.this.findViewById(R.id.traimage).setOnClickListener(new EpisodeDownloadListener(trailer, InfoActivity.this, 0));
                  } catch (Exception ex) {
                     InfoActivity.this.findViewById(R.id.textView8).setVisibility(View.GONE);
                     InfoActivity.this.findViewById(R.id.constraintLayout).setVisibility(View.GONE);
                  }

                  // The thumbnail prefers the second frame; when there is none, a YouTube trailer
                  // supplies its preview image instead.
                  try {
                     String frame = filmObject.getJSONArray("frames").getJSONObject(1).getString("frame");
                     Intrinsics.checkNotNullExpressionValue(frame, "itemObj.getJSONArray(\"fr…ect(1).getString(\"frame\")");
                     Picasso.get().load( frame.replace("https://films.example", FilmApi.BASE_URL)).into(InfoActivity.this.findViewById(R.id.traimage),null);

                  } catch (Exception e) {
                     if (trailer.value.contains("youtu.be") || trailer.value.contains("youtube")) {
                        String videoId = "";
                        // A short link splits on "/" into scheme, empty, host and id, so index 3
                        // is the id. Otherwise index 1 of the split on "=" is taken, so
                        // "watch?v=ID" gives "ID".
                        if (trailer.value.contains("youtu.be")) {
                           videoId = trailer.value.split("/")[3];
                        } else {
                           videoId = trailer.value.split("=")[1];
                        }
                                Picasso.get().load( "https://img.youtube.com/vi/" + videoId + "/maxresdefault.jpg").into(InfoActivity.this.findViewById(R.id.traimage),null);
                     }
                  }

                  ((TextView) InfoActivity.this.findViewById(R.id.genre)).setText( year + ", "+ country + ", " + genre);
                  ((TextView) InfoActivity.this.findViewById(R.id.name)).setText( name);
                  ((TextView) InfoActivity.this.findViewById(R.id.enlish)).setText( engName);
                  ((TextView) InfoActivity.this.findViewById(R.id.desc)).setText( description);
                  ((TextView) InfoActivity.this.findViewById(R.id.kp)).setText( rating.contains(".") ? rating : rating + ".0");
                  ((TextView)InfoActivity.this.findViewById(R.id.imdb1)).setText( imdbRating.contains(".") ? imdbRating : imdbRating + ".0");
                  // The duration shows in whole hours from 100 minutes up and in minutes below:
                  // 150 gives "2Ч" and 95 gives "95М".
                  int duration = filmObject.getInt("duration") / 60;
                  if (duration >= 100) {
                     ((TextView)InfoActivity.this.findViewById(R.id.views1)).setText( duration/60 + "Ч");
                  } else {
                     ((TextView)InfoActivity.this.findViewById(R.id.views1)).setText( duration + "М");
                  }

                  ((TextView)InfoActivity.this.findViewById(R.id.views3)).setText( filmObject.getInt("age_rating") + "+");
                  // The watch button gets the whole JSON object, along with the store, id, name
                  // and serial flag.
                  InfoActivity.this.findViewById(R.id.buttonL).setOnClickListener(new WatchClickListener(InfoActivity.this, prefs, id, filmObject, name, isSerial));

               } catch (Exception e) {
                  // Any failure above, including a missing required field, logs the message, shows
                  // "Фильм недоступен :(" and leaves the screen.
                  Log.d("AndroidRuntime", String.valueOf(e.getMessage()));
                  Toast.makeText(InfoActivity.this, "Фильм недоступен :(", Toast.LENGTH_SHORT).show();
                  InfoActivity.this.onBackPressed();
               }

               return Unit.INSTANCE;
            }

            public FilmInfoCallback() {
               super(1);
            }
      }
      // The page is filled only when the callback runs with the response for the resolved id.
      FilmApi.INSTANCE.fetch( true,filmId.value, new FilmInfoCallback());
   }
}
