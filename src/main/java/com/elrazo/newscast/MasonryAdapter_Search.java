/*
 * Fills a RecyclerView grid with search-result posts from a ModelPosts list, one grid_item card
 * each. Every bind sizes the card from MainActivity's column count, width and density, then starts
 * a DynamicList task to load the thumbnail. It also renders the title from HTML and reformats the
 * post date. A click on a card opens Post_Webview with that post. The RecyclerView given to the
 * constructor is what turns a clicked view back into a list position. The nested GetImagesForView
 * task downloads a thumbnail straight from its URL.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MasonryAdapter_Search extends RecyclerView.Adapter<MasonryAdapter_Search.MasonryView>
{
    ArrayList<ModelPosts> mArrPost;
    private Context context;
    /**
     * Page number of this result set; on page 1 the first card spans the full width.
     */
    int mPageNo;
    RecyclerView mRecyclerView;

    public MasonryAdapter_Search(Context context, ArrayList<ModelPosts> arrPost, int iPageNo, RecyclerView recyclerView) {
        this.context = context;
        this.mArrPost = arrPost;
        mPageNo = iPageNo;
        mRecyclerView = recyclerView;
    }
    @Override
    public MasonryAdapter_Search.MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        final MasonryAdapter_Search.MasonryView masonryView = new MasonryAdapter_Search.MasonryView(view);

        view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is looked up at click time, so it stays right after items are rebound.
            // It is -1 for a view that is not bound, which the range check below rejects.
            int itemPosition = mRecyclerView.getChildAdapterPosition(v);
            if(itemPosition>=0 && itemPosition<getItemCount()) {
                Intent intent = new Intent(context, Post_Webview.class);
                intent.putExtra("postData", mArrPost.get(itemPosition));
                intent.putExtra("fromApp", true);
                context.startActivity(intent);
            }
        }
    });
        return masonryView;
    }
    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        // The casts below need the RecyclerView to use a GridLayoutManager. For example, with wt
        // 360, dp 2 and two columns, a full-width card is (360-32)*2 = 656 px. Any other card is
        // (180-22)*2 = 316 px.
        if((position==0 && mPageNo == 1) || MainActivity.iColumnNum == 1) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = (int) ((MainActivity.wt - 32) * MainActivity.dp);
        }
        else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = (int) ((MainActivity.wt / MainActivity.iColumnNum - 22) * MainActivity.dp);
        }
        //set id same
        holder.imageView.setId(position);
        holder.textView.setId(position);

        // DynamicList takes the ImageView first and the URL second. It uses a stored copy of the
        // image when its database has one, and otherwise downloads it.
        new DynamicList(context).execute(holder.imageView,mArrPost.get(position).getImageUrl());

        String strDate = "";
        String outputDateString = "";
        // Html.fromHtml(String, int) exists only from API 24, so older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // The input must match "yyyy-MM-dd HH:mm", and the output shows the weekday, day,
                // month name, year and time. On a ParseException, outputDateString stays empty, so
                // the date view is blank.
                Date date = sdf.parse(mArrPost.get(position).getDate());
                SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                outputDateString = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            strDate = outputDateString;
            holder.textView.setText(Html.fromHtml(mArrPost.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            holder.textViewDate.setText(strDate);
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = sdf.parse(mArrPost.get(position).getDate());
                SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                outputDateString = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            strDate = outputDateString;
            holder.textView.setText(Html.fromHtml(mArrPost.get(position).getTitle()));
            holder.textViewDate.setText(strDate);
        }
    }
    @Override
    public int getItemCount() {
        return mArrPost.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView, textViewDate;
        public MasonryView(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.img_name);
            textViewDate = itemView.findViewById(R.id.id_date);
        }
    }

    /**
     * Unlike DynamicList, this task has no database or file cache and no downsampling: it decodes
     * the full image from the network each time.
     */
    public class GetImagesForView extends AsyncTask<Object, String, Bitmap> {
        ImageView imageView = null;
        Bitmap bitmap = null;
        String strUrl;

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            // A task cancelled before it started skips the download and hands back no bitmap.
            if (isCancelled())
                return null;

            try {
                imageView = (ImageView) params[0];
                strUrl = (String) params[1];
                // For an empty URL no request is made, bitmap stays null, and onPostExecute shows
                // the default thumbnail.
                if (!strUrl.equals("")) {
                    // only what a URL can't hold is encoded; its separators and escapes stay
                    String encodedUrl = Uri.encode(strUrl, DynamicList.URL_ALLOWED_CHARS);
                    URL url = new URL(encodedUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int response = connection.getResponseCode();
                    // Any status other than 200 leaves bitmap null, and so does any exception
                    // caught below.
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream in = new BufferedInputStream(connection.getInputStream());
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            if(strUrl.equals("")||result==null)
                imageView.setImageResource(R.drawable.default_thumb);
            else
                imageView.setImageBitmap(result);
        }
    }
}
