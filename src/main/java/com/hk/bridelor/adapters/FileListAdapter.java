/*
 * Shows DuplicateFileItem rows in a RecyclerView: name, size, path, a selection checkbox, a
 * preview chosen by file type and an optional group header. The constructor makes list and
 * filteredArrayList the same object, so refreshMyList's clear and addAll also rewrite the caller's
 * list. Binding and counting read only filteredArrayList. Taps on the checkbox or preview image go
 * to OnItemListner with the bound position and a flag saying which was tapped, and item ids are
 * simply positions.
 */
package com.hk.bridelor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hk.bridelor.R;
import com.hk.bridelor.models.DuplicateFileItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private ArrayList<DuplicateFileItem> list;
    /**
     * The list the rows are drawn from; it starts as the same object as list.
     */
    private  ArrayList<DuplicateFileItem> filteredArrayList;

    OnItemListner listner;

    public FileListAdapter(Context context, ArrayList<DuplicateFileItem> typeItemlList) {
        this.list = typeItemlList;
        this.context = context;
        this.filteredArrayList = typeItemlList;
    }

    public  void refreshMyList(ArrayList<DuplicateFileItem> nArraylList){
        // Passing the adapter's own list leaves it empty, since clear runs before addAll reads it.
        filteredArrayList.clear();
        filteredArrayList.addAll(nArraylList);
        notifyDataSetChanged();

    }

    public void setOnItemClickListner(OnItemListner listner) {
        this.listner = listner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only MyViewHolder is ever created, which makes the cast in onBindViewHolder valid.
            View v = LayoutInflater.from(context).inflate(R.layout.row_file_item,
                    null);
            return new MyViewHolder(v);


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            DuplicateFileItem duplicateFileItem = filteredArrayList.get(position);
            myViewHolder.text_file_title.setText(duplicateFileItem.getItemName());
            myViewHolder.text_file_size.setText(duplicateFileItem.getItemSize());
            myViewHolder.text_file_path.setText(duplicateFileItem.getItemFilePath());
            myViewHolder.chkSelected.setChecked(duplicateFileItem.isSelected());

            // Types are matched case-insensitively against string resources. Images load from the
            // file through Picasso, videos get a micro thumbnail decoded during the bind call, and
            // doc, audio and other get a fixed icon. Only those last three branches set the card
            // background to colorPrimary, and a type matching none leaves the holder's previous
            // image.
            if (duplicateFileItem.getItemType().equalsIgnoreCase(context.getResources().getString(R.string.image))) {
                Picasso.with(context).load(new File(duplicateFileItem.getItemFilePath())).into(myViewHolder.image_item_file_image);
            } else if (duplicateFileItem.getItemType().equalsIgnoreCase(context.getResources().getString(R.string.video))) {
                // createVideoThumbnail can return null, in which case setImageBitmap clears the
                // image.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(duplicateFileItem.getItemFilePath(),MediaStore.Video.Thumbnails.MICRO_KIND);
                myViewHolder.image_item_file_image.setImageBitmap(bitmap);
            } else if (duplicateFileItem.getItemType().equalsIgnoreCase(context.getResources().getString(R.string.doc))) {
                myViewHolder.image_item_file_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_docs));
                myViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (duplicateFileItem.getItemType().equalsIgnoreCase(context.getResources().getString(R.string.audio))) {
                myViewHolder.image_item_file_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_audio));
                myViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (duplicateFileItem.getItemType().equalsIgnoreCase(context.getResources().getString(R.string.other))) {
                myViewHolder.image_item_file_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_other));
                myViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }


            // isLine marks an item that starts a group and shows "Group N". The bg_item view is
            // hidden at position 0 and shown elsewhere, e.g. an item at position 4 in group 2
            // shows "Group 2" with bg_item visible.
            if (duplicateFileItem.isLine()) {

                myViewHolder.text_group.setVisibility(View.VISIBLE);
                if (position == 0) {


                    myViewHolder.text_group.setText("Group " + duplicateFileItem.getItemGroup());
                    myViewHolder.bg_item.setVisibility(View.GONE);

                } else {
                    myViewHolder.text_group.setText("Group " + duplicateFileItem.getItemGroup());
                    myViewHolder.bg_item.setVisibility(View.VISIBLE);
                }
            } else {
                myViewHolder.text_group.setVisibility(View.GONE);
                myViewHolder.bg_item.setVisibility(View.GONE);
            }


            // Listeners are replaced on every bind and capture the position passed in. The
            // checkbox changes its own checked state; isSelected on the item is left for the
            // listener to update.
            myViewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        listner.onItemClick(position, false);
                    }

                }
            });
            myViewHolder.image_item_file_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        listner.onItemClick(position, true);
                    }
                }
            });


    }


    @Override
    public int getItemCount() {
        return filteredArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default type 0, so every row shares one view type.
        return (super.getItemViewType(position));
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Ignores the argument and always enables stable ids, which getItemId supplies as
        // positions.
        super.setHasStableIds(true);
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        // Margins apply only when the params support them, and requestLayout makes the view
        // re-measure with them.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, e.g. row 5 has id 5.
        return position;
    }

    public interface OnItemListner {
        /**
         * isImageClick is true for a tap on the preview image and false for the checkbox.
         */
        public void onItemClick(int position, boolean isImageClick);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_file_title,  text_file_size,  text_file_path, text_group;

        public ImageView image_item_file_image;
        private ImageView bg_item;

        private CardView cardView;

        public CheckBox chkSelected;

        /**
         * Looks up the row's views once, so binds reuse the references.
         */
        private MyViewHolder(View v) {
            super(v);

            text_file_title = v.findViewById(R.id.text_file_title);
            text_file_size = v.findViewById(R.id.text_file_item_size);
            text_file_path = v.findViewById(R.id.text_file_path);
            text_group = v.findViewById(R.id.text_group);
            image_item_file_image = v.findViewById(R.id.image_file_image);
            cardView = v.findViewById(R.id.card_view_cat);
            bg_item = v.findViewById(R.id.bg_item);
            chkSelected = v.findViewById(R.id.chk);
        }
    }
    public class MyViewNoDataHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        private MyViewNoDataHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressBar);

        }
    }


}
