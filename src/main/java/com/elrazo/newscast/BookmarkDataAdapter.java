/*
 * Shows bookmarked posts as rows built from four parallel lists: image URL, title, post id and
 * date, sharing one index per row. Binding a row starts a DynamicList task for its image, renders
 * the title as HTML and reformats the date. A tap looks the row's id up in BlogDataBase and opens
 * Post_Webview with the loaded post. The lists are held by reference, so removeItem and the caller
 * see the same contents, and all four must stay the same length.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BookmarkDataAdapter extends RecyclerView.Adapter<BookmarkDataAdapter.MasonryView> {
    private Context context;
    ArrayList<String> strImgUrl;
    ArrayList<String> strPostTitle;
    ArrayList<String> strPost_id;
    ArrayList<String> strPost_date;
    private BlogDataBase db;
    int mPageNo;
    private ModelPosts modelPosts;
    RecyclerView mRecyclerView;

    class MasonryView extends RecyclerView.ViewHolder {
        public MasonryView(View itemView) {
            super(itemView);

            imageView =  itemView.findViewById(R.id.imageViewBookmark);
            textView = itemView.findViewById(R.id.id_post_title);
            textViewDate = itemView.findViewById(R.id.id_date_bookmark);
        }

        ImageView imageView;
        TextView textView,textViewDate;

    }

    public BookmarkDataAdapter(Context context, ArrayList<String> strImgUrl,
                               ArrayList<String> strPostTitle, ArrayList<String> strPost_id, ArrayList<String> strPost_date, RecyclerView recyclerView) {
        this.context = context;
        this.strImgUrl = strImgUrl;
        this.strPostTitle = strPostTitle;
        this.strPost_id = strPost_id;
        this.strPost_date = strPost_date;
        this.mRecyclerView=recyclerView;
        db = new BlogDataBase(context);
    }

    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        MasonryView holder;

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmarked_item_list, parent, false);
        holder = new MasonryView(layoutView);
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is made, because one
                // holder is rebound to many rows; the range check drops -1, which comes back
                // during a removal.
                int itemPosition = mRecyclerView.getChildAdapterPosition(v);
                if (itemPosition >= 0 && itemPosition < getItemCount()) {
                    Intent intent = new Intent(context, Post_Webview.class);
                    // The stored id carries a language tag that picks the table and the language,
                    // so "42eng" reads id "42" from "Latest_Post_eng". The three checks are
                    // separate ifs, so the last matching tag wins, and an id with no tag opens
                    // Post_Webview without postData.
                    if (strPost_id.get(itemPosition).contains("eng")) {
                        modelPosts = db.getPostModel("Latest_Post_eng", strPost_id.get(itemPosition).replace("eng", ""), MainActivity.ENGLISH);
                        intent.putExtra("postData", modelPosts);
                    }
                    if (strPost_id.get(itemPosition).contains("hindi")) {
                        modelPosts = db.getPostModel("Latest_Post_hindi", strPost_id.get(itemPosition).replace("hindi", ""), MainActivity.HINDI);
                        intent.putExtra("postData", modelPosts);
                    }
                    if (strPost_id.get(itemPosition).contains("marathi")) {
                        modelPosts = db.getPostModel("Latest_Post_marathi", strPost_id.get(itemPosition).replace("marathi", ""), MainActivity.MARATHI);
                        intent.putExtra("postData", modelPosts);
                    }
                    context.startActivity(intent);
                }


            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        // The row position is written into the view ids, replacing the layout ids these views had.
        holder.imageView.setId(position);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.textView.setId(position);
        new DynamicList(context).execute(holder.imageView, strImgUrl.get(position));
        String date = "";
        // The two branches differ only in the Html.fromHtml call: from Android N the overload that
        // takes a flag is used, and older releases use the single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // Reads the stored "yyyy-MM-dd HH:mm" form and rewrites it with weekday and month
                // names; if parsing fails the date line is left blank.
                Date d=sdf.parse(strPost_date.get(position));
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                date = sdf1.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.textView.setText(Html.fromHtml(strPostTitle.get(position), Html.FROM_HTML_MODE_LEGACY));
            holder.textViewDate.setText(date);

        }else{
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date d=sdf.parse(strPost_date.get(position));
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                date = sdf1.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.textView.setText(Html.fromHtml(strPostTitle.get(position)));
            holder.textViewDate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return strImgUrl.size();
    }
    /**
     * Removes the same index from all four lists so they stay aligned; position must be within
     * range.
     */
    public void removeItem(int position) {
        strImgUrl.remove(position);
        strPost_date.remove(position);
        strPostTitle.remove(position);
        strPost_id.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their position-based view ids shift down by
        // one.
        notifyItemRangeChanged(position, strImgUrl.size());
    }
}
