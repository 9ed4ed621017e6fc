/*
 * Walks the three language tabs through a table of view ids. For each visible tab it waits until
 * the rows, their first images and a hidden progress bar are in place, then prints every visible
 * card's title and date. Finally the whole window is drawn into a bitmap and saved as a PNG.
 */
package com.elrazo.newscast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric is the host. It starts the portal stand-in, launches
 * MainActivity, lets the loads finish, prints what the screen shows and writes
 * target/screenshot.png. It asserts nothing; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startPortal();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds one tab's scroller, its table of post rows and the label printed in the
        // header.
        int[][] tabs = {{R.id.scrollerallpost_Marathi, R.id.id_table_News_Marathi, R.id.id_txt_marathi},
                {R.id.scrollerallpost_Hindi, R.id.id_table_News_Hindi, R.id.id_txt_hindi},
                {R.id.scrollerallpost_English, R.id.id_table_News_English, R.id.id_txt_english}};
        for (int[] tab : tabs) {
            // Only tabs whose scroller is visible are waited on and printed.
            if (activity.findViewById(tab[0]).getVisibility() != View.VISIBLE) continue;
            TableLayout table = activity.findViewById(tab[1]);
            TestSupport.waitUntil("the posts and their images", () -> table.getChildCount() > 0
                    && activity.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE && imagesShown(table));
            StringBuilder screen = new StringBuilder("\n== Newscast: tab " + ((TextView) activity.findViewById(tab[2])).getText() + "\n");
            for (int r = 0; r < table.getChildCount(); r++) {
                TableRow row = (TableRow) table.getChildAt(r);
                // Each table row holds two cards, given here as title and date ids; a card whose
                // title is hidden is skipped.
                for (int[] card : new int[][] {{R.id.id_txt1, R.id.id_txt_dt1}, {R.id.id_txt2, R.id.id_txt_dt2}}) {
                    TextView title = row.findViewById(card[0]);
                    if (title.getVisibility() == View.VISIBLE) {
                        screen.append("  ").append(title.getText()).append("  |  ")
                                .append(((TextView) row.findViewById(card[1])).getText()).append('\n');
                    }
                }
            }
            System.out.println(screen);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing yields real pixels because
        // the class runs native graphics.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without the screenshot.dir property the parent is null, and the file lands in the
        // working directory.
        File png = new File(System.getProperty("screenshot.dir"), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png + "\n");
    }

    /**
     * Only each row's first image is checked, and an empty table counts as shown, which is why the
     * wait also requires rows.
     */
    private static boolean imagesShown(TableLayout table) {
        for (int r = 0; r < table.getChildCount(); r++) {
            ImageView image = table.getChildAt(r).findViewById(R.id.id_img1);
            if (image.getDrawable() == null) return false;
        }
        return true;
    }
}
