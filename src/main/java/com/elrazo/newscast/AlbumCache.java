/*
 * Loads one thumbnail off the main thread. doInBackground looks the URL's file name up in
 * BlogDataBase and reads the stored local file when a path comes back. Otherwise it downloads the
 * image, writes it as a JPEG under the app's data directory and records the new path. In both
 * cases the local path is appended to the caller's list, and a 130 by 130 copy goes to
 * onPostExecute, which shows it or the default thumbnail. The fields set in doInBackground carry
 * the inputs over to onPostExecute.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * execute must receive exactly four arguments in this order: the target ImageView, the URL string,
 * an ArrayList of path strings, and the ImageView for the first image.
 */
public class AlbumCache extends AsyncTask<Object, String, Bitmap> {
    ImageView imageView = null;
    Bitmap bitmap = null;
    ImageView imgFirstImage = null;
    String strUrl;
    /**
     * The caller owns this list, and every task given it shares it; each pass that reaches an add
     * appends one path, so index 0 holds whichever task got there first.
     */
    ArrayList<String> arrBitmap;
    BlogDataBase dbBlog;

    private Context mContext;

    public AlbumCache(Context mContext) {
        this.mContext = mContext;
        dbBlog = new BlogDataBase(mContext);
    }

    @Override
    protected Bitmap doInBackground(Object... objects) {
        if (!isCancelled()) {
            try {
                String filename="";
                imageView = (ImageView) objects[0];
                strUrl = (String) objects[1];
                arrBitmap= (ArrayList<String>) objects[2];
                imgFirstImage= (ImageView) objects[3];
                // An empty URL keeps the lookup key empty, and onPostExecute later shows the
                // default thumbnail for it whatever the lookup returns.
                if(!strUrl.equals("")){
                    filename=getFileName(strUrl);
                }
                String img_path=getBitmapFromDB(filename);
                // An empty stored path is treated as no cached copy, so the image is fetched from
                // the network.
                if(img_path.equals("")){
                    InputStream in = (InputStream) new URL(strUrl).getContent();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    String postFilePath=saveFile(filename,bitmap);
                    // Only an image that decoded and was written keeps its path.
                    if(!postFilePath.equals(""))
                        saveImagePathDB(filename,postFilePath);
                    arrBitmap.add(postFilePath);
                    // Scales to a fixed 130 by 130 without filtering, so non-square images are
                    // stretched; the full-size decode stays in the bitmap field.
                    return Bitmap.createScaledBitmap(bitmap, 130, 130, false);
                }else{
                    bitmap = readFile(img_path);
                    arrBitmap.add(img_path);
                    return Bitmap.createScaledBitmap(bitmap, 130, 130, false);
                }
            } catch (Exception e) {
                // Any failure in the block, such as a bad URL, a network error or an image that
                // did not decode, is printed and the task returns null.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (!strUrl.equals("") && bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Only the view whose id is 0 also refreshes imgFirstImage, decoding the first path in
            // the shared list at full size on the main thread.
            if(imageView.getId()==0 && imgFirstImage!=null && arrBitmap.size()>0) {
                imgFirstImage.setImageBitmap(readFile(arrBitmap.get(0)));
            }
        } else {
            imageView.setImageResource(R.drawable.default_thumb);
        }

    }
    // the name DynamicList gives it: urls ending in the same name keep apart
    private String getFileName(String strUrl){
        return DynamicList.getFileName(strUrl);
    }
    /**
     * Returns null when the file cannot be opened or does not decode; try-with-resources closes
     * the stream either way.
     */
    private Bitmap readFile(String filePath){
        Bitmap bmp = null;
        File imageFile = new File(filePath);
        try (InputStream in = new FileInputStream(imageFile)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }
    private String saveFile(String postFileName,Bitmap bitmap){
        PackageManager m = mContext.getPackageManager();
        String s = mContext.getPackageName();
        PackageInfo p = null;
        try {
            p = m.getPackageInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The file name is appended to the data directory as it stands, so any path separator must
        // come from the name itself.
        s = p.applicationInfo.dataDir;
        String name=s+postFileName;
        String img_path=s+postFileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(name);
            // "" tells the caller that nothing was written
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                img_path = "";
        } catch (Exception e) {
            e.printStackTrace();
            img_path = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return img_path;
    }
    /**
     * Looks the cache key up in BlogDataBase; doInBackground treats an empty result as not cached.
     */
    private String getBitmapFromDB(String fileName){
        return dbBlog.getImagePath(fileName);
    }
    private boolean saveImagePathDB(String fileName, String filePath){
        return dbBlog.setImagePath(fileName,filePath);
    }
}
