/*
 * Binds a list of CategoryItem to grid cells inflated from item_category. Each cell shows the
 * category's name and has Picasso load its image file from the server's upload path, with
 * ic_thumbnail shown until the load finishes. The adapter keeps a reference to the caller's list,
 * so it shows whatever that list holds when a cell is bound and when the count is read.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dravevo.rikydev.R;

/** A grid cell per category: its image and name. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
  private final Context context;
  private final List<CategoryItem> categories;

  public CategoryAdapter(Context context, List<CategoryItem> categories) {
    this.context = context;
    this.categories = categories;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the cell to itself.
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    CategoryItem category = categories.get(position);
    holder.name.setText(category.getName());
    // The image field is only a file name, appended to a fixed upload path; a null name would end
    // the path in the text "null".
    Picasso.with(context)
        .load("http://recipes.example/white/resep/dravevo/upload/" + category.getImage())
        .placeholder(R.drawable.ic_thumbnail)
        .into(holder.image);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  /**
   * Finds the two views once per inflated cell, so binding does no lookups.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView name;

    ViewHolder(View view) {
      super(view);
      image = view.findViewById(R.id.category_image);
      name = view.findViewById(R.id.category_name);
    }
  }
}
