/*
 * Shows Photo thumbnails loaded through Glide. addItems appends photos and reports only the new
 * range, and each bind sets a click listener that opens GalleryViewerActivity with the whole list
 * and the clicked index.
 */
package app.belvero.ru.havebeenin.ui.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.ui.gallery.GalleryViewerActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo thumbnails; a tap opens the viewer on all photos of the adapter at the tapped one.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Photo> mData = new ArrayList<>();

    public SimpleAdapter(Context context) {
        mContext = context;
    }

    public void addItems(List<Photo> photos) {
        int start = mData.size();
        mData.addAll(photos);
        // Only the appended range is reported, from the old size: 5 photos plus 3 report 3
        // insertions starting at 5, leaving existing rows untouched.
        notifyItemRangeInserted(start, photos.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // centerCrop scales the image to fill the ImageView and crops what overflows.
        Glide.with(mContext).load(mData.get(position).path()).centerCrop().into(holder.image);
        // The position is captured at bind time; since addItems only appends, a captured index
        // keeps pointing at the same photo.
        holder.image.setOnClickListener(v -> GalleryViewerActivity.start(mContext, mData, position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.gallery_item_img);
        }
    }
}
