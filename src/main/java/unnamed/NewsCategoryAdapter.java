/*
 * Binds NewsEntry rows from item_news: heading, category name, date, and an image that Picasso
 * loads from the upload path with ic_thumbnail as the placeholder. A tap puts the entry's id into
 * the static AppSettings.newsId and then starts ActivityNewsDetail with an intent that carries no
 * extras. The detail screen therefore depends on that field being set before it starts. The list
 * is the caller's, held by reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.dravevo.rikydev.activities.ActivityNewsDetail;

import java.util.List;

import dravevo.rikydev.R;

/** A row per news entry; a tap opens that news in ActivityNewsDetail. */
public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.ViewHolder> {
  private final Context context;
  private final List<NewsEntry> newsList;

  public NewsCategoryAdapter(Context context, List<NewsEntry> newsList) {
    this.context = context;
    this.newsList = newsList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // final so the click listener below captures the entry bound at this position; a recycled
    // holder gets a new listener on each bind, replacing the old one.
    final NewsEntry news = newsList.get(position);
    holder.heading.setText(news.getNewsHeading());
    holder.category.setText(news.getCategoryName());
    holder.date.setText(news.getNewsDate());
    Picasso.with(context)
        .load("http://recipes.example/white/resep/dravevo/upload/" + news.getNewsImage())
        .placeholder(R.drawable.ic_thumbnail)
        .into(holder.image);
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // ActivityNewsDetail reads the id of the news to show from here.
            AppSettings.newsId = news.getNewsId();
            // The id lives in AppSettings rather than in the intent, which is why tests can
            // rebuild the detail screen from this same intent.
            context.startActivity(new Intent(context, ActivityNewsDetail.class));
          }
        });
  }

  @Override
  public int getItemCount() {
    return newsList.size();
  }

  /**
   * Holds the four views found once per inflated row.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView heading;
    final TextView category;
    final TextView date;

    ViewHolder(View view) {
      super(view);
      image = view.findViewById(R.id.news_image);
      heading = view.findViewById(R.id.news_heading);
      category = view.findViewById(R.id.news_category);
      date = view.findViewById(R.id.news_date);
    }
  }
}
