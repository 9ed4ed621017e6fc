/*
 * Lists the posts saved in the Bookmark_Post table and lets the user swipe a row either way to
 * delete it. onCreate fills four lists from BlogDataBase and hands the same list objects to
 * BookmarkDataAdapter. A swipe deletes the row from the database by its id, then removes it from
 * the shared lists through the adapter. While a row is dragged, onChildDraw paints a green strip
 * for a right swipe or a red one for a left swipe, with a delete icon.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BookmarkedPost extends AppCompatActivity {
    RecyclerView recyclerView;
    private BookmarkDataAdapter adapter;
    private Context context;
    private ArrayList<String> strImageUrlArray;
    private ArrayList<String> strPostTitleArray;
    private ArrayList<String> strPost_id;
    private ArrayList<String> strPost_date;
    private View view;
    private boolean add = false;
    BlogDataBase blogDb;
    String strPageNum;
    int iColumnNum;

    /**
     * One Paint is reused for every swipe frame, and its color is set before each draw.
     */
    private Paint paint = new Paint();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarked_post);
        context=BookmarkedPost.this;
        blogDb=new BlogDataBase(context);
        strImageUrlArray=new ArrayList<String>();
        strPostTitleArray=new ArrayList<String>();
        strPost_id=new ArrayList<String>();
        strPost_date=new ArrayList<String>();
        // Fills the four empty lists in place; the argument order here (id, title, image, date)
        // differs from the adapter constructor's (image, title, id, date).
        blogDb.getBookmarkPostData("Bookmark_Post",strPost_id,strPostTitleArray,strImageUrlArray,strPost_date);
        initViews();

    }



    private void initViews() {
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookmarkDataAdapter(context,strImageUrlArray, strPostTitleArray, strPost_id, strPost_date,recyclerView);

        recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        initSwipe();
    }

    private void initSwipe() {
        // Drag flags of 0 turn off reordering, and the swipe flags allow both left and right.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The id has to be read before removeItem, because removeItem drops it from the
                // same strPost_id list this activity holds.
                int position = viewHolder.getAdapterPosition();
                // Both directions take the same action; only the color drawn in onChildDraw tells
                // them apart.
                if (direction == ItemTouchHelper.RIGHT) {
                    blogDb.deleteBookmarkedPost(strPost_id.get(position));
                    adapter.removeItem(position);
                }
                if (direction == ItemTouchHelper.LEFT) {
                    blogDb.deleteBookmarkedPost(strPost_id.get(position));
                    adapter.removeItem(position);
                }

            }


            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon is a square one third of the row height, inset one third from the
                    // edge: a 90 px row gives a 30 px icon starting 30 px in and 30 px from the
                    // top and bottom.
                    float height = itemView.getBottom() - itemView.getTop();
                    float width = height / 3;

                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#388E3C"));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);
                        // The icon bitmap is decoded from resources again on every drawn frame.
                        Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_sweep_white_36dp);
                        RectF icon_dest = new RectF( itemView.getLeft() + width, itemView.getTop() + width, itemView.getLeft()+ 2*width,itemView.getBottom() - width);
                        c.drawBitmap(bmp,null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(),itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_sweep_white_36dp);
                        RectF icon_dest = new RectF(itemView.getRight() - 2*width, itemView.getTop() + width,itemView.getRight() - width,itemView.getBottom() - width);
                        c.drawBitmap(bmp,null, icon_dest, paint);
                    }
                }
                // The parent call moves the row itself by dX, after the strip and icon have been
                // painted beneath it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /* Removes the view from its parent */
    private void removeView() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }



}
